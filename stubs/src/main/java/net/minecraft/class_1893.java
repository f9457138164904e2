// Stand-in for the game's class class_1893 (the game is not served): called members only.
package net.minecraft;

/**
 * Holds enchantment keys as constants, each built by key under the enchantment registry and
 * appended to KEYS as the fields initialise, so KEYS follows declaration order; KEYS must stay
 * declared above the first key or adding to it throws.
 */
public class class_1893 {
    /** Every key below, in order; the enchantment registry is filled from them when it is created. */
    static final java.util.List<class_5321<class_1887>> KEYS = new java.util.ArrayList<>();

    public static final class_5321<class_1887> field_23071 = key("field_23071");

    public static final class_5321<class_1887> field_38223 = key("field_38223");

    public static final class_5321<class_1887> field_50157 = key("field_50157");

    public static final class_5321<class_1887> field_50158 = key("field_50158");

    public static final class_5321<class_1887> field_50159 = key("field_50159");

    public static final class_5321<class_1887> field_9101 = key("field_9101");

    public static final class_5321<class_1887> field_9103 = key("field_9103");

    public static final class_5321<class_1887> field_9104 = key("field_9104");

    public static final class_5321<class_1887> field_9105 = key("field_9105");

    public static final class_5321<class_1887> field_9106 = key("field_9106");

    public static final class_5321<class_1887> field_9110 = key("field_9110");

    public static final class_5321<class_1887> field_9111 = key("field_9111");

    public static final class_5321<class_1887> field_9115 = key("field_9115");

    public static final class_5321<class_1887> field_9116 = key("field_9116");

    public static final class_5321<class_1887> field_9118 = key("field_9118");

    public static final class_5321<class_1887> field_9119 = key("field_9119");

    public static final class_5321<class_1887> field_9121 = key("field_9121");

    public static final class_5321<class_1887> field_9124 = key("field_9124");

    public static final class_5321<class_1887> field_9126 = key("field_9126");

    public static final class_5321<class_1887> field_9127 = key("field_9127");

    public static final class_5321<class_1887> field_9128 = key("field_9128");

    public static final class_5321<class_1887> field_9129 = key("field_9129");

    public static final class_5321<class_1887> field_9131 = key("field_9131");

    /**
     * The game's ids are not known here; each key is named after its field.
     */
    private static class_5321<class_1887> key(String name) {
        class_5321<class_1887> key = class_5321.method_29179(class_7924.field_41265, class_2960.method_60656(name));
        KEYS.add(key);
        return key;
    }
}
