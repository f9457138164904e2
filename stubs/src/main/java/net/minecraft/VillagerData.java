// Stand-in for the game's villager data (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** A villager's data: its profession entry. */
public record VillagerData(class_6880<class_3852> comp_3521) {
    public VillagerData method_16921(class_6880<class_3852> profession) {
        return new VillagerData(profession);
    }
}
