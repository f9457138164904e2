// Stand-in for the game's class class_5607 (the game is not served): called members only.
package net.minecraft;

public final class class_5607 {
    private final class_5609 data;
    private final int width;
    private final int height;

    private class_5607(class_5609 data, int width, int height) {
        this.data = data;
        this.width = width;
        this.height = height;
    }

    public static class_5607 method_32110(class_5609 data, int width, int height) {
        return new class_5607(data, width, height);
    }

    public class_630 method_32109() {
        return data.method_32111().bake();
    }

    public class_5607 method_62137(class_9953 transformer) {
        return new class_5607(transformer.apply(data), width, height);
    }
}
