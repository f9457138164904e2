// Stand-in for the game's class class_2588 (the game is not served): called members only.
package net.minecraft;

/** The content of a translatable text: its key and arguments. */
public class class_2588 {
    private final String key;
    private final Object[] args;

    class_2588(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String method_11022() {
        return key;
    }

    /** The arguments filled into the translation, as given (read by tests: no language is loaded). */
    public Object[] args() {
        return args.clone();
    }
}
