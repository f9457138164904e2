// Stand-in for the game's class class_5352 (the game is not served): called members only.
package net.minecraft;

public class class_5352 {
    public static final class_5352 field_25348 = new class_5352();
}
