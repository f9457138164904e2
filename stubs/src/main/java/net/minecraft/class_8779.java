// Stand-in for the game's class class_8779 (the game is not served): called members only.
package net.minecraft;

/** A loaded advancement: the names of its criteria (its id is the loader's key). */
public class class_8779 {
    final java.util.Set<String> criteria;

    public class_8779(java.util.Set<String> criteria) {
        this.criteria = java.util.Set.copyOf(criteria);
    }
}
