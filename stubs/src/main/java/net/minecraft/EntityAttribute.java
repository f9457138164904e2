// Stand-in for the game's entity attribute (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

/** An entity attribute, known by name; its base value lives in each entity's attribute instance. */
public class EntityAttribute {
    private final String name;

    public EntityAttribute(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
