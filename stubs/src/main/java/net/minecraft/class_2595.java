// Stand-in for the game's class class_2595 (the game is not served): called members only.
package net.minecraft;

public class class_2595 extends class_2586 implements class_8934 {
    private final class_1799[] items = new class_1799[27];

    {
        java.util.Arrays.fill(items, class_1799.field_8037);
    }
    private class_5321<class_52> lootTable;
    private long lootTableSeed;

    public class_2595(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public void method_54867(class_5321<class_52> lootTable, long seed) {
        this.lootTable = lootTable;
        this.lootTableSeed = seed;
    }

    @Override
    public class_5321<class_52> method_54869() {
        return lootTable;
    }

    @Override
    public long method_54870() {
        return lootTableSeed;
    }

    @Override
    public void method_11285(class_5321<class_52> lootTable) {
        this.lootTable = lootTable;
    }

    @Override
    public int method_5439() {
        return items.length;
    }

    /**
     * Stores and reads stacks as given, unlike the game's chest, which first rolls any pending
     * loot table.
     */
    @Override
    public void method_5447(int slot, class_1799 stack) {
        items[slot] = stack;
    }

    public class_1799 method_5438(int slot) {
        return items[slot];
    }
}
