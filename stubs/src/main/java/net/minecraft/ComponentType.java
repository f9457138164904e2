// Stand-in for the game's item stack component type (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

public final class ComponentType<T> {
    private final String name;

    public ComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
