// Stand-in for the game's class class_1109 (the game is not served): called members only.
package net.minecraft;

public class class_1109 implements class_1113 {
    private final class_3414 sound;
    private final float volume;
    private final float pitch;

    private class_1109(class_3414 sound, float volume, float pitch) {
        this.sound = sound;
        this.volume = volume;
        this.pitch = pitch;
    }

    /** The sound event this plays (read by tests: sound output is not rebuilt). */
    public class_3414 sound() {
        return sound;
    }

    public static class_1109 method_4757(class_3414 sound, float volume, float pitch) {
        return new class_1109(sound, volume, pitch);
    }
}
