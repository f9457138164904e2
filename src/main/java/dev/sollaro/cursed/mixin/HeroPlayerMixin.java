/*
 * Gives every class_1657 a synced integer data entry HERO with default 0, which the HeroForm
 * methods named uuHeroRole read and write. At the head of method_5477 and method_5476, the stored
 * id goes through HeroRole.byId. When that yields a role, both methods return a literal text of
 * the role's name instead of running; when it yields null, the originals run unchanged.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.hero.HeroForm;
import dev.sollaro.cursed.hero.HeroRole;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class HeroPlayerMixin implements HeroForm {
    /**
     * The entry is registered once for the class and must also be added to each instance's builder
     * in method_5693 below, or reading it would fail.
     */
    @Unique private static final class_2940<Integer> HERO =
            class_2945.method_12791(class_1657.class, class_2943.field_13327);

    @Inject(method = "method_5693", at = @At("TAIL"))
    private void hero(class_2945.class_9222 builder, CallbackInfo ci) {
        builder.method_56912(HERO, 0);
    }

    @Override public int uuHeroRole() { return ((class_1657)(Object)this).method_5841().method_12789(HERO); }
    @Override public void uuHeroRole(int id) { ((class_1657)(Object)this).method_5841().method_12778(HERO, id); }

    @Inject(method = {"method_5477", "method_5476"}, at = @At("HEAD"), cancellable = true)
    private void name(CallbackInfoReturnable<class_2561> ci) {
        HeroRole role = HeroRole.byId(uuHeroRole());
        if (role != null) ci.setReturnValue(class_2561.method_43470(role.name));
    }
}
