// Stand-in for the game's class class_2767 (the game is not served): called members only.
package net.minecraft;

/** A packet asking the client to play a sound at a place. */
public class class_2767 {
    private final class_6880<class_3414> sound;
    private final class_3419 category;
    private final double x;
    private final double y;
    private final double z;
    private final float volume;
    private final float pitch;
    private final long seed;

    public class_2767(class_6880<class_3414> sound, class_3419 category, double x, double y, double z, float volume, float pitch, long seed) {
        this.sound = sound;
        this.category = category;
        this.x = x;
        this.y = y;
        this.z = z;
        this.volume = volume;
        this.pitch = pitch;
        this.seed = seed;
    }
}
