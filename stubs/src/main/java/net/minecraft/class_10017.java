// Stand-in for the game's class class_10017 (the game is not served): called members only.
package net.minecraft;

public class class_10017 {
    public float field_53328;
    public int field_61821;
    public boolean field_53333;

    public boolean method_72997() {
        return field_61821 != 0;
    }
    public float field_53330;

    public int field_61820;

    public final java.util.List<Object> field_61823 = new java.util.ArrayList<>();

}
