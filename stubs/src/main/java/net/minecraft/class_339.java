// Stand-in for the game's class class_339 (the game is not served): called members only.
package net.minecraft;

/**
 * method_25367 always gives false here because nothing sets the hovered flag, whereas the game
 * sets it from the mouse position while drawing the widget.
 */
public class class_339 extends class_364 {
    public boolean field_22763 = true;
    private int x;
    private int y;
    private int width;
    private int height;
    private class_2561 message;
    private boolean hovered;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public int method_46427() {
        return y;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public int method_25368() {
        return width;
    }

    public void method_25358(int width) {
        this.width = width;
    }

    public int method_25364() {
        return height;
    }

    public boolean method_25367() {
        return hovered;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    /** Draws the widget itself; the plain widget draws nothing. */
    protected void method_75752(class_332 graphics, int mouseX, int mouseY, float delta) {
    }
}
