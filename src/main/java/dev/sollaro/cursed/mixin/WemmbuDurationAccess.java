/*
 * Generates a setter on class_1293 that writes an int tick count into field_5895.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1293;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1293.class)
public interface WemmbuDurationAccess {
    @Accessor("field_5895")
    void uuDuration(int ticks);
}
