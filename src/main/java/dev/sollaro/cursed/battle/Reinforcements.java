/*
 * Summons armed helpers for cats and bosses and keeps flame dogs tied to their blaze. ground finds
 * a standable spot near a point, and spawn builds a FactionSoldier with enchanted gear, extras for
 * its faction and a random name. protectCat, mafia and dogs place rings of helpers around a
 * position. Soldiers store their owner's UUID and target, and Challenges wave tags group each
 * call's spawns under one random id. Dogs carry a uu_flame_dog tag holding the blaze's UUID, which
 * tickDog reads to re-aim them.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.advancement.Challenges;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1451;
import net.minecraft.class_1493;
import net.minecraft.class_1510;
import net.minecraft.class_1545;
import net.minecraft.class_1767;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1893;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

public final class Reinforcements {
    /**
     * Splits cats by the low bit of their UUID hash. Cats with an even hash count as kenadian, and
     * protectCat ignores them.
     */
    public static boolean kenadian(class_1451 cat) { return (cat.method_5667().hashCode() & 1) == 0; }

    public static class_243 ground(class_3218 level, class_243 around, double dx, double dz) {
        // The scan starts five blocks above the given height, capped at three below method_31600,
        // and goes down at most 96 layers.
        int x = (int) Math.floor(around.field_1352 + dx), z = (int) Math.floor(around.field_1350 + dz), top = Math.min(level.method_31600() - 3, (int) Math.floor(around.field_1351) + 5);
        // Returns null at once when method_8393 rejects the chunk coordinates x>>4, z>>4.
        if (!level.method_8393(x >> 4, z >> 4)) return null;
        // The first y from the top wins: the block below must have a sturdy upward face, and the
        // spot and the block above it must pass method_22347. The result goes through
        // method_24955.
        for (int y = top; y >= Math.max(level.method_31607() + 1, top - 96); y--) { class_2338 spot = new class_2338(x, y, z); if (level.method_8320(spot.method_10074()).method_26206(level, spot.method_10074(), class_2350.field_11036) && level.method_22347(spot) && level.method_22347(spot.method_10084())) return class_243.method_24955(spot); }
        return null;
    }

    public static List<FactionSoldier> soldiers(class_3218 level, class_1309 owner, int faction) {
        // Counts only live soldiers of the given faction whose owner is this entity, within 128 of
        // its box.
        return level.method_8390(FactionSoldier.class, owner.method_5829().method_1014(128), s -> s.method_5805() && s.faction() == faction && owner.method_5667().equals(s.ownerId()));
    }

    public static FactionSoldier spawn(class_3218 level, class_1309 owner, class_1309 target, int faction, class_243 pos) {
        FactionSoldier npc = new FactionSoldier(BattleEntities.SOLDIER, level);
        // The target UUID may be null when no target is given.
        npc.configure(faction, owner.method_5667(), target == null ? null : target.method_5667()); npc.method_33574(pos); npc.method_5880(true);
        String[] names = {"Rook", "Kite", "Nox", "Rift", "Echo", "Vex", "Vale", "Flint"};
        // The name is a random callsign plus the first four characters of the soldier's UUID, such
        // as Vex_3f2a.
        npc.method_5665(class_2561.method_43470(names[level.field_9229.method_43048(names.length)] + "_" + npc.method_5667().toString().substring(0, 4)));
        // Only LAW soldiers can get the lesser armor set, decided by a coin flip. Every other
        // faction always gets the first set.
        boolean netherite = faction != FactionSoldier.LAW || level.field_9229.method_43056();
        Map<class_1304, class_1792> gear = Map.of(class_1304.field_6169, netherite ? class_1802.field_22027 : class_1802.field_8805, class_1304.field_6174, netherite ? class_1802.field_22028 : class_1802.field_8058, class_1304.field_6172, netherite ? class_1802.field_22029 : class_1802.field_8348, class_1304.field_6166, netherite ? class_1802.field_22030 : class_1802.field_8285);
        // Each armor piece gets two registry enchantments at level 3, and the sword below gets a
        // third.
        for (Map.Entry<class_1304, class_1792> entry : gear.entrySet()) { class_1799 stack = new class_1799(entry.getValue()); stack.method_7978(level.method_30349().method_30530(class_7924.field_41265).method_46747(class_1893.field_9111), 3); stack.method_7978(level.method_30349().method_30530(class_7924.field_41265).method_46747(class_1893.field_9119), 3); npc.method_5673(entry.getKey(), stack); npc.method_5946(entry.getKey(), 0F); }
        class_1799 sword = new class_1799(class_1802.field_22022); sword.method_7978(level.method_30349().method_30530(class_7924.field_41265).method_46747(class_1893.field_9118), 3); npc.method_5673(class_1304.field_6173, sword); npc.method_5946(class_1304.field_6173, 0F);
        // LAW soldiers also carry the lawShield stack in the field_6171 slot.
        if (faction == FactionSoldier.LAW) { npc.method_5673(class_1304.field_6171, lawShield(level)); npc.method_5946(class_1304.field_6171, 0F); }
        // MAFIA soldiers get a field_5905 effect with duration -1.
        if (faction == FactionSoldier.MAFIA) npc.method_6092(new class_1293(class_1294.field_5905, -1, 0, false, false));
        level.method_8649(npc); return npc;
    }

    public static class_1799 lawShield(class_3218 level) {
        // Builds the shield with a field_7952 base colour, the LawBanners layers and the name LAW.
        class_1799 shield = new class_1799(class_1802.field_8255); shield.method_57379(class_9334.field_49620, class_1767.field_7952);
        shield.method_57379(class_9334.field_49619, LawBanners.layers(level)); shield.method_57379(class_9334.field_49631, class_2561.method_43470("LAW"));
        return shield;
    }

    public static void protectCat(class_1451 cat, class_1309 attacker) {
        // Does nothing for kenadian cats, for levels that are not class_3218, for self-inflicted
        // hits and for attackers the cat may not damage.
        if (kenadian(cat) || !(cat.method_73183() instanceof class_3218 level) || attacker == cat || !BattleRules.canDamage(cat, attacker)) return;
        // Existing guards are redirected at the attacker first, and only the shortfall up to 30 is
        // spawned.
        List<FactionSoldier> guards = soldiers(level, cat, FactionSoldier.LAW); guards.forEach(guard -> guard.order(attacker)); String wave = UUID.randomUUID().toString();
        // The loop starts at the current guard count, so with 12 guards the slots i=12 to 29 are
        // filled. i/15 is integer division, so slots 0 to 14 sit at radius 4 and slots 15 to 29 at
        // radius 7, with 15 points on each ring. Slots with no ground are skipped.
        for (int i = guards.size(); i < 30; i++) { double angle = i * Math.PI * 2 / 15; class_243 spot = ground(level, cat.method_73189(), Math.cos(angle) * (4 + i / 15 * 3), Math.sin(angle) * (4 + i / 15 * 3)); if (spot != null) { FactionSoldier soldier = spawn(level, cat, attacker, FactionSoldier.LAW, spot); Challenges.tag(soldier, "wave", wave); Challenges.tag(soldier, "wave_kind", "law"); } }
    }

    public static void mafia(class_1510 dragon, class_1309 target) {
        // Works only in field_25181 against a damageable class_3222 that passes the method_68878
        // and method_7325 checks, and only once per dragon through mafia_called.
        if (!(dragon.method_73183() instanceof class_3218 level) || level.method_27983() != class_1937.field_25181 || !(target instanceof class_3222 player) || player.method_68878() || player.method_7325() || !BattleRules.canDamage(dragon, player) || !BattleTags.once(dragon, "mafia_called")) return;
        String wave = UUID.randomUUID().toString();
        // Places twenty slots on a radius-8 ring around the player. Each soldier is also tagged
        // with the player's UUID.
        for (int i = 0; i < 20; i++) { double angle = i * Math.PI * 2 / 20; class_243 spot = ground(level, player.method_73189(), Math.cos(angle) * 8, Math.sin(angle) * 8); if (spot != null) { FactionSoldier soldier = spawn(level, dragon, player, FactionSoldier.MAFIA, spot); Challenges.tag(soldier, "wave", wave); Challenges.tag(soldier, "wave_kind", "mafia"); Challenges.tag(soldier, "wave_target", player.method_5667().toString()); } }
    }

    public static void dogs(class_1545 blaze) {
        if (!(blaze.method_73183() instanceof class_3218 level) || !BattleTags.once(blaze, "dogs_called")) return;
        // Uses the same two rings of 15 points as protectCat, at radii 4 and 6. A slot with no
        // ground gets no wolf.
        for (int i = 0; i < 30; i++) { double angle = i * Math.PI * 2 / 15; class_243 spot = ground(level, blaze.method_73189(), Math.cos(angle) * (4 + i / 15 * 2), Math.sin(angle) * (4 + i / 15 * 2)); if (spot == null) continue;
            // The tag stores the blaze's UUID so that tickDog can find it later.
            class_1493 wolf = new class_1493(class_1299.field_6055, level); wolf.method_33574(spot); wolf.method_5971(); wolf.method_5780("uu_flame_dog=" + blaze.method_5667());
            wolf.method_5673(class_1304.field_48824, new class_1799(class_1802.field_47831)); wolf.method_5946(class_1304.field_48824, 0F);
            wolf.method_6092(new class_1293(class_1294.field_5910, -1, 1, false, false)); wolf.method_6092(new class_1293(class_1294.field_5904, -1, 1, false, false)); wolf.method_6092(new class_1293(class_1294.field_5918, -1, 0, false, false));
            // The initial target is whatever the blaze is targeting, which may be null.
            wolf.method_5980(blaze.method_5968()); level.method_8649(wolf); }
    }

    public static void tickDog(class_1493 wolf, class_3218 level) {
        // The dog is updated only on every tenth tick.
        if (wolf.field_6012 % 10 != 0) return;
        // The UUID is read after the 13-character prefix, and a malformed UUID is ignored. The dog
        // takes the blaze's target, or method_6065 if there is none, and clears it when it cannot
        // damage it. With no target and a squared distance over 25, meaning more than 5 blocks, it
        // paths back to the blaze at speed 1.2.
        for (String tag : wolf.method_5752()) if (tag.startsWith("uu_flame_dog=")) try { if (level.method_66347(UUID.fromString(tag.substring(13))) instanceof class_1545 boss) { class_1309 target = boss.method_5968(); if (target == null) target = boss.method_6065(); wolf.method_5980(target != null && BattleRules.canDamage(wolf, target) ? target : null); if (wolf.method_5968() == null && wolf.method_5858(boss) > 25) wolf.method_5942().method_6335(boss, 1.2); } } catch (IllegalArgumentException ignored) {}
    }

    private Reinforcements() {}
}
