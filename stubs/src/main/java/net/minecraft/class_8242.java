// Stand-in for the game's class class_8242 (the game is not served): called members only.
package net.minecraft;

/**
 * Immutable four-line sign text; method_49877 ignores filtered, unlike the game's separate
 * filtered lines.
 */
public class class_8242 {
    private final class_2561[] messages;
    private final boolean glowing;

    public class_8242() {
        this(new class_2561[] { class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473() }, false);
    }

    private class_8242(class_2561[] messages, boolean glowing) {
        this.messages = messages;
        this.glowing = glowing;
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] next = messages.clone();
        next[line] = message;
        return new class_8242(next, glowing);
    }

    public class_8242 method_49867(boolean glowing) {
        return new class_8242(messages, glowing);
    }

    public class_2561[] method_49877(boolean filtered) {
        return messages.clone();
    }
}
