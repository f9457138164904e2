// Stand-in for the game's class class_22 (the game is not served): called members only.
package net.minecraft;

/** A map's data: the dimension it shows and its centre. */
public class class_22 {
    public final class_5321<class_1937> field_118;
    public final int field_116;
    public final int field_115;

    class_22(class_5321<class_1937> dimension, int centerX, int centerZ) {
        this.field_118 = dimension;
        this.field_116 = centerX;
        this.field_115 = centerZ;
    }
}
