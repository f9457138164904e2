// Stand-in for the game's class class_1972 (the game is not served): called members only.
package net.minecraft;

// Keys of the biomes the callers name. Their ids are not given by any caller, so each id is its
// field name.
public class class_1972 {
    public static final class_5321<class_1959> field_9409 = key("field_9409");
    public static final class_5321<class_1959> field_9412 = key("field_9412");
    public static final class_5321<class_1959> field_9415 = key("field_9415");
    public static final class_5321<class_1959> field_9420 = key("field_9420");
    public static final class_5321<class_1959> field_9423 = key("field_9423");
    public static final class_5321<class_1959> field_9424 = key("field_9424");
    public static final class_5321<class_1959> field_9440 = key("field_9440");
    public static final class_5321<class_1959> field_9451 = key("field_9451");
    public static final class_5321<class_1959> field_9462 = key("field_9462");
    public static final class_5321<class_1959> field_9473 = key("field_9473");
    public static final class_5321<class_1959> field_34474 = key("field_34474");
    public static final class_5321<class_1959> field_35111 = key("field_35111");
    public static final class_5321<class_1959> field_35117 = key("field_35117");
    public static final class_5321<class_1959> field_42720 = key("field_42720");

    /** Every biome named above, in field order. */
    public static final java.util.List<class_5321<class_1959>> KEYS = java.util.List.of(field_9409, field_9412, field_9415,
            field_9420, field_9423, field_9424, field_9440, field_9451, field_9462, field_9473, field_34474, field_35111,
            field_35117, field_42720);

    private static class_5321<class_1959> key(String name) {
        return class_5321.method_29179(class_7924.field_41236, class_2960.method_60656(name));
    }
}
