// Stand-in for the game's class class_3417 (the game is not served): called members only.
package net.minecraft;

/**
 * Each sound here gets a fixed 16-block range through method_47909, whereas most of the game's
 * sound events have no fixed range.
 */
public class class_3417 {
    public static final class_3414 field_14574 = of("field_14574");
    public static final class_3414 field_14757 = of("field_14757");
    public static final class_3414 field_14798 = of("field_14798");
    public static final class_3414 field_14904 = of("field_14904");
    public static final class_3414 field_15060 = of("field_15060");
    public static final class_3414 field_15115 = of("field_15115");
    public static final class_3414 field_49045 = of("field_49045");
    public static final class_3414 field_49924 = of("field_49924");
    public static final class_6880.class_6883<class_3414> field_49044 = holder("field_49044");
    public static final class_6880.class_6883<class_3414> field_14717 = holder("field_14717");
    public static final class_3414 field_14910 = of("field_14910");
    public static final class_3414 field_38830 = of("field_38830");
    public static final class_3414 field_15079 = of("field_15079");
    public static final class_3414 field_49784 = of("field_49784");
    public static final class_3414 field_49785 = of("field_49785");
    public static final class_3414 field_14999 = of("field_14999");
    public static final class_3414 field_14840 = of("field_14840");
    public static final class_3414 field_14625 = of("field_14625");
    public static final class_3414 field_15016 = of("field_15016");

    /** The real sound ids are not known here: each sound is named after its field. */
    private static class_3414 of(String name) {
        return class_3414.method_47909(class_2960.method_60656(name), 16.0F);
    }

    private static class_6880.class_6883<class_3414> holder(String name) {
        return new class_6880.class_6883<>(of(name));
    }

    public static final class_3414 field_14792 = of("field_14792");

    public static final class_3414 field_14802 = of("field_14802");

    public static final class_3414 field_14970 = of("field_14970");

    public static final class_6880.class_6883<class_3414> field_15152 = holder("field_15152");

    public static final class_3414 field_14703 = of("field_14703");

    public static final class_3414 field_14846 = of("field_14846");

    public static final class_3414 field_14879 = of("field_14879");

    public static final class_3414 field_15119 = of("field_15119");
}
