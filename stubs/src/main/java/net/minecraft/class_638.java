// Stand-in for the game's class class_638 (the game is not served): called members only.
package net.minecraft;

public class class_638 extends class_1937 {
    /** The player in this world with the UUID, or null. */
    public class_1657 method_18470(java.util.UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity instanceof class_1657 player && player.method_5667().equals(uuid)) return player;
        }
        return null;
    }

    public void method_53875(class_1297 entity) {
        if (!entities.contains(entity)) entities.add(entity);
    }

    public void method_2945(int id, class_1297.class_5529 reason) {
        entities.removeIf(entity -> entity.method_5628() == id);
    }

    /** World events are sounds and particles, which are not played here. */
    public void method_20290(int eventId, class_2338 pos, int data) {
    }

    /** Sounds are not played here. */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
    }
}
