/*
 * Gives axolotls of two variants one weapon role, recorded as an entity tag, and drives their
 * attacks on nearby axolotls of a third variant. Every 20 ticks, tick calls initialize, which
 * picks the role once and makes the held item match it. Every 10 ticks outside a leap or its
 * cooldown, tick finds the nearest target that BattleRules allows damaging. A mace user walks
 * within 3 blocks and then leaps, and later ticks hand control to leap until finish ends it. A
 * cannon user fires OrbitalStrike once and is then tagged spent. Leap state lives in the shared
 * LEAPS map, which activeLeapLaunchY also reads.
 */
package dev.sollaro.cursed.gameplay;

import dev.sollaro.cursed.battle.BattleRules;
import dev.sollaro.cursed.hero.HeroAlliances;
import dev.sollaro.cursed.item.UUItems;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1268;
import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_4140;
import net.minecraft.class_4142;
import net.minecraft.class_5762;

public final class AxolotlGameplay {
    public static final String SPENT_TAG = "uu_cursed.axolotl_orbital_spent";
    public static final String CANNON_TAG = "uu_cursed.axolotl_cannon";
    public static final String MACE_TAG = "uu_cursed.axolotl_mace";
    public static final String BUCKET_SPENT_KEY = "uu_cursed_axolotl_orbital_spent";
    public static final String BUCKET_MACE_DAMAGE_KEY = "uu_cursed_axolotl_mace_damage";
    public static final String BUCKET_WEAPON_KEY = "uu_cursed_axolotl_weapon";
    /**
     * Used both to grow the search box and as a squared-distance limit, so targets must lie within
     * a 10-block sphere and not just the box.
     */
    public static final double TARGET_RANGE = 10.0D;
    /**
     * Blocks above the launch Y that a leap may rise, enforced each tick in leap.
     */
    public static final double JUMP_HEIGHT = 3.0D;
    public static final List<OrbitalStrike.Ring> RINGS = OrbitalStrike.RINGS;

    private AxolotlGameplay() {
    }

    public static boolean isWemmbu(class_5762 axolotl) {
        // Only these two variants attack; targets must be variant field_28343.
        return axolotl.method_33225() == class_5762.class_5767.field_28341
                || axolotl.method_33225() == class_5762.class_5767.field_28342;
    }

    /** Launch height of the running leap, or NaN when the axolotl is not leaping. */
    public static double activeLeapLaunchY(class_5762 owner) {
        var leap = LEAPS.get(owner);
        // Returns NaN both before any leap and after finish, because finish sets until to 0 but
        // keeps the entry.
        return leap != null && leap.until > 0 ? leap.launchY : Double.NaN;
    }

    public static boolean usesMace(class_5762 axolotl) {
        return axolotl.method_5752().contains(MACE_TAG);
    }

    public static void register() {
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            if (entity instanceof class_5762 axolotl) {
                initialize(axolotl);
            }
        });
    }

    public static void initialize(class_5762 axolotl) {
        // Does nothing on the client level.
        if (axolotl.method_73183().method_8608()) {
            return;
        }
        if (!isWemmbu(axolotl)) {
            // Other variants lose a cannon, or a mace when they also carry MACE_TAG, so a changed
            // variant drops its weapon.
            if (axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                    || usesMace(axolotl) && axolotl.method_6047().method_31574(class_1802.field_49814)) {
                axolotl.method_5673(class_1304.field_6173, class_1799.field_8037);
            }
            return;
        }
        // The role is chosen once, and the tag keeps it on later calls.
        if (!axolotl.method_5752().contains(CANNON_TAG) && !usesMace(axolotl)) {
            // Precedence makes this A || B || (!C && coin): holding the cannon or already spent
            // gives the cannon, and holding a mace otherwise gives the mace. Holding neither gives
            // a 50/50 roll.
            boolean cannon = axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                    || axolotl.method_5752().contains(SPENT_TAG)
                    || !axolotl.method_6047().method_31574(class_1802.field_49814)
                    && axolotl.method_59922().method_43056();
            axolotl.method_5780(cannon ? CANNON_TAG : MACE_TAG);
        }
        // Mace users always get a mace back, and spent cannon users never get the cannon back.
        if (usesMace(axolotl)) {
            if (!axolotl.method_6047().method_31574(class_1802.field_49814)) {
                axolotl.method_5673(class_1304.field_6173, new class_1799(class_1802.field_49814));
            }
        } else if (axolotl.method_5752().contains(SPENT_TAG)) {
            if (axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)) {
                axolotl.method_5673(class_1304.field_6173, class_1799.field_8037);
            }
        } else if (!axolotl.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)) {
            axolotl.method_5673(class_1304.field_6173, PhantomOrbitalCannon.rod());
        }
        axolotl.method_5946(class_1304.field_6173, 0.0F);
    }

    public static void tick(class_5762 owner, class_3218 level) {
        // Re-running initialize every second restores the role item if something took or changed
        // it.
        if (owner.field_6012 % 20 == 0) {
            initialize(owner);
        }
        // Each exit calls finish so an interrupted leap restores gravity and starts its cooldown.
        if (!owner.method_5805() || !isWemmbu(owner) || owner.method_5987() || owner.method_33226()) {
            finish(owner);
            return;
        }
        var threat = HeroAlliances.threat(owner);
        if (threat != null) {
            finish(owner);
            return;
        }
        var leap = LEAPS.get(owner);
        if (leap != null && leap.until > 0) {
            leap(owner, level, leap);
            return;
        }
        // Cooldown is 60 ticks after the leap ends, set in finish.
        if (leap != null && owner.field_6012 < leap.cooldown) {
            return;
        }
        // The costly entity search runs only every 10th tick.
        if (owner.field_6012 % 10 != 0) {
            return;
        }
        var target = level.method_8390(class_5762.class,
                        owner.method_5829().method_1014(TARGET_RANGE),
                        other -> other != owner
                                && other.method_5805()
                                && other.method_33225() == class_5762.class_5767.field_28343
                                && owner.method_5858(other) <= TARGET_RANGE * TARGET_RANGE
                                && BattleRules.canDamage(owner, other)).stream()
                .min(Comparator.comparingDouble(owner::method_5858))
                .orElse(null);
        if (target == null) {
            return;
        }
        boolean mace = usesMace(owner);
        // A mace user without a mace or line of sight falls through to the cannon check, which
        // returns because it holds no cannon.
        if (mace && owner.method_6047().method_31574(class_1802.field_49814) && owner.method_6057(target)) {
            // Walk closer until within horizontal jumping distance
            if (owner.method_73189().method_1020(target.method_73189()).method_37267() > 3.0D) {
                // The walk target is re-set every 10 ticks with speed 1.2 and close distance 1.
                owner.method_18868().method_18878(class_4140.field_18445,
                        new class_4142(target, 1.2F, 1));
                return;
            }
            // Launches only from ground or water, so a mace user in the air waits for the next
            // 10-tick check.
            if (!owner.method_24828() && !owner.method_5799()) {
                return;
            }
            // Brain walk memories and navigation are cleared so they do not steer against the
            // leap.
            owner.method_18868().method_18875(class_4140.field_18445);
            owner.method_18868().method_18875(class_4140.field_22355);
            owner.method_5942().method_6340();
            leap = new Leap(owner, target);
            LEAPS.put(owner, leap);
            // Gravity is forced on for the leap; finish restores the recorded flag.
            owner.method_5875(false);
            owner.method_38785();
            // Horizontal speed is 10% of the offset: a target 3 blocks east gives 0.3 on x.
            // Vertical speed is 1.05 in water, else 0.82.
            var flat = target.method_73189().method_1020(owner.method_73189()).method_18805(1, 0, 1).method_1021(0.1D);
            owner.method_18799(new class_243(flat.field_1352, owner.method_5799() ? 1.05D : 0.82D, flat.field_1350));
            owner.field_64356 = true;
            return;
        }
        // The cannon fires at most once, since SPENT_TAG stays on the entity.
        if (!owner.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                || owner.method_5752().contains(SPENT_TAG)) {
            return;
        }
        // The tag is set before firing, so a later initialize removes any cannon instead of giving
        // one back.
        owner.method_5780(SPENT_TAG);
        owner.method_5673(class_1304.field_6173, class_1799.field_8037);
        owner.method_6104(class_1268.field_5808);
        OrbitalStrike.fire(level, owner, target.method_73189());
    }

    private static void leap(class_5762 owner, class_3218 level, Leap leap) {
        // The target is re-resolved by UUID each tick, and the leap ends if it is gone, dead or no
        // longer damageable, or if the mace is lost.
        if (!(level.method_66347(leap.target) instanceof class_5762 target)
                || !target.method_5805()
                || !BattleRules.canDamage(owner, target)
                || !owner.method_6047().method_31574(class_1802.field_49814)) {
            finish(owner);
            return;
        }
        owner.method_5942().method_6340();
        owner.method_18868().method_18875(class_4140.field_18445);
        owner.method_18868().method_18875(class_4140.field_22355);
        leap.highestY = Math.max(leap.highestY, owner.method_23318());
        var velocity = owner.method_18798();
        double up = velocity.field_1351;
        // Cap the rise at JUMP_HEIGHT above the launch point
        if (up > 0.0D) {
            // With launchY 64 at y 66.5, an upward 0.8 becomes min(0.8, 0.5) = 0.5; at y 67.2 it
            // becomes 0.
            up = Math.min(up, Math.max(0.0D, leap.launchY + JUMP_HEIGHT - owner.method_23318()));
        }
        // In water, once the peak came within 0.1 of the cap and upward speed is nearly zero, a
        // descent of at least 0.12 is forced so the axolotl does not hover.
        if (owner.method_5799() && leap.highestY >= leap.launchY + JUMP_HEIGHT - 0.10D && up < 0.02D) {
            up = Math.min(up, -0.12D);
        }
        var offset = target.method_73189().method_1020(owner.method_73189());
        // Steering is 18% of the offset clamped to ±0.35: an offset of 4 gives 0.72, clamped to
        // 0.35, while an offset of 1 gives 0.18.
        var motion = new class_243(class_3532.method_15350(offset.field_1352 * 0.18D, -0.35D, 0.35D),
                up,
                class_3532.method_15350(offset.field_1350 * 0.18D, -0.35D, 0.35D));
        owner.method_18799(motion);
        owner.field_64356 = true;
        owner.method_5988().method_6226(target, 30.0F, 30.0F);
        double drop = Math.max(0.0D, leap.highestY - owner.method_23318());
        // field_6017 is set to the drop from the highest point reached.
        owner.field_6017 = drop;
        // A hit needs a falling axolotl, more than 1.5 blocks of drop, and the box moved by this
        // tick's motion and grown 0.2 touching the target.
        if (velocity.field_1351 < 0.0D && drop > 1.5D && owner.method_5829().method_18804(motion).method_1014(0.2D).method_994(target.method_5829())) {
            MobMaceAttack.hit(owner, target, class_1268.field_5808);
            finish(owner);
            return;
        }
        // Ends at the 160-tick deadline or on landing while falling.
        if (owner.field_6012 >= leap.until || velocity.field_1351 < 0.0D && owner.method_24828()) {
            finish(owner);
        }
    }

    private static void finish(class_5762 owner) {
        var leap = LEAPS.get(owner);
        // Repeated calls are harmless: an absent or finished leap is left alone.
        if (leap == null || leap.until == 0) {
            return;
        }
        owner.method_5875(leap.noGravity);
        owner.method_38785();
        leap.until = 0;
        // The Leap stays in the map after finishing, so tick can read this cooldown.
        leap.cooldown = owner.field_6012 + 60;
    }

    /** State of a mace leap toward a target; until is 0 once the leap is over. */
    private static final class Leap {
        /**
         * Kept as a UUID rather than the entity and resolved through the level each tick.
         */
        final java.util.UUID target;
        final double launchY;
        final boolean noGravity;
        double highestY;
        int until;
        int cooldown;

        Leap(class_5762 owner, class_5762 target) {
            this.target = target.method_5667();
            this.launchY = owner.method_23318();
            this.highestY = this.launchY;
            this.noGravity = owner.method_5740();
            // Deadline 160 ticks after launch.
            this.until = owner.field_6012 + 160;
        }
    }

    /**
     * Weak keys let unloaded axolotls drop their entries without explicit removal.
     */
    private static final Map<class_5762, Leap> LEAPS = new WeakHashMap<>();
}
