// Stand-in for the game's class class_315 (the game is not served): the client's options, called members only.
package net.minecraft;

public class class_315 {
    public final class_304 field_1832 = new class_304("field_1832", class_3675.class_307.field_1668, -1, null);
    public final class_304 field_1904 = new class_304("field_1904", class_3675.class_307.field_1668, -1, null);
    private class_5498 perspective = class_5498.field_26664;

    public class_5498 method_31044() {
        return perspective;
    }
}
