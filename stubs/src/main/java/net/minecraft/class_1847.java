// Stand-in for the game's class class_1847 (the game is not served): called members only.
package net.minecraft;

public class class_1847 {
    public static final class_6880<class_1842> field_8980 = class_6880.method_40223(new class_1842("field_8980"));

    public static final class_6880<class_1842> field_8997 = class_6880.method_40223(new class_1842("field_8997"));

    public static final class_6880<class_1842> field_8999 = class_6880.method_40223(new class_1842("field_8999"));

    public static final class_6880<class_1842> field_9000 = class_6880.method_40223(new class_1842("field_9000"));
}
