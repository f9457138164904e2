// Stand-in for the game's class class_11903 (the game is not served): called members only.
package net.minecraft;

// Callers only reach it through EchoActor: a client-side living figure built from the client world.
// The types of field_42108, field_52447 and method_74192 are not named by any caller, so they are
// small nested holders here.
public class class_11903 extends class_1309 {
    protected class_8685 field_62927;
    public final LimbState field_42108 = new LimbState();
    public final AnimationState field_52447 = new AnimationState();
    private final MotionState motion = new MotionState();

    // The second argument is whatever client.method_73362() gives; no caller names its type.
    public class_11903(class_638 world, Object source) {
        super(null, world);
    }

    public MotionState method_74192() {
        return motion;
    }

    public static final class LimbState {
        private float speed;

        public void method_48568(float speed, float multiplier, float delta) {
            this.speed = Math.min(speed * multiplier, 1.0F);
        }
    }

    public static final class AnimationState {
        private int ticks;

        public void method_61403() {
            ticks++;
        }
    }

    public static final class MotionState {
        private class_243 position = class_243.field_1353;
        private class_243 velocity = class_243.field_1353;
        private float speed;

        public void method_74198(class_243 position, class_243 velocity) {
            this.position = position;
            this.velocity = velocity;
        }

        public void method_74196(float speed) {
            this.speed = speed;
        }
    }
}
