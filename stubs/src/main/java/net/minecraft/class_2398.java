// Stand-in for the game's class class_2398 (the game is not served): called members only.
package net.minecraft;

/**
 * Each constant here is a bare, distinct object that no registry holds. The game's constants are
 * particle types entered in its particle registry.
 */
public class class_2398 {
    public static final class_2394 field_11203 = new class_2394();
    public static final class_2394 field_11205 = new class_2394();
    public static final class_2394 field_11214 = new class_2394();
    public static final class_2394 field_11215 = new class_2394();
    public static final class_2394 field_11221 = new class_2394();
    public static final class_2394 field_11236 = new class_2394();
    public static final class_2394 field_11237 = new class_2394();
    public static final class_2394 field_11240 = new class_2394();
    public static final class_2394 field_11248 = new class_2394();
    public static final class_2394 field_23114 = new class_2394();
    public static final class_2394 field_28013 = new class_2394();
    public static final class_2394 field_49139 = new class_2394();
}
