// Stand-in for the game's class class_437 (the game is not served): called members only.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a screen's title, client, font, size and children; init stores the first four, clears the
 * children and calls method_25426 so they are added again. Drawing and input methods do nothing in
 * this stub, and method_25419 sets no screen.
 */
public class class_437 {
    protected final class_2561 field_22785;
    protected class_310 field_22787;
    protected class_327 field_22793;
    public int field_22789;
    public int field_22790;
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    protected void method_25426() {
    }

    /** Called when the client shows this screen: takes the client, its font and size, then lays the screen out anew. */
    public void init(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        method_25426();
    }

    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    public void method_25420(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    public void method_25393() {
    }

    public boolean method_25421() {
        return true;
    }

    /**
     * Whether the escape key closes the screen.
     */
    public boolean method_25422() {
        return true;
    }

    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(null);
        }
    }

    public void method_25432() {
    }

    public boolean method_25404(class_11908 event) {
        return false;
    }

    public boolean method_25401(double mouseX, double mouseY, double horizontal, double vertical) {
        return false;
    }

    public boolean method_25402(class_11909 event, boolean doubleClick) {
        return false;
    }

    public boolean method_25403(class_11909 event, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(class_11909 event) {
        return false;
    }

    protected <T extends class_364> T method_37063(T child) {
        children.add(child);
        return child;
    }

    public List<? extends class_364> method_25396() {
        return children;
    }

    public void method_47413(class_332 graphics, int mouseX, int mouseY, float delta) {
    }

    public void method_57728(class_332 graphics, float delta) {
    }

    public void method_57736(class_332 graphics, int x, int y, int width, int height) {
    }

    public void method_57734(class_332 graphics) {
    }

    public void method_52752(class_332 graphics) {
    }
}
