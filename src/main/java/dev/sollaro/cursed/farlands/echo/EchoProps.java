/*
 * Builds client-side entities used as Echo props: block displays for bridge pieces, and pearl- or
 * wind-style projectiles. Each one gets the caller's id and position, has two flags set, is added
 * to the given level, and is returned for the caller to move and later remove. The projectile
 * subclasses replace `method_5773` with an empty body and return false from two other checks, so
 * they move only where EchoDirector places them.
 */
package dev.sollaro.cursed.farlands.echo;

import dev.sollaro.cursed.mixin.client.EchoBlockDisplayAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1684;
import net.minecraft.class_2246;
import net.minecraft.class_243;
import net.minecraft.class_638;
import net.minecraft.class_8113;
import net.minecraft.class_8956;

@Environment(EnvType.CLIENT)
final class EchoProps {
    private EchoProps() {
    }

    /**
     * The displayed block state is set through a mixin accessor. Unlike `projectile`, this calls
     * `method_5773` once after the entity is added to the level.
     */
    static class_1297 bridgeBlock(class_638 level, class_243 at, int id) {
        class_8113.class_8115 display = new class_8113.class_8115(class_1299.field_42460, level);
        display.method_5838(id);
        display.method_33574(at);
        display.method_5875(true);
        display.field_5960 = true;
        ((EchoBlockDisplayAccess) display).uu$echoBlock(class_2246.field_10445.method_9564());
        display.method_22862();
        level.method_53875(display);
        display.method_5773();
        return display;
    }

    /**
     * The wind flag picks VisualWind over VisualPearl; setup otherwise matches `bridgeBlock`.
     */
    static class_1297 projectile(class_638 level, class_243 at, boolean wind, int id) {
        class_1297 entity = wind ? new VisualWind(level) : new VisualPearl(level);
        entity.method_5838(id);
        entity.method_33574(at);
        entity.method_5875(true);
        entity.field_5960 = true;
        entity.method_22862();
        level.method_53875(entity);
        return entity;
    }

    @Environment(EnvType.CLIENT)
    private static final class VisualPearl extends class_1684 {
        VisualPearl(class_638 level) {
            super(class_1299.field_6082, level);
        }

        @Override
        public void method_5773() {
        }

        @Override
        public boolean method_5863() {
            return false;
        }

        @Override
        public boolean method_30948(class_1297 entity) {
            return false;
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class VisualWind extends class_8956 {
        VisualWind(class_638 level) {
            super(class_1299.field_47243, level);
        }

        @Override
        public void method_5773() {
        }

        @Override
        public boolean method_5863() {
            return false;
        }

        @Override
        public boolean method_30948(class_1297 entity) {
            return false;
        }
    }
}
