/*
 * Keeps per-player hero state on class_3222, reached through HeroHolder: a HeroKit reference and
 * an int unlock mask. After method_5652 the kit is saved by HeroKit.save and the mask is written
 * as uu_hero_unlocks. After method_5749 they are read back the same way, and
 * StoryWorlds.loadedLegacyPlayer receives the stored Dimension string. On method_14203 only the
 * mask is copied from the old player here, before HeroControl.send runs. Death, newly added
 * effects, reapplied effects that HeroPotions.role recognises and the tab-list name are routed to
 * HeroControl and HeroRole.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.hero.HeroControl;
import dev.sollaro.cursed.hero.HeroForm;
import dev.sollaro.cursed.hero.HeroHolder;
import dev.sollaro.cursed.hero.HeroKit;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.story.StoryWorlds;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3222.class)
public abstract class HeroServerPlayerMixin implements HeroHolder {
    @Unique private HeroKit kit;
    /**
     * Unlock bit mask; it stays 0 when the saved record has no uu_hero_unlocks key.
     */
    @Unique private int unlocks;

    @Override public HeroKit uuHeroKit() { return kit; }
    @Override public void uuHeroKit(HeroKit value) { kit = value; }
    @Override public int uuHeroUnlocks() { return unlocks; }
    @Override public void uuHeroUnlocks(int mask) { unlocks = mask; }

    @Inject(method = "method_5652", at = @At("TAIL"))
    private void save(class_11372 out, CallbackInfo ci) {
        HeroKit.save((class_3222)(Object)this, out);
        out.method_71465("uu_hero_unlocks", unlocks);
    }

    @Inject(method = "method_5749", at = @At("TAIL"))
    private void load(class_11368 in, CallbackInfo ci) {
        HeroKit.load((class_3222)(Object)this, in);
        // An absent Dimension key reaches loadedLegacyPlayer as an empty string.
        StoryWorlds.loadedLegacyPlayer((class_3222)(Object)this, in.method_71428("Dimension", ""));
        unlocks = in.method_71424("uu_hero_unlocks", 0);
    }

    @Inject(method = "method_14203", at = @At("TAIL"))
    private void respawn(class_3222 old, boolean alive, CallbackInfo ci) {
        // The field lives on the replaced player object, so without this copy the new instance
        // would start with a mask of 0.
        unlocks = ((HeroHolder)old).uuHeroUnlocks();
        HeroControl.send((class_3222)(Object)this, false);
    }

    @Inject(method = "method_6078", at = @At("HEAD"))
    private void die(class_1282 source, CallbackInfo ci) {
        // Runs at HEAD, so HeroControl.died sees the player before the original death handling.
        HeroControl.died((class_3222)(Object)this);
    }

    @Inject(method = "method_6020", at = @At("TAIL"))
    private void added(class_1293 effect, class_1297 source, CallbackInfo ci) {
        if (HeroPotions.role(effect.method_5579()) != null) HeroControl.acquired((class_3222)(Object)this, effect.method_5579());
    }

    @Inject(method = "method_6009", at = @At("TAIL"))
    private void updated(class_1293 effect, boolean reapply, class_1297 source, CallbackInfo ci) {
        // An update with reapply false does not count as acquiring the effect; only reapplied ones
        // reach acquired.
        if (reapply && HeroPotions.role(effect.method_5579()) != null) HeroControl.acquired((class_3222)(Object)this, effect.method_5579());
    }

    @Inject(method = "method_14206", at = @At("HEAD"), cancellable = true)
    private void tab(CallbackInfoReturnable<class_2561> ci) {
        // The cast to HeroForm relies on HeroPlayerMixin adding that interface to class_1657.
        HeroRole role = HeroRole.byId(((HeroForm)this).uuHeroRole());
        if (role != null) ci.setReturnValue(class_2561.method_43470(role.name));
    }
}
