// Stand-in for the game's class class_9135 (the game is not served): called members only.
package net.minecraft;

public class class_9135 {
    public static final class_9139<class_9129, Boolean> field_48547 = new class_9139<>(class_9129::writeBoolean, class_9129::readBoolean);

    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>(class_9129::writeInt, class_9129::readInt);

    public static final class_9139<class_9129, Float> field_48552 = new class_9139<>(class_9129::writeFloat, class_9129::readFloat);
}
