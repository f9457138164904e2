// Stand-in for the game's class class_1144 (the game is not served): called members only.
package net.minecraft;

/**
 * Sound output is not rebuilt here: no sound ever starts, so a play reports field_60956 and no
 * sound is reported as playing.
 */
public class class_1144 {
    public class_1140.class_11518 method_4873(class_1113 sound) {
        return class_1140.class_11518.field_60956;
    }

    public boolean method_4877(class_1113 sound) {
        return false;
    }

    public void method_4870(class_1113 sound) {
    }

    public void method_71939(class_3419[] exceptions) {
    }
}
