// Stand-in for the game's class class_1747 (the game is not served): called members only.
package net.minecraft;

public class class_1747 extends class_1792 {
    public class_1747(class_1793 properties) {
        super(properties);
    }
}
