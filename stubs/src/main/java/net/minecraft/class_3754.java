// Stand-in for the game's class class_3754 (the game is not served): called members only.
package net.minecraft;

public class class_3754 extends class_2794 {
    private final class_6880<class_5284> settings;

    public class_3754(BiomeSource biomeSource, class_6880<class_5284> settings) {
        super(biomeSource);
        this.settings = settings;
    }

    public class_6880<class_5284> method_41541() {
        return settings;
    }
}
