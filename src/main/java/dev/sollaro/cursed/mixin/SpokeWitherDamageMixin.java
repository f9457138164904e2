/*
 * The predicate swap happens once, when class_1528 is initialised, and from then on it guards new
 * target choices. The method_5958 hook and the method_6876 guard deal with faction-NULL soldiers
 * that reach a target slot anyway. The redirect changes only the single tag test inside
 * method_64397.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.battle.FactionSoldier;
import dev.sollaro.cursed.gameplay.DrownedGameplay;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_3218;
import net.minecraft.class_3483;
import net.minecraft.class_4051;
import net.minecraft.class_6862;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Keeps the wither from targeting faction-0 soldiers and lets phantoms and
 * the Jaden drowned damage it despite the entity-type tag check.
 */
@Mixin(class_1528.class)
public abstract class SpokeWitherDamageMixin {

    @Shadow
    @Final
    @Mutable
    private static class_4051.class_10254 field_7086;

    /**
     * This condition object is handed the wrapped predicate after the swap.
     */
    @Shadow
    @Final
    private static class_4051 field_18125;

    /**
     * Wraps the vanilla target predicate so faction-0 soldiers are rejected,
     * and installs the wrapper on the targeting conditions.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void uu$nullFriends(CallbackInfo ci) {
        // The original is captured before reassignment; reading field_7086 inside the lambda
        // instead would call the wrapper recursively.
        class_4051.class_10254 vanilla = field_7086;
        field_7086 = (entity, level) ->
                !(entity instanceof FactionSoldier s
                        && s.faction() == FactionSoldier.NULL)
                        && vanilla.method_18303(entity, level);
        // Passes the wrapper to field_18125 as well, so targeting through that condition object
        // also applies the faction check.
        field_18125.method_18420(field_7086);
    }

    /**
     * Clears any target, last attacker or head target that is already a
     * faction-0 soldier.
     */
    @Inject(method = "method_5958", at = @At("HEAD"))
    private void uu$clearLegacyFriendlyTargets(class_3218 level, CallbackInfo ci) {
        class_1528 self = (class_1528) (Object) this;
        // Only soldiers of faction NULL are cleared; other factions and non-soldier entities keep
        // their slots.
        if (self.method_5968() instanceof FactionSoldier s
                && s.faction() == FactionSoldier.NULL) {
            self.method_5980(null);
        }
        if (self.method_6065() instanceof FactionSoldier s
                && s.faction() == FactionSoldier.NULL) {
            self.method_6015(null);
        }
        // Heads 0 to 2 each hold an entity id; any id that resolves to a faction-NULL soldier is
        // reset to 0.
        for (int head = 0; head < 3; head++) {
            if (level.method_8469(self.method_6882(head))
                    instanceof FactionSoldier s
                    && s.faction() == FactionSoldier.NULL) {
                // This call re-enters uu$noNullHeadTarget with id 0, which that hook lets through.
                self.method_6876(head, 0);
            }
        }
    }

    @Inject(method = "method_6876", at = @At("HEAD"), cancellable = true)
    private void uu$noNullHeadTarget(int head, int id, CallbackInfo ci) {
        class_1528 self = (class_1528) (Object) this;
        // Entity 0 is the vanilla "clear this head" call.
        if (id != 0
                && self.method_73183().method_8469(id)
                        instanceof FactionSoldier s
                && s.faction() == FactionSoldier.NULL) {
            // The recursive call stores 0 through the normal path; the id != 0 guard keeps it from
            // recursing again.
            self.method_6876(head, 0);
            ci.cancel();
        }
    }

    /**
     * Intercepts every method_20210 tag test inside method_64397 and consults the damage source's
     * attacker before deferring to the real test.
     */
    @Redirect(method = "method_64397", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_1299;method_20210(Lnet/minecraft/class_6862;)Z"))
    private boolean uuCursedAllowCharacterAttack(class_1299<?> type, class_6862<class_1299<?>> tag,
            class_3218 level, class_1282 source, float amount) {
        class_1297 attacker = source.method_5529();
        // Tags are compared by identity, so only that exact constant triggers the override; &&
        // binds tighter than ||, so isJaden is consulted only for a class_1551 attacker.
        if (tag == class_3483.field_48292
                && (attacker instanceof class_1593
                    || attacker instanceof class_1551 jaden
                    && DrownedGameplay.isJaden(jaden))) {
            // Answering false for these attackers is what lets their damage past the tag test;
            // every other case gets the real result.
            return false;
        }
        return type.method_20210(tag);
    }
}
