// Stand-in for the game's class class_1646 (the game is not served): called members only.
package net.minecraft;

public class class_1646 extends class_1308 {
    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    /** A new villager has a profession entry of its own, outside any registry (no profession). */
    private VillagerData villagerData = new VillagerData(class_6880.method_40223(new class_3852()));

    public VillagerData method_7231() {
        return villagerData;
    }

    public void method_7195(VillagerData data) {
        this.villagerData = data;
    }

    private int experience;

    /** Whether a player is trading with this villager; trading is not rebuilt, so never. */
    public boolean method_18009() {
        return false;
    }

    public void method_19625(int experience) {
        this.experience = experience;
    }
}
