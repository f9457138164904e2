// Stand-in for the game's class class_1525 (the game is not served): called members only.
package net.minecraft;

public class class_1525 extends class_1512 {
    public class_1525(class_1510 dragon) {
        super(dragon);
    }
    private class_1309 field_7062;

    /** Aims the phase at the target. */
    public void method_6862(class_1309 target) {
        this.field_7062 = target;
    }

}
