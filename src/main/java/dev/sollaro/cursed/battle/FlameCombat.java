/*
 * Battle hooks for blazes and ghasts. tick needs a blaze that implements FlameForm. Its sword
 * counter rises toward 20 while a live target is within 8 blocks and falls otherwise. The sword is
 * equipped while that target is in range and removed only once the counter is back at 0. SwordGoal
 * chases the target and strikes only when the counter is full. replaceGhastShot swaps a ghast's
 * fireball for a flying TNT entity that carries velocity and owner tags.
 */
package dev.sollaro.cursed.battle;

import java.util.EnumSet;

import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1352;
import net.minecraft.class_1545;
import net.minecraft.class_1571;
import net.minecraft.class_1674;
import net.minecraft.class_1701;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_3218;

/**
 * Close-range sword combat for blazes in their flame form, and the swap of ghast fireballs for
 * launched TNT.
 */
public final class FlameCombat {
    public static void tick(class_1545 blaze) {
        if (blaze.method_73183().method_8608() || blaze.method_5987()
                || !(blaze instanceof FlameForm form)) {
            return;
        }
        // The dog-rod flag stays true until the blaze carries the "uu_battle.dogs_called" tag.
        form.uuDogRod(!blaze.method_5752().contains("uu_battle.dogs_called"));
        class_1309 target = blaze.method_5968();
        boolean wants = target != null && target.method_5805() && blaze.method_5858(target) < 64.0;
        // The counter is clamped to 0..20. At 19 with a target it reaches 20, the strike
        // threshold; at 0 without a target it stays at 0.
        form.uuSwordTicks(Math.clamp(form.uuSwordTicks() + (wants ? 1 : -1), 0, 20));
        if (wants) {
            if (!blaze.method_6047().method_31574(class_1802.field_22022))
                blaze.method_5673(class_1304.field_6173, new class_1799(class_1802.field_22022));
        } else if (form.uuSwordTicks() == 0) {
            blaze.method_5673(class_1304.field_6173, class_1799.field_8037);
        }
    }

    public static final class SwordGoal extends class_1352 {
        private final class_1545 blaze;
        private int cooldown;

        public SwordGoal(class_1545 blaze) {
            this.blaze = blaze;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        public boolean method_6264() {
            // 64 is a squared distance, so the goal runs only while a live target is within 8
            // blocks.
            return this.blaze.method_5968() != null && this.blaze.method_5968().method_5805()
                    && this.blaze.method_5858(this.blaze.method_5968()) < 64.0;
        }

        public boolean method_6266() { return this.method_6264(); }

        public void method_6268() {
            var target = this.blaze.method_5968();
            if (target == null) {
                return;
            }
            this.blaze.method_5988().method_6226(target, 25, 25);
            this.blaze.method_5942().method_6335(target, 1.25);
            if (this.cooldown > 0) this.cooldown--;
            // The cast requires the blaze to implement FlameForm. A strike also needs no cooldown,
            // hitboxes within 1.5 blocks and line of sight.
            if (((FlameForm) this.blaze).uuSwordTicks() >= 20 && this.cooldown == 0
                    && this.blaze.method_5829().method_1014(1.5).method_994(target.method_5829())
                    && this.blaze.method_6057(target) && this.blaze.method_73183() instanceof class_3218 level) {
                // The target is set alight only if the attack lands. The 20-tick cooldown resets
                // either way.
                if (this.blaze.method_6121(level, target)) {
                    this.blaze.method_6104(class_1268.field_5808);
                    target.method_5639(5.0F);
                }
                this.cooldown = 20;
            }
        }

        public boolean method_38846() { return true; }
    }

    public static void replaceGhastShot(class_1674 fireball, class_3218 level) {
        // Only fireballs owned by a ghast are replaced.
        if (!(fireball.method_24921() instanceof class_1571 ghast)) return;
        class_1701 cart = new class_1701(class_1299.field_6053, level);
        cart.method_33574(fireball.method_73189());
        class_243 heading = fireball.method_18798();
        // A fireball with squared speed under 0.01 (speed under 0.1) uses the ghast's facing
        // instead of its own motion.
        if (heading.method_1027() < 0.01) heading = ghast.method_5720();
        // The direction is normalised and scaled, so the TNT always leaves at speed 1.8 whatever
        // the fireball's speed.
        class_243 velocity = heading.method_1029().method_1021(1.8);
        cart.method_5875(true);
        cart.method_18799(velocity);
        // Record the launch velocity in a tag.
        cart.method_5780("uu_flame_vector=" + velocity.field_1352 + "," + velocity.field_1351 + "," + velocity.field_1350);
        cart.method_7575(level.method_48963().method_48819(cart, ghast));
        cart.method_5780("uu_flame_cart");
        cart.method_5780("uu_flame_owner=" + ghast.method_5667());
        level.method_8649(cart);
        // The fireball is discarded after the TNT is spawned, so only the TNT continues.
        fireball.method_31472();
    }

    private FlameCombat() { }
}
