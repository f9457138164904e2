// Stand-in for the game's class class_2561 (the game is not served): called members only.
package net.minecraft;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return new class_5250("", null, new Object[0]);
    }

    // No language is loaded here: a translatable text reads as its key.
    String getString();

    /** The text's content: a class_2588 for a translatable text, the literal String otherwise. */
    Object method_10851();

    /** The text as drawn glyph by glyph; drawing is not rebuilt, so it carries nothing. */
    default class_5481 method_30937() {
        return new class_5481();
    }
}
