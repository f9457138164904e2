// Stand-in for the game's class class_1527 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Function;

public class class_1527<T extends class_1512> {
    public static final class_1527<class_1512> field_7069 = new class_1527<>(class_1512::new);
    public static final class_1527<class_1525> field_7076 = new class_1527<>(class_1525::new);

    private final Function<class_1510, T> factory;

    private class_1527(Function<class_1510, T> factory) {
        this.factory = factory;
    }

    T create(class_1510 dragon) {
        return factory.apply(dragon);
    }
}
