// Stand-in for the game's class class_4970 (the game is not served): called members only.
package net.minecraft;

import java.util.function.ToIntFunction;

public class class_4970 {
    /** A block's settings; each setter returns this. */
    public static class class_2251 {
        private float strength;
        private boolean opaque = true;
        private boolean collidable = true;
        private ToIntFunction<class_2680> luminance = state -> 0;
        private class_5321<class_2248> key;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /** Copies the settings the given block was built with. */
        public static class_2251 method_9630(class_2248 block) {
            class_2251 source = block.settings();
            class_2251 copy = new class_2251();
            copy.strength = source.strength;
            copy.opaque = source.opaque;
            copy.collidable = source.collidable;
            copy.luminance = source.luminance;
            copy.key = source.key;
            return copy;
        }

        /** Whether blocks built with these settings collide. */
        boolean collidable() {
            return collidable;
        }

        /** The strength set on these settings (0 when none was set). */
        float strength() {
            return strength;
        }

        public class_2251 method_9632(float strength) {
            this.strength = strength;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        public class_2251 method_9634() {
            this.collidable = false;
            return this;
        }

        public class_2251 method_9631(ToIntFunction<class_2680> luminance) {
            this.luminance = luminance;
            return this;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            this.key = key;
            return this;
        }
    }
}
