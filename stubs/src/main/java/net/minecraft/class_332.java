// Stand-in for the game's class class_332 (the game is not served): called members only.
package net.minecraft;

/**
 * Every drawing call here has an empty body, so nothing is drawn. Nothing sets the size either, so
 * method_51421 and method_51443 always give 0. The game draws for real and reports the scaled
 * window size.
 */
public class class_332 {
    private int width;

    private int height;

    public int method_51421() {
        return width;
    }

    public int method_51443() {
        return height;
    }

    public void method_25293(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, class_2960 texture, int x, int y,
            float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth,
            int textureHeight, int color) {
    }

    public void method_71048() {
    }

    public void method_71278() {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }
    public void method_25302(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, class_2960 texture, int x, int y,
            float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth,
            int textureHeight) {
    }

    public void method_25296(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
    }

    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
    }

    public void method_25303(class_327 font, String text, int x, int y, int color) {
    }

    public void method_27534(class_327 font, class_2561 text, int centerX, int y, int color) {
    }

    public void method_27535(class_327 font, class_2561 text, int x, int y, int color) {
    }

    public void method_35720(class_327 font, class_5481 text, int x, int y, int color) {
    }

    public void method_51438(class_327 font, class_2561 text, int x, int y) {
    }

    public void method_70856(class_10017 state, float scale, org.joml.Vector3f translation, org.joml.Quaternionf rotation,
            org.joml.Quaternionf overrideCameraAngle, int x1, int y1, int x2, int y2) {
    }


    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
    }

    public void method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
    }

    public void method_51447(class_327 font, java.util.List<class_5481> lines, int x, int y) {
    }

    public void method_73198(int x, int y, int width, int height, int color) {
    }
}
