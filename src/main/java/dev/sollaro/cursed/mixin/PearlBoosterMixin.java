/*
 * Takes over method_6971 of class_1541 for instances whose tags contain uu_pearl_booster; untagged
 * instances run the original. On a class_3218, a tagged instance creates an explosion of power 2.0
 * with uu$booster, but only while the field_58052 rule is on. PearlCannons.boosterExploded is then
 * called either way. The original method is cancelled in every tagged case, including on a level
 * that is not a class_3218.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.story.PearlCannons;

import net.minecraft.class_1297;
import net.minecraft.class_1541;
import net.minecraft.class_1927;
import net.minecraft.class_1928;
import net.minecraft.class_1937;
import net.minecraft.class_3218;
import net.minecraft.class_5362;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1541.class)
public abstract class PearlBoosterMixin {
    /**
     * Shared explosion behaviour whose method_55504 returns false and whose method_57007 returns
     * 0.0F for every entity.
     */
    @Unique private static final class_5362 uu$booster = new class_5362() {
        @Override
        public boolean method_55504(class_1927 explosion, class_1297 entity) { return false; }
        public float method_57007(class_1297 entity) { return 0.0F; }
    };

    @Inject(method = "method_6971", at = @At("HEAD"), cancellable = true)
    private void uu$launchPearl(CallbackInfo ci) {
        class_1541 tnt = (class_1541)(Object)this;
        if (!tnt.method_5752().contains("uu_pearl_booster")) return;
        if (tnt.method_73183() instanceof class_3218 level) {
            if (level.method_64395().method_76185(class_1928.field_58052)) level.method_55117(tnt,
                    level.method_48963().method_48819(tnt, tnt.method_6970()), uu$booster,
                    tnt.method_23317(), tnt.method_23318(), tnt.method_23321(), 2.0F, false,
                    class_1937.class_7867.field_40888);
            // Called whether or not the game rule allowed the explosion.
            PearlCannons.boosterExploded(tnt);
        }
        // Reached for every tagged instance, so the original method_6971 never runs for them.
        ci.cancel();
    }
}
