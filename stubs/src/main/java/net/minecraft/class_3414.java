// Stand-in for the game's class class_3414 (the game is not served): called members only.
package net.minecraft;

public class class_3414 {
    private final class_2960 id;
    private final float range;

    private class_3414(class_2960 id, float range) {
        this.id = id;
        this.range = range;
    }

    public static class_3414 method_47909(class_2960 id, float range) {
        return new class_3414(id, range);
    }

    @Override
    public String toString() {
        return "SoundEvent{" + id + ", range=" + range + "}";
    }
}
