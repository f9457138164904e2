/*
 * Overrides the message that method_5506 builds, in three cases; any other source keeps the
 * vanilla result. A drowned attacker whose damage lacks tag field_42249 gets the vanilla key with
 * Jaden_MAN as the killer name, plus the weapon when the weapon has a field_49631 component.
 * Damage tagged field_42249 from a phantom, or from an entity tagged uu_cursed.wemmbu_tnt, gets a
 * custom explosion key. Damage of two given types from a phantom holding item field_49814 gets a
 * custom mace key.
 */
package dev.sollaro.cursed.mixin;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_8103;
import net.minecraft.class_8111;
import net.minecraft.class_9334;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1282.class)
public abstract class WemmbuDeathMessageMixin {
    @Inject(method = "method_5506", at = @At("HEAD"), cancellable = true)
    private void uuCursedWemmbuMessage(class_1309 killed, CallbackInfoReturnable<class_2561> cir) {
        class_1282 self = (class_1282) (Object) this;
        if (self.method_5529() instanceof class_1551 drowned && !self.method_48789(class_8103.field_42249)) {
            // Starts from the method_6047 stack and switches to the method_6079 stack only for
            // damage type field_52431 when that stack is item field_49814.
            class_1799 weapon = drowned.method_6047();
            if (self.method_49708(class_8111.field_52431) && drowned.method_6079().method_31574(class_1802.field_49814)) {
                weapon = drowned.method_6079();
            }
            // For a method_5525 id x the key is death.attack.x, or death.attack.x.item when the
            // weapon is shown.
            String id = "death.attack." + self.method_5525();
            cir.setReturnValue(weapon.method_57826(class_9334.field_49631)
                    ? class_2561.method_43469(id + ".item", killed.method_5476(),
                    class_2561.method_43470("Jaden_MAN"), weapon.method_7954())
                    : class_2561.method_43469(id, killed.method_5476(),
                    class_2561.method_43470("Jaden_MAN")));
            // Returns early, so the phantom branches below run for a drowned attacker only when
            // its damage carried tag field_42249.
            return;
        }

        // Null-checked first; tracked is true only when that entity's tag set contains the exact
        // string.
        boolean tracked = self.method_5526() != null
                && self.method_5526().method_5752().contains("uu_cursed.wemmbu_tnt");
        if (self.method_48789(class_8103.field_42249)
                && (self.method_5529() instanceof class_1593 || tracked)) {
            cir.setReturnValue(class_2561.method_43469(
                    "death.attack.uu_cursed.wemmbu_explosion", killed.method_5476()));
        } else if (self.method_5526() instanceof class_1593 phantom
                && phantom.method_6047().method_31574(class_1802.field_49814)
                && (self.method_49708(class_8111.field_52431)
                || self.method_49708(class_8111.field_42360))) {
            cir.setReturnValue(class_2561.method_43469(
                    "death.attack.uu_cursed.wemmbu_mace", killed.method_5476(),
                    phantom.method_6047().method_7954()));
        }
    }
}
