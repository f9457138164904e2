// Stand-in for the game's class class_5134 (the game is not served): called members only.
package net.minecraft;

public class class_5134 {
    public static final class_6880<EntityAttribute> field_23716 = attribute("field_23716");
    public static final class_6880<EntityAttribute> field_23717 = attribute("field_23717");
    public static final class_6880<EntityAttribute> field_23718 = attribute("field_23718");
    public static final class_6880<EntityAttribute> field_23719 = attribute("field_23719");
    public static final class_6880<EntityAttribute> field_23721 = attribute("field_23721");
    public static final class_6880<EntityAttribute> field_23724 = attribute("field_23724");

    /** The real attribute ids are not known here: each attribute is named after its field. */
    private static class_6880<EntityAttribute> attribute(String name) {
        return class_6880.method_40223(new EntityAttribute(name));
    }
}
