// Stand-in for the game's class class_4140 (the game is not served): called members only.
package net.minecraft;

public class class_4140<U> {
    public static final class_4140<class_1309> field_22355 = new class_4140<>("field_22355");
    public static final class_4140<class_4142> field_18445 = new class_4140<>("field_18445");

    private final String name;

    public class_4140(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    public static final class_4140<Object> field_18451 = new class_4140<>("field_18451");

    public static final class_4140<class_1309> field_30243 = new class_4140<>("field_30243");
}
