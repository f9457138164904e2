// Stand-in for the game's tameable animal (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** An animal that can be tamed and told to sit (the common base of parrots and wolves). */
public class TameableAnimal extends class_1429 {
    private class_1309 owner;
    private boolean sitting;

    public TameableAnimal(class_1299<? extends TameableAnimal> type, class_1937 world) {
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
