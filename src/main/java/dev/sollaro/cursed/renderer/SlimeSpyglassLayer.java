/*
 * Feature layer that draws the spyglass item state kept in the character slime render state. It
 * moves the item to a fixed offset, turns it 90 degrees and scales it down. It draws nothing when
 * the state flag is set or the item state is empty.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10067;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_609;
import net.minecraft.class_7833;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class SlimeSpyglassLayer extends class_3887<class_10067, class_609> {
    public SlimeSpyglassLayer(class_3883<class_10067, class_609> renderer) {
        super(renderer);
    }

    @Override
    public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10067 state, float partial, float limb) {
        // The cast requires the renderer to supply CharacterSlimeRenderState; any other state type
        // throws ClassCastException.
        class_10444 spyglass = ((CharacterSlimeRenderState) state).spyglass;
        if (state.field_53333 || spyglass.method_65606()) return;

        // Push and pop keep the offset, rotation and 0.55 scale from leaking into layers drawn
        // after this one.
        matrices.method_22903();
        matrices.method_22904(0.38, 1.28, -0.35);
        matrices.method_22907(class_7833.field_40718.rotationDegrees(90.0F));
        matrices.method_22905(0.55F, 0.55F, 0.55F);
        // The overlay comes from the living-entity overlay helper with a zero second argument, so
        // spyglass tinting follows the entity's own state.
        spyglass.method_65604(matrices, queue, light, class_922.method_23622(state, 0.0F), state.field_61821);
        matrices.method_22909();
    }
}
