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

    /** Saved states live in the save folder's data/ (another dimension's in dimensions/<namespace>/<path>/data/). */
    private final SavedDataManager persistentStateManager = new SavedDataManager(() -> {
        java.nio.file.Path root = method_8503().method_27050(class_5218.field_24188);
        class_2960 id = method_27983().method_29177();
        return method_27983() == class_1937.field_25179 ? root.resolve("data")
                : root.resolve("dimensions").resolve(id.method_12836()).resolve(id.method_12832()).resolve("data");
    });

    public SavedDataManager method_17983() {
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

    private final ServerChunkManager chunkManager = new ServerChunkManager();

    public ServerChunkManager method_14178() {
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
