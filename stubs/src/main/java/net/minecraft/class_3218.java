// Stand-in for the game's class class_3218 (the game is not served): called members only.
package net.minecraft;

public class class_3218 extends class_1937 {
    public Iterable<class_1297> method_27909() {
        return entities;
    }
    public class_1297 method_66347(java.util.UUID uuid) {
        for (class_1297 entity : entities) {
            if (entity.method_5667().equals(uuid)) return entity;
        }
        return null;
    }
    public java.util.List<class_3222> method_18456() {
        java.util.List<class_3222> players = new java.util.ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity instanceof class_3222 player) players.add(player);
        }
        return players;
    }

    private final class_26 persistentStateManager = new class_26();

    public class_26 method_17983() {
        return persistentStateManager;
    }

    private final class_4153 pointOfInterestStorage = new class_4153();

    public class_4153 method_19494() {
        return pointOfInterestStorage;
    }

    /** The server this world runs on (a world made on its own gets a server of its own). */
    private net.minecraft.server.MinecraftServer server = new net.minecraft.server.MinecraftServer();

    {
        server.addWorld(this);
    }

    public net.minecraft.server.MinecraftServer method_8503() {
        return server;
    }

    private final class_3215 chunkManager = new class_3215();

    public class_3215 method_14178() {
        return chunkManager;
    }

    /** Particles are shown on clients, which are not rebuilt: none are sent. */
    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return 0;
    }

    /** World events are shown on clients, which are not rebuilt. */
    public void method_20290(int eventId, class_2338 pos, int data) {
    }

    private final class_1928 gameRules = new class_1928();

    public class_1928 method_64395() {
        return gameRules;
    }

    private long seed;

    public long method_8412() {
        return seed;
    }

    private final class_3218.SpawnPoint spawnPoint = new class_3218.SpawnPoint(new class_2338(0, 0, 0));

    public class_3218.SpawnPoint method_74854() {
        return spawnPoint;
    }

    /** The world's spawn point (no caller names its type). */
    public static final class SpawnPoint {
        private final class_2338 pos;

        SpawnPoint(class_2338 pos) {
            this.pos = pos;
        }

        public class_2338 method_74897() {
            return pos;
        }
    }
}
