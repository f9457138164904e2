// Stand-in for the game's class class_2791 (the game is not served): called members only.
package net.minecraft;

public class class_2791 implements class_5539 {
    private final class_1923 pos;
    private final class_5539 heightLimit;
    private final class_2826[] sections;
    private final java.util.Map<class_2338, class_2586> blockEntities = new java.util.LinkedHashMap<>();
    /** Positions whose block entity data still awaits loading; none are ever pending here. */
    private final java.util.Set<class_2338> pendingBlockEntities = new java.util.HashSet<>();
    private boolean needsSaving;

    public class_2791(class_1923 pos, class_5539 heightLimit) {
        this.pos = pos;
        this.heightLimit = heightLimit;
        this.sections = new class_2826[(heightLimit.method_31600() - heightLimit.method_31607() + 16) >> 4];
        for (int i = 0; i < sections.length; i++) sections[i] = new class_2826();
    }

    public class_1923 method_12004() {
        return pos;
    }

    @Override
    public int method_31607() {
        return heightLimit.method_31607();
    }

    @Override
    public int method_31600() {
        return heightLimit.method_31600();
    }

    public class_2826[] method_12006() {
        return sections;
    }

    public class_2680 method_8320(class_2338 pos) {
        int y = pos.method_10264();
        if (y < method_31607() || y > method_31600()) return class_2246.field_10124.method_9564();
        return sections[method_31602(y)].method_12254(pos.method_10263() & 15, y & 15, pos.method_10260() & 15);
    }

    public class_2586 method_12024(class_2338 pos) {
        return blockEntities.get(pos);
    }

    public void method_12007(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    public void method_12041(class_2338 pos) {
        blockEntities.remove(pos);
    }

    public java.util.Set<class_2338> method_12021() {
        return pendingBlockEntities;
    }

    public void method_65063() {
        needsSaving = true;
    }

    /** The y of the highest non-air block in the column (local x and z), or one below the bottom. */
    public int method_12005(class_2902.class_2903 type, int x, int z) {
        for (int y = method_31600(); y >= method_31607(); y--)
            if (!method_8320(new class_2338(x, y, z)).method_26215()) return y;
        return method_31607() - 1;
    }
    /** Whether the chunk still awaits an upgrade of old data; nothing is upgraded here. */
    public boolean method_39461() {
        return false;
    }

    /** Biomes are not placed here. */
    public void method_38257(BiomeSupplier supplier, class_7138.Sampler sampler) {
    }

    /** No biomes are placed here, so there is none to give. */
    public class_6880<class_1959> method_16359(int x, int y, int z) {
        return null;
    }

    /** What method_38257 takes; no caller names its type. */
    @FunctionalInterface
    public interface BiomeSupplier {
        class_6880<class_1959> biome(int x, int y, int z, class_7138.Sampler sampler);
    }
}
