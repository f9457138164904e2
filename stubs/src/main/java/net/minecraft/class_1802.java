// Stand-in for the game's class class_1802 (the game is not served): called members only.
package net.minecraft;

public class class_1802 {
    public static final class_1792 field_8058 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8069 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8087 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8102 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8107 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8129 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8137 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8150 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8162 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8176 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8204 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8251 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8255 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8279 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8285 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8288 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8348 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8367 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8378 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8429 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8436 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8463 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8523 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8543 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8547 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8550 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8574 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8577 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8598 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8634 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8639 = new class_1781(new class_1792.class_1793());

    public static final class_1792 field_8678 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8687 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8705 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8803 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8805 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8833 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8873 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8884 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_8895 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22022 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22025 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22027 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22028 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22029 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_22030 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_27070 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_47831 = new class_1792(new class_1792.class_1793());

    public static final class_1792 field_49814 = new class_9362(new class_1792.class_1793());

    public static final class_1792 field_61344 = new class_1792(new class_1792.class_1793());
}
