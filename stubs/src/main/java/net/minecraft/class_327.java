// Stand-in for the game's class class_327 (the game is not served): called members only.
package net.minecraft;

public class class_327 {
    /** Glyph widths come from the game's font textures, which are not loaded here. */
    public int method_1727(String text) {
        return 0;
    }

    public int method_27525(class_2561 text) {
        return 0;
    }

    /** With no glyph widths known, every text fits. */
    public String method_27523(String text, int width) {
        return text;
    }

    /** With no glyph widths known, the text stays one line. */
    public java.util.List<class_5481> method_1728(class_2561 text, int width) {
        return java.util.List.of(new class_5481());
    }

}
