// Stand-in for the game's class class_2806 (the game is not served): called members only.
package net.minecraft;

public class class_2806 {
    public static final class_2806 field_12794 = new class_2806();
    public static final class_2806 field_12804 = new class_2806();
    public static final class_2806 field_12796 = new class_2806();

    private class_2806() {
    }
}
