// Stand-in for the game's class class_304 (the game is not served): called members only.
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final class_11900 category;
    private boolean pressed;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }

    /**
     * Takes one queued press; false when none is left.
     */
    public boolean method_1436() {
        if (timesPressed == 0) {
            return false;
        }
        timesPressed--;
        return true;
    }

    /**
     * Whether the key is held down now.
     */
    public boolean method_1434() {
        return pressed;
    }

    /**
     * The player presses (true) or releases (false) the bound key, as the game's keyboard handler
     * reports it; each press queues one method_1436.
     */
    public void setPressed(boolean pressed) {
        if (pressed) {
            timesPressed++;
        }
        this.pressed = pressed;
    }

    public static class class_11900 {
        private final class_2960 id;

        private class_11900(class_2960 id) {
            this.id = id;
        }

        public static class_11900 method_74698(class_2960 id) {
            return new class_11900(id);
        }
    }

    public boolean method_1417(class_11908 event) {
        return event.key == code;
    }

    /** The bound key's name: its character for letter and digit keys (their key codes are their characters), else the code. */
    public class_2561 method_16007() {
        boolean printable = code >= '0' && code <= '9' || code >= 'A' && code <= 'Z';
        return class_2561.method_43470(printable ? String.valueOf((char) code) : Integer.toString(code));
    }
}
