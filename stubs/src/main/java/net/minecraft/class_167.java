// Stand-in for the game's advancement progress (the game is not served; its callers never name the class, so the number is assumed): called members only.
package net.minecraft;

public class class_167 {
    /** The criteria granted so far. */
    private final java.util.Set<String> granted = new java.util.LinkedHashSet<>();

    /** Each advancement the mod grants has one criterion, so any granted criterion completes it. */
    public boolean method_740() {
        return !granted.isEmpty();
    }

    boolean grant(String criterion) {
        return granted.add(criterion);
    }
}
