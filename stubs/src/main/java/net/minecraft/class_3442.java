// Stand-in for the game's class class_3442 (the game is not served): called members only.
package net.minecraft;

public class class_3442 {
    private final java.util.Map<class_3445<?>, Integer> values = new java.util.HashMap<>();

    public int method_15025(class_3445<?> stat) {
        return values.getOrDefault(stat, 0);
    }
}
