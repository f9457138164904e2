/*
 * Hooks class_5762 so custom axolotl combat runs around method_5958. WemmbuJadenCombat.tickAxolotl
 * runs at its start and AxolotlGameplay.tick at its end, so each tick's attack choice comes before
 * that tick's attack step. The bucket hook copies the spent marker, the main-hand damage and the
 * weapon name into the bucket's field_49610 data. The load hook reads them back, rebuilds the
 * weapon markers and then calls AxolotlGameplay.initialize.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.AxolotlGameplay;
import dev.sollaro.cursed.gameplay.WemmbuJadenCombat;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_3218;
import net.minecraft.class_3532;
import net.minecraft.class_5762;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_5762.class)
public abstract class AxolotlCannonMixin {
    @Inject(method = "method_5958", at = @At("HEAD"))
    private void uuCursedChooseJadenAttack(class_3218 level, CallbackInfo ci) {
        WemmbuJadenCombat.tickAxolotl((class_5762) (Object) this, level);
    }

    @Inject(method = "method_5958", at = @At("TAIL"))
    private void uuCursedAxolotlAttack(class_3218 level, CallbackInfo ci) {
        AxolotlGameplay.tick((class_5762) (Object) this, level);
    }

    @Inject(method = "method_6455", at = @At("TAIL"))
    private void uuCursedSaveCannonState(class_1799 bucket, CallbackInfo ci) {
        boolean spent = ((class_5762) (Object) this).method_5752().contains("uu_cursed.axolotl_orbital_spent");
        class_9279.method_57452(class_9334.field_49610, bucket, tag -> {
            tag.method_10556("uu_cursed_axolotl_orbital_spent", spent);
            tag.method_10569("uu_cursed_axolotl_mace_damage", ((class_5762) (Object) this).method_6047().method_7919());
            tag.method_10582("uu_cursed_axolotl_weapon", AxolotlGameplay.usesMace((class_5762) (Object) this) ? "mace" : "cannon");
        });
    }

    @Inject(method = "method_35170", at = @At("TAIL"))
    private void uuCursedLoadCannonState(class_2487 tag, CallbackInfo ci) {
        class_5762 axolotl = (class_5762) (Object) this;
        // A missing key reads as false, so data without it leaves the spent marker removed.
        if (tag.method_68566("uu_cursed_axolotl_orbital_spent", false)) axolotl.method_5780("uu_cursed.axolotl_orbital_spent");
        else axolotl.method_5738("uu_cursed.axolotl_orbital_spent");

        String weapon = tag.method_68564("uu_cursed_axolotl_weapon", "");
        // Markers are reset only when a weapon name was saved or the spent marker is set;
        // otherwise the current markers go to initialize untouched. Any name other than "mace",
        // including an empty one with the spent marker, picks the cannon marker, and the main hand
        // is set to field_8037 before initialize runs.
        if (!weapon.isEmpty() || axolotl.method_5752().contains("uu_cursed.axolotl_orbital_spent")) {
            axolotl.method_5738("uu_cursed.axolotl_mace");
            axolotl.method_5738("uu_cursed.axolotl_cannon");
            axolotl.method_5780(weapon.equals("mace") ? "uu_cursed.axolotl_mace" : "uu_cursed.axolotl_cannon");
            axolotl.method_5673(class_1304.field_6173, class_1799.field_8037);
        }
        AxolotlGameplay.initialize(axolotl);
        if (AxolotlGameplay.usesMace(axolotl)) {
            // The saved damage defaults to 0 and is clamped between 0 and method_7936 of the held
            // stack, e.g. a saved 500 against 250 becomes 250.
            axolotl.method_6047().method_7974(class_3532.method_15340(
                    tag.method_68083("uu_cursed_axolotl_mace_damage", 0),
                    0,
                    axolotl.method_6047().method_7936()
            ));
        }
    }
}
