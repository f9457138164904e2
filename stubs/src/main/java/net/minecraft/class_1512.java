// Stand-in for the game's class class_1512 (the game is not served): called members only.
package net.minecraft;

public class class_1512 {
    protected final class_1510 field_7036;

    public class_1512(class_1510 dragon) {
        this.field_7036 = dragon;
    }
    /** The phase type this instance was made for; set by the dragon's phase manager. */
    class_1527<?> type;

    public class_1527<?> method_6849() {
        return type;
    }

}
