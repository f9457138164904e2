/*
 * Defines a render pipeline under the id uu_cursed:pipeline/law_sun that takes every setting from
 * class_10799.field_56878 except its blend function, which is set to translucent.
 */
package dev.sollaro.cursed.story;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10799;
import net.minecraft.class_2960;

/** Copy of a base render pipeline with translucent blending. */
@Environment(EnvType.CLIENT)
public final class LawSunPipeline extends RenderPipeline {
    /**
     * Built once when the class is initialized.
     */
    public static final RenderPipeline INSTANCE = new LawSunPipeline(class_10799.field_56878);

    private LawSunPipeline(RenderPipeline base) {
        // Arguments follow the superclass constructor's order; only the id and the blend argument
        // differ from base.
        super(class_2960.method_60654("uu_cursed:pipeline/law_sun"),
                base.getVertexShader(), base.getFragmentShader(), base.getShaderDefines(), base.getSamplers(),
                base.getUniforms(), Optional.of(BlendFunction.TRANSLUCENT), base.getDepthTestFunction(),
                base.getPolygonMode(), base.isCull(), base.isWriteColor(), base.isWriteAlpha(),
                base.isWriteDepth(), base.getColorLogic(), base.getVertexFormat(),
                base.getVertexFormatMode(), base.getDepthBiasScaleFactor(), base.getDepthBiasConstant(),
                base.getSortKey());
    }
}
