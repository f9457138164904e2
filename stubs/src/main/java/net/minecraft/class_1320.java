// Stand-in for the game's class class_1320 (the game is not served): called members only.
package net.minecraft;

/** An entity attribute, known by name; its base value lives in each entity's attribute instance. */
public class class_1320 {
    private final String name;

    public class_1320(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
