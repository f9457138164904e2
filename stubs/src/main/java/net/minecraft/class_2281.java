// Stand-in for the game's class class_2281 (the game is not served): called members only.
package net.minecraft;

public class class_2281 extends class_2248 implements class_2343 {
    public static final class_2769<class_2350> field_10768 = class_2769.ofEnum("facing", class_2350.class);
    public static final class_2769<class_2745> field_10770 = class_2769.ofEnum("type", class_2745.class);

    public class_2281(class_4970.class_2251 settings) {
        super(settings);
    }

    // The side on which the other half of a double chest sits: a quarter turn from the facing,
    // one way for each half.
    public static class_2350 method_9758(class_2680 state) {
        class_2350 facing = state.method_11654(field_10768);
        if (facing == null) facing = class_2350.field_11043;
        class_2350 clockwise = switch (facing) {
            case field_11043 -> class_2350.field_11034;
            case field_11034 -> class_2350.field_11035;
            case field_11035 -> class_2350.field_11039;
            case field_11039 -> class_2350.field_11043;
            default -> facing;
        };
        return state.method_11654(field_10770) == class_2745.field_12574 ? clockwise : clockwise.method_10153();
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_2595(pos, state);
    }
}
