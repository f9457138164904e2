/*
 * Exposes method_48883 of class_8113.class_8115 as uuBattleBlock, so other code can call it with a
 * class_2680 state.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_2680;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_8113.class_8115.class)
public interface BattleBlockDisplayAccess {
    @Invoker("method_48883")
    void uuBattleBlock(class_2680 state);
}
