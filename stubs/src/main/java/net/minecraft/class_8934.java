// Stand-in for the game's class class_8934 (the game is not served): called members only.
package net.minecraft;

/** A container whose contents may still come from a loot table. */
public interface class_8934 {
    class_5321<class_52> method_54869();

    long method_54870();

    void method_11285(class_5321<class_52> lootTable);

    class_1937 method_10997();

    int method_5439();

    void method_5447(int slot, class_1799 stack);

    void method_5431();
}
