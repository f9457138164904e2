// Stand-in for the game's class class_4185 (the game is not served): called members only.
package net.minecraft;

public class class_4185 extends class_339 {
    /** The default narration: the button's own text. */
    public static final class_7841 field_40754 = text -> text.get();

    private final class_4241 press;
    private final class_7841 narration;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 press,
            class_7841 narration) {
        super(x, y, width, height, message);
        this.press = press;
        this.narration = narration;
    }

    /** What a press of the button does. */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builds the narrated text from the default one. */
    @FunctionalInterface
    public interface class_7841 {
        class_5250 narrate(java.util.function.Supplier<class_5250> text);
    }

    public static Builder method_46430(class_2561 message, class_4241 press) {
        return new Builder(message, press);
    }

    /** What method_46430 gives; no caller names its type. */
    public static class Builder {
        private final class_2561 message;
        private final class_4241 press;
        private int x;
        private int y;
        private int width;
        private int height;

        Builder(class_2561 message, class_4241 press) {
            this.message = message;
            this.press = press;
        }

        public Builder method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, press, field_40754);
        }
    }
}
