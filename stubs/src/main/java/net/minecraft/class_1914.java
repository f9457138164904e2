// Stand-in for the game's class class_1914 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;

/** A trade: what is asked for, what is sold, and how often it can be used. */
public class class_1914 {
    private final class_9306 first;
    private final Optional<class_9306> second;
    private final class_1799 sell;
    private final int maxUses;
    private final int merchantExperience;
    private final float priceMultiplier;

    public class_1914(class_9306 first, Optional<class_9306> second, class_1799 sell, int maxUses,
            int merchantExperience, float priceMultiplier) {
        this.first = first;
        this.second = second;
        this.sell = sell;
        this.maxUses = maxUses;
        this.merchantExperience = merchantExperience;
        this.priceMultiplier = priceMultiplier;
    }

    public class_1799 method_8250() {
        return sell;
    }
}
