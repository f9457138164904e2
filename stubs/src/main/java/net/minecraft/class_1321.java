// Stand-in for the game's class class_1321 (the game is not served): called members only.
package net.minecraft;

/** An animal that can be tamed and told to sit (the common base of parrots and wolves). */
public class class_1321 extends class_1429 {
    private class_1309 owner;
    private boolean sitting;

    public class_1321(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
    }

    public boolean method_24345() {
        return sitting;
    }

    public boolean method_6181() {
        return owner != null;
    }

    public class_1309 method_35057() {
        return owner;
    }
}
