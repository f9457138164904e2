// Stand-in for the game's class class_9334 (the game is not served): called members only.
package net.minecraft;

public class class_9334 {
    public static final class_9331<class_9284> field_49616 = new class_9331<>("field_49616");

    public static final class_9331<class_9302> field_49606 = new class_9331<>("field_49606");

    public static final class_9331<class_8053> field_49607 = new class_9331<>("field_49607");

    public static final class_9331<class_9307> field_49619 = new class_9331<>("field_49619");

    public static final class_9331<class_1767> field_49620 = new class_9331<>("field_49620");

    public static final class_9331<class_9279> field_49628 = new class_9331<>("field_49628");

    public static final class_9331<class_3902> field_49630 = new class_9331<>("field_49630");

    public static final class_9331<class_2561> field_49631 = new class_9331<>("field_49631");

    public static final class_9331<class_9290> field_49632 = new class_9331<>("field_49632");

    public static final class_9331<class_9304> field_49633 = new class_9331<>("field_49633");

    public static final class_9331<Boolean> field_49641 = new class_9331<>("field_49641");

    public static final class_9331<class_1844> field_49651 = new class_9331<>("field_49651");

    public static final class_9331<class_9301> field_49653 = new class_9331<>("field_49653");

    public static final class_9331<Integer> field_50071 = new class_9331<>("field_50071");

    public static final class_9331<Integer> field_50072 = new class_9331<>("field_50072");

    public static final class_9331<class_2960> field_54199 = new class_9331<>("field_54199");

    public static final class_9331<class_9279> field_49610 = new class_9331<>("field_49610");

    public static final class_9331<class_1453.class_7989> field_56150 = new class_9331<>("field_56150");

}
