// Stand-in for the game's class class_5602 (the game is not served): called members only.
package net.minecraft;

import java.util.List;

/**
 * The game's own model layer ids. Their real names are not known here, so each id is named after
 * its field; they only serve as distinct keys.
 */
public final class class_5602 {
    public static final class_5601 field_27577 = layer("field_27577");
    public static final class_5601 field_27584 = layer("field_27584");
    public static final class_5601 field_27623 = layer("field_27623");
    public static final class_5601 field_27631 = layer("field_27631");
    public static final class_5601 field_27675 = layer("field_27675");
    public static final class_5601 field_27684 = layer("field_27684");
    public static final class_5601 field_38328 = layer("field_38328");
    public static final class_5601 field_55121 = layer("field_55121");
    public static final class_5601 field_61702 = layer("field_61702");
    public static final class_5601 field_61703 = layer("field_61703");
    public static final class_5601 field_61704 = layer("field_61704");
    public static final class_5601 field_61705 = layer("field_61705");
    public static final class_5601 field_61706 = layer("field_61706");
    public static final class_5601 field_61707 = layer("field_61707");
    /** An equipment layer set; its layers are the game's and are not rebuilt, so it is empty. */
    public static final class_11677<class_5601> field_61701 = new class_11677<>(List.of());

    private class_5602() {
    }

    private static class_5601 layer(String name) {
        return new class_5601(class_2960.method_60656(name), "main");
    }
}
