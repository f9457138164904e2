/*
 * Swaps the float constant 5.0 inside method_7454 on every call, deciding by the fireball's
 * current owner: a class_1545 owner makes it 15.0, and any other owner, or none, keeps 5.0.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1545;
import net.minecraft.class_1677;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_1677.class)
public abstract class FlameFireballDamageMixin {
    @ModifyConstant(method = "method_7454", constant = @Constant(floatValue = 5.0f))
    private float uu$tripleDirectFireball(float original) {
        // Fireballs owned by a blaze deal triple direct-hit damage.
        return ((class_1677) (Object) this).method_24921() instanceof class_1545 ? original * 3.0f : original;
    }
}
