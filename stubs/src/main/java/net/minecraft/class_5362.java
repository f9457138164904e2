// Stand-in for the game's class class_5362 (the game is not served): called members only.
package net.minecraft;

public class class_5362 {
    /** The plain rule lets the blast break every block it reaches. */
    public boolean method_29554(class_1927 explosion, class_1922 world, class_2338 pos, class_2680 state, float power) {
        return true;
    }

    /** The plain rule lets the blast hurt every entity it reaches. */
    public boolean method_55504(class_1927 explosion, class_1297 entity) {
        return true;
    }

    /** The plain rule passes the entity's exposure on unchanged. */
    public float method_55115(class_1927 explosion, class_1297 entity, float exposure) {
        return exposure;
    }
}
