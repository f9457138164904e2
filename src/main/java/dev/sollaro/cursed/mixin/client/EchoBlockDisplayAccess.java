/*
 * Lets callers invoke method_48883 of class_8113.class_8115 with a class_2680 by casting an
 * instance to this interface and calling uu$echoBlock.
 */
package dev.sollaro.cursed.mixin.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2680;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Environment(EnvType.CLIENT)
@Mixin(class_8113.class_8115.class)
public interface EchoBlockDisplayAccess {
    @Invoker("method_48883")
    void uu$echoBlock(class_2680 state);
}
