package dev.sollaro.cursed.item;

import dev.sollaro.cursed.potion.WemmbuCannonTactics;
import dev.sollaro.cursed.sound.BattleMusic;

import java.util.function.Consumer;

import net.minecraft.class_10712;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3468;
import net.minecraft.class_3965;

/**
 * Single-use item: a use aimed at a block within TARGET_RANGE consumes one from the stack and
 * fires its shot on that block (an orbital strike, or a drill salvo for the bunker buster).
 */
public final class OrbitalCannonItem extends class_1792 {
    /**
     * Maximum distance passed to the aim lookup in method_7836.
     */
    public static final int TARGET_RANGE = 64;

    /** What the cannon fires at the target: OrbitalStrike.fire or DrillCharge.fire. */
    public interface Shot {
        void fire(class_3218 level, class_1309 owner, class_243 center);
    }

    private final Shot shot;

    public OrbitalCannonItem(class_1793 properties, Shot shot) {
        super(properties);
        this.shot = shot;
    }

    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // Returns before any cooldown or consumption when the stack in the hand is empty, is not
        // this item, or method_7325 holds.
        if (stack.method_7960() || !stack.method_31574(this) || player.method_7325()) return class_1269.field_5814;
        class_239 hit = player.method_5745(TARGET_RANGE, 1.0F, false);
        // Only a block hit counts. The aim hint is sent from one side only, so it shows once.
        if (!(hit instanceof class_3965 block) || hit.method_17783() != class_239.class_240.field_1332) {
            if (!level.method_8608()) player.method_7353(class_2561.method_43471("item.uu_cursed.wemmbu_orbital_cannon.aim"), true);
            return class_1269.field_5814;
        }
        // The strike point is the top centre of the hit block. For example, block (10, 64, -3)
        // gives (10.5, 65.0, -2.5).
        return fireAt(level, player, hand, class_243.method_24954(block.method_17777()).method_1031(0.5, 1.0, 0.5));
    }

    /** Fires the stack in {@code hand} at {@code center}, with no aim check. */
    public class_1269 fireAt(class_1937 level, class_1657 player, class_1268 hand, class_243 center) {
        class_1799 stack = player.method_5998(hand);
        // Other levels report success with no side effects. Cooldown, shrink, stat and strike run
        // only on the server level.
        if (!(level instanceof class_3218 server)) return class_1269.field_5812;

        class_1304 slot = hand == class_1268.field_5808 ? class_1304.field_6173 : class_1304.field_6171;
        player.method_20235(this, slot);
        stack.method_7934(1);
        player.method_7259(class_3468.field_15372.method_14956(this));
        this.shot.fire(server, player, center);
        if (player instanceof class_3222 shooter) {
            BattleMusic.cannonFired(shooter);
            WemmbuCannonTactics.used(shooter, center, this == UUItems.WEMMBU_BUNKER_BUSTER);
        }
        return class_1269.field_5812.method_61393(stack);
    }

    @Override
    public void method_67187(class_1799 stack, class_1792.class_9635 context, class_10712 display, Consumer<class_2561> lines, class_1836 flag) {
        lines.accept(class_2561.method_43471("item.uu_cursed.wemmbu_orbital_cannon.usage"));
    }
}
