// Stand-in for the game's class class_9331 (the game is not served): the type of the item stack components in class_9334, called members only.
package net.minecraft;

public final class class_9331<T> {
    private final String name;

    public class_9331(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
