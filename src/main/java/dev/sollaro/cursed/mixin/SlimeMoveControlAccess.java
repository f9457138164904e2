/*
 * Exposes two methods of the inner class class_1621$class_1625 through Mixin invokers: method_7165
 * takes a yaw and a flag, method_7164 a speed.
 */
package dev.sollaro.cursed.mixin;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(targets = "net/minecraft/class_1621$class_1625")
public interface SlimeMoveControlAccess {
    @Invoker("method_7165")
    void uuCursedDirection(float yaw, boolean strafe);

    @Invoker("method_7164")
    void uuCursedMovement(double speed);
}
