/*
 * Server-side soldier mob that fights for an owner or an ordered target. Its faction number is
 * stored in tracked entity data, and its owner and ordered target are stored as UUIDs, all saved
 * with the entity. Every fifth tick the tick method picks a target. A NULL-faction soldier takes
 * its owner mob's target, or else the owner's last attacker. Other soldiers resolve the ordered
 * UUID. Dead, friendly, excluded-player and disallowed targets are dropped. With no target, the
 * soldier walks back to a distant owner. NULL soldiers of a retired army are killed, and other
 * NULL soldiers can pillar up toward a higher target.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.story.StoryLayout;

import java.util.UUID;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1314;
import net.minecraft.class_1347;
import net.minecraft.class_1366;
import net.minecraft.class_1376;
import net.minecraft.class_1657;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

/**
 * A soldier of one of three factions ({@link #NULL}, {@link #LAW}, {@link #MAFIA}) that fights for
 * its owner or for an ordered target.
 */
public final class FactionSoldier extends class_1314 {
    /**
     * Faction codes are kept in FACTION and written under "uu_faction". NULL is the starting value
     * and the default used when loading.
     */
    public static final int NULL = 0;
    public static final int LAW = 1;
    public static final int MAFIA = 2;
    private static final class_2940<Integer> FACTION =
            class_2945.method_12791(FactionSoldier.class, class_2943.field_13327);

    /**
     * Both UUIDs are resolved through the server level whenever they are needed, so they survive
     * unloads. Either may be null.
     */
    private UUID ownerId;
    private UUID orderedTarget;
    /** Blocks placed while pillaring up toward a target. */
    private int placed;
    /**
     * Not saved, so LawBanners.upgradeLegacy runs once per loaded instance, including again after
     * a reload.
     */
    private boolean lawShieldChecked;

    public FactionSoldier(class_1299<? extends class_1314> type, class_1937 level) {
        super(type, level);
        this.method_5971();
    }

    public static class_5132.class_5133 attributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 40.0)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23717, 96.0)
                .method_26868(class_5134.field_23724, 2.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // A new soldier counts as NULL until configure sets its faction.
        builder.method_56912(FACTION, NULL);
    }

    protected void method_5959() {
        // Only movement goals are added here; the target they act on is set directly in
        // method_5773.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(1, new class_1366(this, 1.15, true));
        this.field_6201.method_6277(4, new class_1376(this));
    }

    public int faction() { return this.field_6011.method_12789(FACTION); }

    /**
     * Passing null for owner or target clears that link.
     */
    public void configure(int faction, UUID owner, UUID target) {
        this.field_6011.method_12778(FACTION, faction);
        this.ownerId = owner;
        this.orderedTarget = target;
    }

    public UUID ownerId() { return this.ownerId; }

    public void order(class_1309 target) {
        // A null target clears both the stored UUID and the live target. Otherwise the UUID lets
        // method_5773 find the entity again later.
        this.orderedTarget = target == null ? null : target.method_5667();
        this.method_5980(target);
    }

    public class_1309 owner() {
        // Returns null on the client, with no owner, or when the owner UUID does not resolve to a
        // living entity.
        return this.method_73183() instanceof class_3218 level && this.ownerId != null
                && level.method_66347(this.ownerId) instanceof class_1309 living ? living : null;
    }

    public boolean friendly(class_1297 entity) {
        // The owner and any soldier with the same non-null owner count as friends. Two ownerless
        // soldiers are not friends here, because ownerId must be non-null; they fall through to
        // the superclass check.
        if (entity.method_5667().equals(this.ownerId)
                || entity instanceof FactionSoldier soldier && this.ownerId != null && this.ownerId.equals(soldier.ownerId)) {
            return true;
        }
        return super.method_5722(entity);
    }

    @Override
    public void method_5773() {
        // A NULL soldier whose owner's UUID string is in the ledger's retiredArmies is killed
        // while alive. Only the base tick runs after that.
        if (this.method_73183() instanceof class_3218 level && this.faction() == NULL
                && this.ownerId != null && BattleLedger.get(level).retiredArmies.contains(this.ownerId.toString())) {
            if (this.method_5805()) this.method_5768(level);
            super.method_5773();
            return;
        }
        // While NullPortal reports the soldier as exiting, target selection and building are
        // skipped.
        if (this.method_73183() instanceof class_3218 level && NullPortal.exiting(this, level)) {
            super.method_5773();
            return;
        }
        if (!this.lawShieldChecked && this.method_73183() instanceof class_3218 level) {
            this.lawShieldChecked = true;
            if (this.faction() == LAW) LawBanners.upgradeLegacy(level, this.method_6079());
        }
        // Target selection runs on the server when field_6012 is a multiple of 5 and method_5987
        // is false.
        if (!this.method_73183().method_8608() && !this.method_5987()
                && this.method_73183() instanceof class_3218 level && this.field_6012 % 5 == 0) {
            var owner = this.owner();
            class_1309 target = null;
            // For a NULL soldier with a mob owner, the ordered target is ignored. Any other
            // soldier, including a NULL one whose owner is not a mob, uses the ordered UUID if it
            // resolves to a living entity.
            if (this.faction() == NULL && owner instanceof class_1308 boss) {
                target = boss.method_5968();
                if (target == null) target = owner.method_6065();
            } else if (this.orderedTarget != null
                    && level.method_66347(this.orderedTarget) instanceof class_1309 ordered) {
                target = ordered;
            }
            // A target is rejected if it is dead, friendly, a player for whom either player check
            // is true, or refused by BattleRules.canDamage.
            if (target != null && (!target.method_5805() || this.friendly(target)
                    || target instanceof class_1657 player && (player.method_68878() || player.method_7325())
                    || !BattleRules.canDamage(this, target))) {
                target = null;
            }
            // The target is set even when null, so a rejected or vanished target is cleared rather
            // than kept.
            this.method_5980(target);
            // 49 is a squared distance: with no target, the soldier heads to its owner once the
            // owner is more than 7 blocks away.
            if (target == null && owner != null && this.method_5858(owner) > 49.0) {
                this.method_5942().method_6335(owner, 1.0);
            }
        }
        super.method_5773();
        // NULL soldiers try to pillar every eighth tick, after the base tick has moved them.
        if (this.faction() == NULL && !this.method_73183().method_8608() && !this.method_5987()
                && this.method_5805() && this.method_5968() != null && this.field_6012 % 8 == 0) {
            this.buildToward(this.method_5968());
        }
    }

    private void buildToward(class_1309 target) {
        // Each soldier stops after 128 placed blocks. The count is saved, so the cap holds across
        // reloads.
        if (this.faction() != NULL || !(this.method_73183() instanceof class_3218 level) || this.placed >= 128)
            return;
        // No building while the field_19388 rule is off or inside StoryLayout.UNDERWORLD.
        if (!level.method_64395().method_76185(class_1928.field_19388) || level.method_27983() == StoryLayout.UNDERWORLD) return;
        // The vertical part is zeroed before normalising, giving a horizontal unit vector toward
        // the target.
        var direction = target.method_73189().method_1020(this.method_73189()).method_18805(1, 0, 1).method_1029();
        // Pillaring needs the target to be more than 2 blocks higher, and the soldier to be on the
        // ground or colliding horizontally.
        if (target.method_23318() > this.method_23318() + 2 && (this.method_24828() || this.field_5992)) {
            var feet = this.method_24515();
            // Both blocks above the feet must be air so the jump has headroom.
            if (level.method_22347(feet.method_10084()) && level.method_22347(feet.method_10086(2))) {
                // Jump upward and place a block beneath the feet to pillar up toward a higher target.
                this.method_18799(direction.method_1021(0.06).method_1031(0, 0.62, 0));
                // For feet at y 64, the block goes at 64 and the soldier moves to 65.01, on top of
                // it.
                if (level.method_22347(feet)) {
                    level.method_8652(feet, class_2246.field_23869.method_9564(), 3);
                    this.method_5814(this.method_23317(), feet.method_10264() + 1.01, this.method_23321());
                    this.placed++;
                }
            }
        }
    }

    /**
     * Returns false unconditionally instead of running the superclass handling.
     */
    public boolean method_5747(double distance, float multiplier, class_1282 source) { return false; }

    @Override
    protected void method_5652(class_11372 view) {
        super.method_5652(view);
        view.method_71465("uu_faction", this.faction());
        // Null UUIDs are not written. On load, the missing key becomes "" and uuid turns it into
        // null.
        if (this.ownerId != null) view.method_71469("uu_owner", this.ownerId.toString());
        if (this.orderedTarget != null) view.method_71469("uu_target", this.orderedTarget.toString());
        view.method_71465("uu_placed", this.placed);
    }

    @Override
    protected void method_5749(class_11368 input) {
        super.method_5749(input);
        this.field_6011.method_12778(FACTION, input.method_71424("uu_faction", NULL));
        this.ownerId = uuid(input.method_71428("uu_owner", ""));
        this.orderedTarget = uuid(input.method_71428("uu_target", ""));
        this.placed = input.method_71424("uu_placed", 0);
    }

    /**
     * Empty or malformed text gives null instead of failing the load.
     */
    private static UUID uuid(String text) {
        try { return UUID.fromString(text); } catch (IllegalArgumentException e) { return null; }
    }
}
