/*
 * Appends two goals to class_1571 after its vanilla goals are registered, removing none.
 * FlameOpponentGoal goes into field_6185 at priority 0 and FlameItemHuntGoal into field_6201 at
 * priority 1. Both are built around the ghast itself.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.FlameItemHuntGoal;
import dev.sollaro.cursed.battle.FlameOpponentGoal;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1571;
import net.minecraft.class_1937;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1571.class)
public abstract class FlameGhastBattleMixin extends class_1308 {
    protected FlameGhastBattleMixin(class_1299<? extends class_1308> type, class_1937 world) {
        super(type, world);
    }

    @Inject(method = "method_5959", at = @At("TAIL"))
    private void uu$targetWemmbu(CallbackInfo info) {
        // Adds the flame opponent target goal and the item hunt goal.
        field_6185.method_6277(0, new FlameOpponentGoal(this));
        field_6201.method_6277(1, new FlameItemHuntGoal(this));
    }
}
