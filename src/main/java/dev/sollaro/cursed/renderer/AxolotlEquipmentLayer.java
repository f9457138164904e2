/*
 * Draws the item in a CharacterAxolotlRenderState's fishingRod slot, placed relative to the
 * model's body part and that part's right_front_leg child. method_4199 returns early when
 * state.field_53333 is set or rod.method_65606() is true. Otherwise it runs applyHeldPose and the
 * rod's method_65604 between method_22903 and method_22909 on poseStack.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10000;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5772;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_922;

/**
 * Draws the axolotl's held item at its right front leg.
 */
@Environment(EnvType.CLIENT)
public final class AxolotlEquipmentLayer extends class_3887<class_10000, class_5772> {
    public AxolotlEquipmentLayer(class_3883<class_10000, class_5772> parent) { super(parent); }

    @Override
    public void method_4199(class_4587 poseStack, class_11659 submitNodeCollector, int packedLight,
                            class_10000 state, float yRot, float xRot) {
        // The cast requires the renderer to have created the state as a
        // CharacterAxolotlRenderState; any other class_10000 here would throw ClassCastException.
        class_10444 rod = ((CharacterAxolotlRenderState) state).fishingRod;
        if (state.field_53333 || rod.method_65606()) return;

        poseStack.method_22903();
        applyHeldPose(poseStack, method_17165());
        rod.method_65604(poseStack, submitNodeCollector, packedLight,
                class_922.method_23622(state, 0.0F), state.field_61821);
        poseStack.method_22909();
    }

    public static void applyHeldPose(class_4587 poseStack, class_5772 model) {
        // Applies body's method_22703 first and then its right_front_leg child's, fetched from
        // body through method_32086, so the fixed offsets below come after both part transforms.
        class_630 body = model.method_63512().method_32086("body");
        body.method_22703(poseStack);
        body.method_32086("right_front_leg").method_22703(poseStack);

        // Fixed offsets that place the item against the leg.
        poseStack.method_22904(-0.16, 0.02, -0.10);
        // Turns 90 degrees about field_40716 and then -45 degrees about field_40718, then applies
        // a uniform 0.48 scale; each call composes onto the current pose, so reordering them moves
        // the item.
        poseStack.method_22907(class_7833.field_40716.rotationDegrees(90.0F));
        poseStack.method_22907(class_7833.field_40718.rotationDegrees(-45.0F));
        poseStack.method_22905(0.48F, 0.48F, 0.48F);
    }
}
