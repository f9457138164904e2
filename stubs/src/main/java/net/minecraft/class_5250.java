// Stand-in for the game's class class_5250 (the game is not served): called members only.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;

    class_5250(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        return literal != null ? literal : key;
    }

    @Override
    public Object method_10851() {
        return key != null ? new class_2588(key, args) : literal;
    }

    /** Formatting changes only how the text is drawn, which is not rebuilt; the text is kept. */
    public class_5250 method_27692(class_124 formatting) {
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
