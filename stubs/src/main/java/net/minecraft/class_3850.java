// Stand-in for the game's class class_3850 (the game is not served): called members only.
package net.minecraft;

/** A villager's data: its profession entry. */
public record class_3850(class_6880<class_3852> comp_3521) {
    public class_3850 method_16921(class_6880<class_3852> profession) {
        return new class_3850(profession);
    }
}
