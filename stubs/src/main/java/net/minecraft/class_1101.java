// Stand-in for the game's class class_1101 (the game is not served): called members only.
package net.minecraft;

/**
 * Ticking sound that class_1144 treats as playing until method_24876 marks it done.
 */
public abstract class class_1101 implements class_1113 {
    private final class_3414 sound;
    private final class_3419 category;
    private final class_5819 random;
    protected boolean field_5446;
    protected boolean field_18936;
    protected class_1113.class_1114 field_5440;
    protected float field_5442 = 1.0F;
    private boolean done;

    protected class_1101(class_3414 sound, class_3419 category, class_5819 random) {
        this.sound = sound;
        this.category = category;
        this.random = random;
    }

    public abstract void method_16896();

    public boolean method_4793() {
        return done;
    }

    protected final void method_24876() {
        done = true;
    }
}
