// Stand-in for the game's class class_1352 (the game is not served): called members only.
package net.minecraft;

public abstract class class_1352 {
    private final java.util.EnumSet<class_4134> controls = java.util.EnumSet.noneOf(class_4134.class);

    public abstract boolean method_6264();

    public boolean method_6266() {
        return method_6264();
    }

    public void method_6269() {
    }

    public void method_6270() {
    }

    public void method_6268() {
    }

    public boolean method_38846() {
        return false;
    }

    public void method_6265(java.util.EnumSet<class_4134> controls) {
        this.controls.clear();
        this.controls.addAll(controls);
    }

    public enum class_4134 {
        field_18405,
        field_18406,
        field_18407,
        field_18408
    }
}
