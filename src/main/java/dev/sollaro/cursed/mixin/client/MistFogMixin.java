/*
 * Rewrites the arguments of the method_71110 call in class_758.method_3211, blending the fog
 * toward a fixed colour and shorter distances by StoryAtmosphere.strength(). A weight of 0 or
 * less, or a camera whose method_19334 is anything other than class_5636.field_27888, leaves every
 * argument unchanged.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.story.StoryAtmosphere;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_5636;
import net.minecraft.class_758;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Environment(EnvType.CLIENT)
@Mixin(class_758.class)
public abstract class MistFogMixin {
    @ModifyArgs(method = "method_3211", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_758;method_71110(Ljava/nio/ByteBuffer;ILorg/joml/Vector4f;FFFFFF)V"))
    private void uu$mist(Args args) {
        float weight = StoryAtmosphere.strength();
        if (weight <= 0.0F || class_310.method_1551().field_1773.method_19418().method_19334() != class_5636.field_27888) return;
        Vector4f color = args.get(2);
        // lerp changes the Vector4f held in args in place, so no set(2) is needed. A weight of 1
        // gives exactly (0.37, 0.59, 0.84, 1).
        color.lerp(new Vector4f(0.37F, 0.59F, 0.84F, 1.0F), weight);
        // The original value is capped at 1024 before blending toward 4 by weight. Argument 4
        // below is handled the same way, blending toward 22.
        float start = class_3532.method_16439(weight, Math.min(1024.0F, args.<Float>get(3)), 4.0F);
        float end = class_3532.method_16439(weight, Math.min(1024.0F, args.<Float>get(4)), 22.0F);
        args.set(3, start);
        args.set(4, end);
        // Arguments 5 and 6 can only go down, to at most the new start and end. Arguments 7 and 8
        // are both set to end.
        args.set(5, Math.min(args.<Float>get(5), start));
        args.set(6, Math.min(args.<Float>get(6), end));
        args.set(7, end);
        args.set(8, end);
    }
}
