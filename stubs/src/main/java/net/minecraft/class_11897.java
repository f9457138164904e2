// Stand-in for the game's class class_11897 (the game is not served): called members only.
package net.minecraft;

public class class_11897 {
    private final class_5455 registries;

    private class_11897(class_5455 registries) {
        this.registries = registries;
    }

    public static class_11897 method_74159(class_5455 registries) {
        return new class_11897(registries);
    }
}
