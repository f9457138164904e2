// Stand-in for the game's per-player advancement tracker (the game is not served; its callers never name the class, so the number is assumed): called members only.
package net.minecraft;

public class class_2985 {
    /** Progress by advancement, made on first use. */
    private final java.util.Map<class_8779, class_167> progress = new java.util.HashMap<>();

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement, a -> new class_167(a.criteria));
    }

    /** Grants the criterion; true when it was not granted before. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        return method_12882(advancement).grant(criterion);
    }
}
