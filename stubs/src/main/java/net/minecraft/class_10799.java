// Stand-in for the game's class class_10799 (the game is not served): called members only.
package net.minecraft;

public class class_10799 {
    public static final com.mojang.blaze3d.pipeline.RenderPipeline field_56878 = pipeline();

    public static final com.mojang.blaze3d.pipeline.RenderPipeline field_56883 = pipeline();

    /** Rendering is not rebuilt here: the pipelines carry neutral settings. */
    private static com.mojang.blaze3d.pipeline.RenderPipeline pipeline() {
        return new com.mojang.blaze3d.pipeline.RenderPipeline(null, null, null, null, null, null,
                java.util.Optional.empty(), null, null, false, false, false, false, null, null, null, null,
                null, null);
    }
}
