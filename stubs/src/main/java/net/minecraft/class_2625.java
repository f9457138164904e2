// Stand-in for the game's class class_2625 (the game is not served): called members only.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 field_43295 = new class_8242();
    private class_8242 field_43296 = new class_8242();
    private boolean field_43297;

    public class_2625(class_2338 pos, class_2680 state) {
        super(pos, state);
    }

    public boolean method_49840(class_8242 text, boolean front) {
        if (front) field_43295 = text;
        else field_43296 = text;
        return true;
    }

    public class_8242 method_49853() {
        return field_43295;
    }

    public class_8242 method_49854() {
        return field_43296;
    }
}
