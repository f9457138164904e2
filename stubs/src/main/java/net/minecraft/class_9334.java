// Stand-in for the game's class class_9334 (the game is not served): called members only.
package net.minecraft;

/**
 * Item data component types, which stacks are read and written by (as in class_9279's update of a
 * stack's compound); each is built from a string equal to its own field name.
 */
public class class_9334 {
    public static final ComponentType<class_9284> field_49616 = new ComponentType<>("field_49616");

    public static final ComponentType<class_9302> field_49606 = new ComponentType<>("field_49606");

    public static final ComponentType<class_8053> field_49607 = new ComponentType<>("field_49607");

    public static final ComponentType<class_9307> field_49619 = new ComponentType<>("field_49619");

    public static final ComponentType<class_1767> field_49620 = new ComponentType<>("field_49620");

    public static final ComponentType<class_9279> field_49628 = new ComponentType<>("field_49628");

    public static final ComponentType<class_3902> field_49630 = new ComponentType<>("field_49630");

    public static final ComponentType<class_2561> field_49631 = new ComponentType<>("field_49631");

    public static final ComponentType<class_9290> field_49632 = new ComponentType<>("field_49632");

    public static final ComponentType<ItemEnchantments> field_49633 = new ComponentType<>("field_49633");

    public static final ComponentType<Boolean> field_49641 = new ComponentType<>("field_49641");

    public static final ComponentType<class_1844> field_49651 = new ComponentType<>("field_49651");

    public static final ComponentType<class_9301> field_49653 = new ComponentType<>("field_49653");

    public static final ComponentType<Integer> field_50071 = new ComponentType<>("field_50071");

    public static final ComponentType<Integer> field_50072 = new ComponentType<>("field_50072");

    public static final ComponentType<class_2960> field_54199 = new ComponentType<>("field_54199");

    public static final ComponentType<class_9279> field_49610 = new ComponentType<>("field_49610");

    public static final ComponentType<class_1453.class_7989> field_56150 = new ComponentType<>("field_56150");

}
