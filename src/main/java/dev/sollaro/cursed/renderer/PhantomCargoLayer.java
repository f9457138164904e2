/*
 * Draws one item per cargo character behind the model's body part. It takes the cargo string and
 * the egg and snowball item states from WemmbuPhantomRenderState, so the state must be of that
 * type. Nothing is drawn when field_53333 is set or the cargo is empty.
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
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class PhantomCargoLayer extends class_3887<class_10052, class_588> {
    public PhantomCargoLayer(class_3883<class_10052, class_588> parent) {
        super(parent);
    }

    @Override
    public void method_4199(
            class_4587 pose,
            class_11659 out,
            int light,
            class_10052 state,
            float yaw,
            float pitch
    ) {
        WemmbuPhantomRenderState s = (WemmbuPhantomRenderState) state;
        if (s.field_53333 || s.cargo.isEmpty()) return;
        pose.method_22903();
        this.method_17165().method_63512().method_32086("body").method_22703(pose);
        // 'E' entries are eggs, anything else is a snowball; items trail behind the body.
        for (int i = 0; i < s.cargo.length(); i++) {
            pose.method_22903();
            // Item i sits 1.0 + 0.85*i further along z and sways in x by up to 0.08, with its
            // phase shifted by 0.4 per index. For example, the third item (i = 2) sits at z 2.7
            // and y 0.12.
            pose.method_22904(Math.sin(state.field_53328 * 0.12 - i * 0.4) * 0.08, 0.12, 1.0 + i * 0.85);
            pose.method_22905(1.0F, 1.0F, 1.0F);
            (s.cargo.charAt(i) == 'E' ? s.egg : s.snowball).method_65604(
                    pose,
                    out,
                    light,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821
            );
            pose.method_22909();
        }
        pose.method_22909();
    }
}
