// Stand-in for the game's class class_1937 (the game is not served): called members only.
package net.minecraft;

public class class_1937 implements class_1922, class_5539 {
    private boolean raining;
    /** Starts or stops rain in this world. */
    public void setRaining(boolean raining) {
        this.raining = raining;
    }
    public boolean method_8419() {
        return raining;
    }
    /** Rain reaches a block whenever it rains (sky light and biomes are not modelled). */
    public boolean method_22348(class_2338 pos) {
        return method_8419();
    }
    final java.util.List<class_1297> entities = new java.util.ArrayList<>();
    /** Adds the entity to this world's entity list. */
    public boolean method_8649(class_1297 entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }
    /** Entities of the type whose boxes touch the box and that pass the predicate, in spawn order. */
    public <T extends class_1297> java.util.List<T> method_8390(Class<T> type, class_238 box, java.util.function.Predicate<? super T> predicate) {
        java.util.List<T> found = new java.util.ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && !entity.method_31481() && entity.method_5829().method_994(box)
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }
    /** The nearest player within maxDistance (any distance when negative) that passes the predicate. */
    public class_1657 method_8604(double x, double y, double z, double maxDistance, java.util.function.Predicate<class_1297> predicate) {
        class_1657 best = null;
        double bestDistance = -1.0;
        for (class_1297 entity : entities) {
            if (!(entity instanceof class_1657 player) || entity.method_31481() || !predicate.test(player)) continue;
            double distance = player.method_73189().method_1025(new class_243(x, y, z));
            if ((maxDistance < 0.0 || distance < maxDistance * maxDistance) && (best == null || distance < bestDistance)) {
                best = player;
                bestDistance = distance;
            }
        }
        return best;
    }
    /** No client world is built here: every world is a server world. */
    public boolean method_8608() {
        return false;
    }
    private class_5455 registries = new class_5455();

    public class_5455 method_30349() {
        return registries;
    }


    private final DamageSources damageSources = new DamageSources();

    public DamageSources method_48963() {
        return damageSources;
    }

    /** Sound output is not rebuilt: nothing is played. */
    public void method_43128(class_1297 except, double x, double y, double z, class_3414 sound, class_3419 category,
            float volume, float pitch) {
    }

    /** Particles are rendering: nothing is shown. */
    public void method_8406(class_2394 particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    private final java.util.Map<class_2338, class_2680> blockStates = new java.util.HashMap<>();

    /** The state set at the position, or air where none was set. */
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blockStates.get(pos);
        return state == null ? class_2246.field_10124.method_9564() : state;
    }

    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2338 key = new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260());
        blockStates.put(key, state);
        // A block that provides a block entity gets a new one; any other block has none.
        blockEntities.remove(key);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(key, state);
            if (blockEntity != null) {
                blockEntity.world = this;
                blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.HashMap<>();

    /** The block entity at the position, or null where there is none. */
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(new class_2338(pos.method_10263(), pos.method_10264(), pos.method_10260()));
    }

    public class_3610 method_8316(class_2338 pos) {
        return method_8320(pos).method_26227();
    }

    public boolean method_22347(class_2338 pos) {
        return method_8320(pos).method_26215();
    }

    private int bottomY = -64;

    private int worldHeight = 384;

    public int method_31607() {
        return bottomY;
    }

    /** The highest block y inside the world. */
    public int method_31600() {
        return bottomY + worldHeight - 1;
    }

    /** One above the highest non-air block set in the column, or the bottom when there is none. */
    public int method_8624(class_2902.class_2903 type, int x, int z) {
        int top = bottomY;
        for (java.util.Map.Entry<class_2338, class_2680> entry : blockStates.entrySet()) {
            class_2338 pos = entry.getKey();
            if (pos.method_10263() == x && pos.method_10260() == z && !entry.getValue().method_26215()) {
                top = Math.max(top, pos.method_10264() + 1);
            }
        }
        return top;
    }

    /** The entity in this world with the network id, or null. */
    public class_1297 method_8469(int id) {
        for (class_1297 entity : entities) {
            if (entity.method_5628() == id) return entity;
        }
        return null;
    }

    /** True when no colliding block set in this world overlaps the box (entities do not block). */
    public boolean method_8587(class_1297 entity, class_238 box) {
        // A small box looks up the blocks it spans; a box spanning more blocks than are set walks the set ones.
        int x0 = (int) Math.floor(box.field_1323), x1 = (int) Math.ceil(box.field_1320) - 1;
        int y0 = (int) Math.floor(box.field_1322), y1 = (int) Math.ceil(box.field_1325) - 1;
        int z0 = (int) Math.floor(box.field_1321), z1 = (int) Math.ceil(box.field_1324) - 1;
        if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) <= blockStates.size()) {
            for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
                class_2338 pos = new class_2338(x, y, z);
                class_2680 state = blockStates.get(pos);
                if (state != null && !state.method_26220(this, pos).method_1110() && new class_238(pos).method_994(box)) {
                    return false;
                }
            }
            return true;
        }
        for (java.util.Map.Entry<class_2338, class_2680> entry : blockStates.entrySet()) {
            if (!entry.getValue().method_26220(this, entry.getKey()).method_1110()
                    && new class_238(entry.getKey()).method_994(box)) {
                return false;
            }
        }
        return true;
    }

    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("overworld"));

    public static final class_5321<class_1937> field_25180 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_nether"));

    public static final class_5321<class_1937> field_25181 = class_5321.method_29179(class_7924.field_41223, class_2960.method_60656("the_end"));

    /** The key of this world; a world is the overworld unless given another key. */
    private class_5321<class_1937> registryKey = field_25179;

    public class_5321<class_1937> method_27983() {
        return registryKey;
    }

    /** Makes this world another dimension (a plain setter; the game fixes it when the world is made). */
    public void setRegistryKey(class_5321<class_1937> key) {
        this.registryKey = key;
    }

    private long time;

    /** The world's tick count. */
    public long method_75260() {
        return time;
    }

    /** Sets the world's tick count (a plain setter; the server's tick moves it on). */
    public void setTime(long time) {
        this.time = time;
    }

    /** Every position of a stand-in world is loaded. */
    public boolean method_22340(class_2338 pos) {
        return true;
    }

    /**
     * Walks the blocks the segment passes through, in order, and stops at the first whose collision
     * shape (taken as a full block) is not empty; fluids are not tested. A ray that hits nothing
     * gives a missed result at its end. The side is the face entered (null for the start block, and
     * for a bottom face: class_2350 has no downward direction here).
     */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start;
        class_243 to = context.end;
        double dx = to.field_1352 - from.field_1352, dy = to.field_1351 - from.field_1351, dz = to.field_1350 - from.field_1350;
        int x = (int) Math.floor(from.field_1352), y = (int) Math.floor(from.field_1351), z = (int) Math.floor(from.field_1350);
        int stepX = dx > 0 ? 1 : -1, stepY = dy > 0 ? 1 : -1, stepZ = dz > 0 ? 1 : -1;
        double deltaX = dx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
        double deltaY = dy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
        double deltaZ = dz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
        double nextX = dx == 0 ? Double.MAX_VALUE : (stepX > 0 ? x + 1 - from.field_1352 : from.field_1352 - x) * deltaX;
        double nextY = dy == 0 ? Double.MAX_VALUE : (stepY > 0 ? y + 1 - from.field_1351 : from.field_1351 - y) * deltaY;
        double nextZ = dz == 0 ? Double.MAX_VALUE : (stepZ > 0 ? z + 1 - from.field_1350 : from.field_1350 - z) * deltaZ;
        class_2350 side = null;
        while (true) {
            class_2338 pos = new class_2338(x, y, z);
            if (!method_8320(pos).method_26220(this, pos).method_1110()) {
                class_243 hit = new class_238(pos).method_992(from, to).orElse(from);
                return new class_3965(hit, side, pos, false);
            }
            double t = Math.min(nextX, Math.min(nextY, nextZ));
            if (t > 1.0) {
                break;
            }
            if (t == nextX) {
                x += stepX;
                nextX += deltaX;
                side = stepX > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (t == nextY) {
                y += stepY;
                nextY += deltaY;
                side = stepY > 0 ? null : class_2350.field_11036;
            } else {
                z += stepZ;
                nextZ += deltaZ;
                side = stepZ > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
        }
        return new class_3965(to, side, class_2338.method_49638(to), true);
    }

    /** Sound output is not rebuilt. */
    public void method_8396(class_1297 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    /** Explosions are physics: nothing is broken or hurt here. */
    public void method_55117(class_1297 entity, class_1282 source, class_5362 behavior, double x, double y, double z,
            float power, boolean createFire, class_7867 sourceType) {
    }
    /** Every chunk of a stand-in world is present. */
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    /** What an explosion comes from. */
    public enum class_7867 {
        field_40888,
        field_40891
    }

    private final Border border = new Border();

    public Border method_8621() {
        return border;
    }

    /** What method_8621 gives; no caller names its type. A square centred on a point. */
    public static final class Border {
        private double centerX;
        private double centerZ;
        private double size = 59_999_968;

        public double method_11964() {
            return centerX;
        }

        public double method_11980() {
            return centerZ;
        }

        public double method_11965() {
            return size;
        }

        public double method_11976() {
            return centerX - size / 2;
        }

        public double method_11963() {
            return centerX + size / 2;
        }

        public double method_11958() {
            return centerZ - size / 2;
        }

        public double method_11977() {
            return centerZ + size / 2;
        }

        public void method_11978(double x, double z) {
            this.centerX = x;
            this.centerZ = z;
        }

        public void method_11969(double size) {
            this.size = size;
        }
    }

    public final class_5819 field_9229 = class_5819.method_43049(0L);

    /** Updates watchers of the block: networking is not rebuilt, so nothing is sent. */
    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {
    }

    /** Loading chunks is not rebuilt here: no chunk is loaded, so this gives null. */
    public class_2818 method_8497(int chunkX, int chunkZ) {
        return null;
    }

    /** Breaks the block into air; false when there was only air. Drops are not rebuilt. */
    public boolean method_8651(class_2338 pos, boolean drop, class_1297 breaker) {
        if (method_8320(pos).method_26215()) {
            return false;
        }
        return method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Loaded when the position's chunk is (method_8393). */
    public boolean method_37118(class_2338 pos) {
        return method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    /** Entity status signals go to watching clients, which are not rebuilt here. */
    public void method_8421(class_1297 entity, byte status) {
    }
}
