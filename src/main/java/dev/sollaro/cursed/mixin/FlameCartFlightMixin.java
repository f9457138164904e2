/*
 * Replaces the whole tick of carts tagged uu_flame_cart with straight-line flight, cancelling
 * vanilla's tick. The heading is resolved once, from a uu_flame_vector tag or else the current
 * velocity, and cached in uu$heading. On the server each tick sweeps that step for a living
 * entity. The cart is then moved by the heading, field_5976 is set on a hit, and the velocity is
 * reset to the heading so it never decays.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1688;
import net.minecraft.class_243;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1688.class)
public abstract class FlameCartFlightMixin {
    @Unique private class_243 uu$heading;

    @Inject(method = "method_5773", at = @At("HEAD"), cancellable = true)
    private void uu$ballisticCart(CallbackInfo info) {
        class_1688 cart = (class_1688) (Object) this;
        if (!cart.method_5752().contains("uu_flame_cart")) return;
        // Prefer the stored launch vector and fall back to the entity velocity only when the tag
        // is absent or unreadable.
        if (uu$heading == null) {
            for (var tag : cart.method_5752()) {
                if (!tag.startsWith("uu_flame_vector=")) continue;
                try {
                    // substring(16) drops the 16-character prefix, so uu_flame_vector=0.5,0,-1.2
                    // yields (0.5, 0, -1.2). Fewer than three parts or a non-number throws and is
                    // caught. The loop does not break, so the last tag that parses wins.
                    String[] parts = tag.substring(16).split(",");
                    uu$heading = new class_243(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]),
                        Double.parseDouble(parts[2]));
                } catch (RuntimeException ignored) {
                    // A damaged tag is skipped.
                }
            }
            if (uu$heading == null) uu$heading = cart.method_18798();
        }
        class_243 heading = uu$heading;
        cart.method_5670();
        cart.method_5875(true);
        cart.method_38785();
        boolean hit = false;
        if (!cart.method_73183().method_8608()) {
            // The search box is the cart's box stretched by one heading step and grown by 0.3.
            // Candidates must pass method_5805 and fail method_7325, and any entity whose UUID
            // appears in a uu_flame_owner tag on the cart is excluded.
            for (var entity : cart.method_73183().method_8390(class_1309.class,
                    cart.method_5829().method_18804(heading).method_1014(0.3), candidate ->
                    candidate.method_5805() && !candidate.method_7325()
                        && !cart.method_5752().contains("uu_flame_owner=" + candidate.method_5667()))) {
                // A hit needs the segment from 0.4 above the cart's position to that point plus
                // the heading to cross the candidate's box grown by 0.35; the first such candidate
                // stops the search.
                if (entity.method_5829().method_1014(0.35).method_992(
                    cart.method_73189().method_1031(0.0, 0.4, 0.0),
                    cart.method_73189().method_1019(heading).method_1031(0.0, 0.4, 0.0)).isPresent()) {
                    hit = true;
                    break;
                }
            }
        }
        cart.method_5784(class_1313.field_6308, heading);
        if (hit) cart.field_5976 = true;
        cart.method_18799(heading);
        info.cancel();
    }
}
