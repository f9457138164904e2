// Stand-in for the game's class class_1767 (the game is not served): called members only.
package net.minecraft;

public enum class_1767 {
    field_7945,
    field_7947,
    field_7952;

    /** The constant with that name, or the fallback. */
    public static class_1767 method_7793(String name, class_1767 fallback) {
        for (class_1767 color : values()) if (color.name().equals(name)) return color;
        return fallback;
    }
}
