// Stand-in for the game's class class_11659 (the game is not served): called members only.
package net.minecraft;

/** Rendering is not rebuilt: submitted models, parts and items are dropped. */
public class class_11659 {
    public <S> void method_73489(class_3879<? super S> model, S state, class_4587 pose, class_1921 layer,
                                 int light, int overlay, int outlineColor, class_11683.class_11792 crumbling) {
    }

    public <S> void method_73490(class_3879<? super S> model, S state, class_4587 pose, class_1921 layer,
                                 int light, int overlay, int color, Object sprite, int outlineColor,
                                 class_11683.class_11792 crumbling) {
    }

    public void method_73494(class_630 part, class_4587 pose, class_1921 layer, int light, int overlay,
                             Object sprite, boolean sheeted, boolean foil, int color,
                             class_11683.class_11792 crumbling, int outlineColor) {
    }

    public class_11659 method_73529(int order) {
        return this;
    }
}
