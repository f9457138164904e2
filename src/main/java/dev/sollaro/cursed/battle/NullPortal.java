/*
 * Builds a 5-wide, 6-high gate of class_8113.class_8115 entities facing the owner, and moves
 * FactionSoldier out of it along the gate's normal. open removes earlier displays with the same
 * owner tag, spawns 30 displays with an expiry tag and returns a Gate. spawn places a soldier on
 * one of the gate's three lanes and marks it EMERGING. exiting then pushes that soldier straight
 * out until exit_until and restores its flags.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.mixin.BattleBlockDisplayAccess;

import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2423;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_8113;

/** A portal gate made of block displays, through which soldiers emerge. */
public final class NullPortal {
    /**
     * Present only while a soldier is being pushed out of a gate, and exiting removes it.
     */
    public static final String EMERGING = "uu_null_emerging";
    /**
     * Marker added to each soldier that came through a portal; nothing here removes it.
     */
    public static final String FROM_PORTAL = "uu_null_from_portal";

    /**
     * origin is the bottom-centre block of the gate. normalX chooses whether the gate faces along
     * x or z, and sign (±1) chooses which way.
     */
    public record Gate(class_2338 origin, boolean normalX, int sign) {
        public class_243 normal() {
            return normalX ? new class_243(sign, 0.0, 0.0) : new class_243(0.0, 0.0, sign);
        }
        public class_243 exit(int index) {
            // Three lanes one block above origin: index % 3 - 1 gives -1, 0 or 1, times 0.55. For
            // example, index 5 gives 5 % 3 - 1 = 1, lane +0.55.
            double lane = (index % 3 - 1) * 0.55;
            return class_243.method_24955(origin).method_1031(normalX ? 0.0 : lane, 1.0,
                    normalX ? lane : 0.0);
        }
    }

    public static Gate open(class_3218 level, class_1309 owner, class_243 ground, String ownerTag,
            int lifetimeTicks) {
        // remove any earlier portal of the same owner
        for (class_8113.class_8115 old : level.method_8390(class_8113.class_8115.class,
                owner.method_5829().method_1014(128.0), e -> e.method_5752().contains(ownerTag)))
            old.method_31472();
        // The gate is raised 10 blocks above the ground point the caller supplies.
        class_2338 origin = class_2338.method_49638(ground).method_10086(10);
        class_243 toward = owner.method_73189().method_1020(class_243.method_24955(origin));
        // The gate faces along whichever horizontal axis has the larger offset from origin to
        // owner, with ties going to x. sign is -1 only when that offset is negative. For example,
        // an offset of (3, 0, -7) gives a z-facing gate with sign -1.
        boolean normalX = Math.abs(toward.field_1352) >= Math.abs(toward.field_1350);
        Gate gate = new Gate(origin, normalX, (normalX ? toward.field_1352 : toward.field_1350) < 0.0 ? -1 : 1);
        for (int across = -2; across <= 2; across++) for (int up = 0; up <= 5; up++) {
            // Columns at across ±2 and rows 0 and 5 form an 18-block class_2246.field_10540 frame
            // around a 3 × 4 interior of field_10316, whose class_2423.field_11310 value flips
            // with normalX.
            boolean frame = across == -2 || across == 2 || up == 0 || up == 5;
            class_8113.class_8115 display = new class_8113.class_8115(class_1299.field_42460, level);
            // across runs along the axis perpendicular to the normal, so the gate's plane faces
            // the owner.
            display.method_5814(origin.method_10263() + (normalX ? 0 : across),
                    origin.method_10264() + up, origin.method_10260() + (normalX ? across : 0));
            class_2680 state = frame ? class_2246.field_10540.method_9564()
                    : class_2246.field_10316.method_9564().method_11657(class_2423.field_11310,
                            normalX ? class_2350.class_2351.field_11051 : class_2350.class_2351.field_11048);
            ((BattleBlockDisplayAccess) display).uuBattleBlock(state);
            display.method_5780(NullArmy.DISPLAY);
            display.method_5780(ownerTag);
            // Each display stores now plus lifetimeTicks under "expires".
            BattleTags.set(display, "expires", level.method_75260() + lifetimeTicks);
            level.method_8649(display);
        }
        level.method_8396(null, origin, class_3417.field_14802, class_3419.field_15254, 0.5F, 1.0F);
        return gate;
    }

    public static FactionSoldier spawn(class_3218 level, class_1309 owner, class_1309 preferred,
            Gate gate, int index) {
        FactionSoldier soldier = Reinforcements.spawn(level, owner, preferred, FactionSoldier.NULL, gate.exit(index));
        soldier.method_5780(FROM_PORTAL);
        soldier.method_5780(EMERGING);
        // The soldier stores a 10-tick exit window plus the gate's axis and sign, so exiting can
        // move it without the Gate.
        BattleTags.set(soldier, "exit_until", level.method_75260() + 10);
        BattleTags.set(soldier, "exit_axis", gate.normalX() ? 1L : 0L);
        BattleTags.set(soldier, "exit_sign", gate.sign());
        // Both flags are switched on for emergence and switched back off by exiting.
        soldier.method_5977(true);
        soldier.method_5875(true);
        soldier.method_5942().method_6340();
        class_243 normal = gate.normal();
        // Yaw comes from atan2(-x, z) of the normal. For example, normal (1, 0, 0) gives atan2(-1,
        // 0) = -90 degrees.
        float yaw = (float)Math.toDegrees(Math.atan2(-normal.field_1352, normal.field_1350));
        soldier.method_36456(yaw);
        soldier.field_6283 = yaw;
        soldier.field_6241 = yaw;
        // Initial push of 0.18 along the normal, the same step exiting applies each call.
        soldier.method_18799(normal.method_1021(0.18));
        return soldier;
    }

    public static boolean exiting(FactionSoldier soldier, class_3218 level) {
        if (!soldier.method_5752().contains(EMERGING)) return false;
        // When the soldier fails method_5805 or exit_until has passed, the tag and both flags are
        // cleared and false is returned, so later calls return false at once.
        if (!soldier.method_5805() || level.method_75260() >= BattleTags.get(soldier, "exit_until", 0L)) {
            soldier.method_5738(EMERGING);
            soldier.method_5875(false);
            soldier.method_5977(false);
            return false;
        }
        int sign = (int)BattleTags.get(soldier, "exit_sign", 1L);
        class_243 movement = BattleTags.get(soldier, "exit_axis", 0L) == 1L
                ? new class_243(sign * 0.18, 0.0, 0.0) : new class_243(0.0, 0.0, sign * 0.18);
        // Velocity is zeroed and method_5784 moves the soldier a fixed 0.18 along the stored axis.
        // If exiting is called every tick of the 10-tick window, that adds up to about 1.8 blocks.
        soldier.method_18799(class_243.field_1353);
        soldier.method_5784(class_1313.field_6308, movement);
        return true;
    }

    private NullPortal() {}
}
