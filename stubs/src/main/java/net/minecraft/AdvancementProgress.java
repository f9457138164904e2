// Stand-in for the game's advancement progress (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** One player's progress on one advancement: done once every criterion of it is granted. */
public class AdvancementProgress {
    private final java.util.Set<String> criteria;
    /** The criteria granted so far. */
    private final java.util.Set<String> granted = new java.util.LinkedHashSet<>();

    AdvancementProgress(java.util.Set<String> criteria) {
        this.criteria = criteria;
    }

    public boolean method_740() {
        return !criteria.isEmpty() && granted.containsAll(criteria);
    }

    /** Grants a criterion of the advancement; false for one it does not have or already granted. */
    boolean grant(String criterion) {
        return criteria.contains(criterion) && granted.add(criterion);
    }
}
