// Stand-in for RenderPipeline (not served): called members only.
package com.mojang.blaze3d.pipeline;

import java.util.Optional;

import net.minecraft.class_2960;

/**
 * A render pipeline's settings, held as given. The callers only pass each property of one pipeline
 * on to a new one, so the properties whose kind no caller shows are held as plain objects.
 */
public class RenderPipeline {
    /**
     * location and blendFunction are kept, but no getter here returns them, while the library's
     * RenderPipeline has getLocation and getBlendFunction.
     */
    private final class_2960 location;
    private final Object vertexShader;
    private final Object fragmentShader;
    private final Object shaderDefines;
    private final Object samplers;
    private final Object uniforms;
    private final Optional<BlendFunction> blendFunction;
    private final Object depthTestFunction;
    private final Object polygonMode;
    private final boolean cull;
    private final boolean writeColor;
    private final boolean writeAlpha;
    private final boolean writeDepth;
    private final Object colorLogic;
    private final Object vertexFormat;
    private final Object vertexFormatMode;
    private final Object depthBiasScaleFactor;
    private final Object depthBiasConstant;
    private final Object sortKey;

    public RenderPipeline(class_2960 location, Object vertexShader, Object fragmentShader, Object shaderDefines,
            Object samplers, Object uniforms, Optional<BlendFunction> blendFunction, Object depthTestFunction,
            Object polygonMode, boolean cull, boolean writeColor, boolean writeAlpha, boolean writeDepth,
            Object colorLogic, Object vertexFormat, Object vertexFormatMode, Object depthBiasScaleFactor,
            Object depthBiasConstant, Object sortKey) {
        this.location = location;
        this.vertexShader = vertexShader;
        this.fragmentShader = fragmentShader;
        this.shaderDefines = shaderDefines;
        this.samplers = samplers;
        this.uniforms = uniforms;
        this.blendFunction = blendFunction;
        this.depthTestFunction = depthTestFunction;
        this.polygonMode = polygonMode;
        this.cull = cull;
        this.writeColor = writeColor;
        this.writeAlpha = writeAlpha;
        this.writeDepth = writeDepth;
        this.colorLogic = colorLogic;
        this.vertexFormat = vertexFormat;
        this.vertexFormatMode = vertexFormatMode;
        this.depthBiasScaleFactor = depthBiasScaleFactor;
        this.depthBiasConstant = depthBiasConstant;
        this.sortKey = sortKey;
    }

    public Object getVertexShader() {
        return vertexShader;
    }

    public Object getFragmentShader() {
        return fragmentShader;
    }

    public Object getShaderDefines() {
        return shaderDefines;
    }

    public Object getSamplers() {
        return samplers;
    }

    public Object getUniforms() {
        return uniforms;
    }

    public Object getDepthTestFunction() {
        return depthTestFunction;
    }

    public Object getPolygonMode() {
        return polygonMode;
    }

    public boolean isCull() {
        return cull;
    }

    public boolean isWriteColor() {
        return writeColor;
    }

    public boolean isWriteAlpha() {
        return writeAlpha;
    }

    public boolean isWriteDepth() {
        return writeDepth;
    }

    public Object getColorLogic() {
        return colorLogic;
    }

    public Object getVertexFormat() {
        return vertexFormat;
    }

    public Object getVertexFormatMode() {
        return vertexFormatMode;
    }

    public Object getDepthBiasScaleFactor() {
        return depthBiasScaleFactor;
    }

    public Object getDepthBiasConstant() {
        return depthBiasConstant;
    }

    public Object getSortKey() {
        return sortKey;
    }
}
