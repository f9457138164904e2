// Stand-in for the game's class class_1792 (the game is not served): called members only.
package net.minecraft;

public class class_1792 {
    private final class_1793 properties;

    public class_1792(class_1793 properties) {
        this.properties = properties;
    }

    /** Using the item in a hand; the plain item does nothing with it. */
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        return class_1269.field_5811;
    }

    /** Adds the item's tooltip lines; the plain item adds none. */
    public void method_67187(class_1799 stack, class_9635 context, class_10712 display, java.util.function.Consumer<class_2561> lines, class_1836 type) {
    }

    public static class class_1793 {
        private class_5321<class_1792> key;
        private int maxCount = 64;
        private class_1814 rarity;

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.key = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }
    }

    public static class class_9635 {
    }

    public class_1799 method_7854() {
        return new class_1799(this);
    }

    /** The item's name: its translation key, since language files are not loaded. */
    public class_2561 method_63680() {
        class_2960 id = class_7923.field_41178.method_10221(this);
        return class_2561.method_43471(id == null ? "item" : "item." + id.method_12836() + "." + id.method_12832().replace('/', '.'));
    }
}
