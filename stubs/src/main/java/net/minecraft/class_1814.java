// Stand-in for the game's class class_1814 (the game is not served): called members only.
package net.minecraft;

public class class_1814 {
    public static final class_1814 field_8903 = new class_1814();
}
