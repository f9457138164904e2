// Stand-in for the game's class class_5868 (the game is not served): called members only.
package net.minecraft;

public class class_5868 {
    private final class_2794 generator;
    private final class_5539 height;

    public class_5868(class_2794 generator, class_5539 height) {
        this.generator = generator;
        this.height = height;
    }
}
