// Stand-in for the game's advancement loader (the game is not served; its callers never name the class, so the number is assumed): called members only.
package net.minecraft;

public class class_2989 {
    /** Advancements by id. */
    private final java.util.Map<class_2960, class_8779> byId = new java.util.LinkedHashMap<>();

    public class_8779 method_12896(class_2960 id) {
        return byId.get(id);
    }
}
