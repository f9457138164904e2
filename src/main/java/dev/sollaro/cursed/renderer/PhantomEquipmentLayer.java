/*
 * Draws two held items from WemmbuPhantomRenderState: mace on the right side and fishingRod on the
 * left. Each is drawn only when method_65606 returns false for its item state, and nothing is
 * drawn when field_53333 is set. applyHeldPose places an item by walking the body, wing base and
 * wing tip parts, then applying fixed offsets, two turns and a scale.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10052;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_588;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class PhantomEquipmentLayer extends class_3887<class_10052, class_588> {
    public PhantomEquipmentLayer(class_3883<class_10052, class_588> parent) {
        super(parent);
    }

    @Override
    public void method_4199(
            class_4587 pose,
            class_11659 collector,
            int light,
            class_10052 state,
            float yaw,
            float pitch
    ) {
        WemmbuPhantomRenderState custom = (WemmbuPhantomRenderState) state;
        // The cast above runs before this check, so even a state with field_53333 set must be a
        // WemmbuPhantomRenderState.
        if (state.field_53333) return;
        if (!custom.mace.method_65606()) {
            // Each item gets its own method_22903/method_22909 pair, so one side's wing transforms
            // are not applied to the other.
            pose.method_22903();
            applyHeldPose(pose, this.method_17165(), false);
            custom.mace.method_65604(
                    pose,
                    collector,
                    light,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821
            );
            pose.method_22909();
        }
        if (!custom.fishingRod.method_65606()) {
            pose.method_22903();
            applyHeldPose(pose, this.method_17165(), true);
            custom.fishingRod.method_65604(
                    pose,
                    collector,
                    light,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821
            );
            pose.method_22909();
        }
    }

    public static void applyHeldPose(class_4587 pose, class_588 model, boolean left) {
        class_630 body = model.method_63512().method_32086("body");
        body.method_22703(pose);
        class_630 base = body.method_32086(left ? "left_wing_base" : "right_wing_base");
        base.method_22703(pose);
        base.method_32086(left ? "left_wing_tip" : "right_wing_tip").method_22703(pose);
        // The two sides differ only in the sign of the x shift (0.14), depth (-0.37 right, -0.35
        // left) and scale (0.85 right, 0.9 left). Both then turn 90 degrees about field_40716 and
        // -45 degrees about field_40718.
        pose.method_22904(left ? 0.14 : -0.14, 0.12, 0.0);
        pose.method_22904(0.0, 0.0, left ? -0.35 : -0.37);
        pose.method_22907(class_7833.field_40716.rotationDegrees(90.0F));
        pose.method_22907(class_7833.field_40718.rotationDegrees(-45.0F));
        float scale = left ? 0.9F : 0.85F;
        pose.method_22905(scale, scale, scale);
    }
}
