/*
 * Adds the pack from ClassicPack.pack() to the map returned by class_3283.method_29212. This only
 * happens for the repository instance returned by the client's method_1520. The entry is keyed by
 * the pack's method_14463 value, so a returned entry with the same key is replaced by this pack.
 */
package dev.sollaro.cursed.mixin.client;

import dev.sollaro.cursed.farlands.ClassicPack;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3288;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_3283.class)
public abstract class ClassicPackRepositoryMixin {
    @Inject(method = "method_29212", at = @At("RETURN"), cancellable = true)
    private void uu$classic(CallbackInfoReturnable<Map<String, class_3288>> cir) {
        class_310 client = class_310.method_1551();
        // Any other class_3283 instance, or a call made before the client exists, gets the
        // original map back untouched.
        if (client == null || (Object) this != client.method_1520()) return;
        class_3288 pack = ClassicPack.pack();
        if (pack == null) return;
        // The returned map is copied into a mutable HashMap before the put. Map.copyOf then hands
        // back an unmodifiable map again.
        Map<String, class_3288> result = new HashMap<>(cir.getReturnValue());
        result.put(pack.method_14463(), pack);
        cir.setReturnValue(Map.copyOf(result));
    }
}
