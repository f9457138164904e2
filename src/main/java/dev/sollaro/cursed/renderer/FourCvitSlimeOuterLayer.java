/*
 * Draws a second slime cube over the base slime from the UULayers.FOURCVIT_OUTER model, textured
 * by FourCvitSlimeRenderer.texture(state). When both method_72997 and field_53333 are true, it
 * submits through class_12249.method_76018 with colour 0xFFFFFFFF. When field_53333 is false, it
 * submits through method_76000 with 0x55FFFFFF. When field_53333 is true and method_72997 is
 * false, it draws nothing.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.UULayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10067;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_609;
import net.minecraft.class_922;

/**
 * Draws a second translucent slime cube around the base slime, using its own model layer.
 */
@Environment(EnvType.CLIENT)
public final class FourCvitSlimeOuterLayer extends class_3887<class_10067, class_609> {
    private final class_609 outerModel;

    public FourCvitSlimeOuterLayer(class_3883<class_10067, class_609> parent,
                                   class_5617.class_5618 context) {
        super(parent);
        // The outer model is baked once per layer from its own model layer, separate from the
        // parent's class_609.
        this.outerModel = new class_609(context.method_32167(UULayers.FOURCVIT_OUTER));
    }

    @Override public void method_4199(class_4587 poseStack, class_11659 submitNodeCollector, int packedLight,
                                      class_10067 state, float yRot, float xRot) {
        if (state.method_72997() && state.field_53333) {
            // Invisible but glowing: draw only the outline.
            submitNodeCollector.method_73529(1).method_73490(outerModel, state, poseStack, class_12249.method_76018(FourCvitSlimeRenderer.texture(state)),
                    packedLight, class_922.method_23622(state, 0.0F), 0xFFFFFFFF, null, state.field_61821, null);
        } else if (!state.field_53333) {
            // 0x55FFFFFF is white with an alpha byte of 0x55, which is 85 of 255 or about one
            // third; the outline branch passes fully opaque 0xFFFFFFFF. Both branches submit
            // through method_73529(1).
            submitNodeCollector.method_73529(1).method_73490(outerModel, state, poseStack, class_12249.method_76000(FourCvitSlimeRenderer.texture(state)),
                    packedLight, class_922.method_23622(state, 0.0F), 0x55FFFFFF,
                    null, state.field_61821, null);
        }
    }
}
