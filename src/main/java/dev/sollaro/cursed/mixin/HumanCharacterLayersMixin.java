/*
 * Extends the map returned by class_5600.method_32073 on the client. It copies the result and puts
 * character model definitions from HumanCharacterModels under a set of class_5602 keys. It then
 * returns an unmodifiable copy. One lomedy definition fills two keys and a variant derived from it
 * fills two more, while five warden-style definitions from class_7280 pass through cleanWarden
 * before being stored.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.model.HumanCharacterModels;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_5600;
import net.minecraft.class_5601;
import net.minecraft.class_5602;
import net.minecraft.class_5607;
import net.minecraft.class_5610;
import net.minecraft.class_620;
import net.minecraft.class_7280;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Environment(EnvType.CLIENT)
@Mixin(class_5600.class)
public abstract class HumanCharacterLayersMixin {
    @Inject(method = "method_32073", at = @At("RETURN"), cancellable = true)
    private static void uuCursedCharacterBodies(CallbackInfoReturnable<Map<class_5601, class_5607>> cir) {
        // The returned map is copied into a HashMap so entries can be added or replaced whether or
        // not the original accepts changes; a put on an existing key overwrites the earlier
        // definition.
        Map<class_5601, class_5607> roots = new HashMap<>(cir.getReturnValue());

        class_5607 village = HumanCharacterModels.lomedy();
        roots.put(class_5602.field_27675, village);
        roots.put(class_5602.field_61702, village);

        // Derived from the same lomedy definition, so the four lomedy-based keys all trace back to
        // one source model.
        class_5607 baby = village.method_62137(class_620.field_55116);
        roots.put(class_5602.field_55121, baby);
        roots.put(class_5602.field_61703, baby);

        roots.put(class_5602.field_27631, HumanCharacterModels.godOfWar());
        roots.put(class_5602.field_27623, HumanCharacterModels.clownPierce());
        roots.put(class_5602.field_38328, cleanWarden(class_7280.method_42578()));
        roots.put(class_5602.field_61706, cleanWarden(class_7280.method_72870()));
        roots.put(class_5602.field_61707, cleanWarden(class_7280.method_72872()));
        roots.put(class_5602.field_61704, cleanWarden(class_7280.method_72874()));
        roots.put(class_5602.field_61705, cleanWarden(class_7280.method_72876()));
        // Map.copyOf makes the replacement result unmodifiable and throws if any key or value is
        // null.
        cir.setReturnValue(Map.copyOf(roots));
    }

    // Strips both ribcage parts from the warden body.
    private static class_5607 cleanWarden(class_5607 layer) {
        // The lambda edits the mesh it receives and returns that same instance; the lookup expects
        // a "bone" child that holds a "body" child.
        return layer.method_62137(mesh -> {
            class_5610 body = mesh.method_32111().method_32116("bone").method_32116("body");
            body.method_62142("left_ribcage");
            body.method_62142("right_ribcage");
            return mesh;
        });
    }
}
