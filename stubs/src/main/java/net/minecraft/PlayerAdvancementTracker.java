// Stand-in for the game's per-player advancement tracker (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public class PlayerAdvancementTracker {
    /** Progress by advancement, made on first use. */
    private final java.util.Map<class_8779, AdvancementProgress> progress = new java.util.HashMap<>();

    public AdvancementProgress method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria));
    }

    /** Grants the criterion; true when it was not granted before. */
    public boolean method_12878(class_8779 advancement, String criterion) {
        return method_12882(advancement).grant(criterion);
    }
}
