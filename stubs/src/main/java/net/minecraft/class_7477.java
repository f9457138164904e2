// Stand-in for the game's class class_7477 (the game is not served): called members only.
package net.minecraft;

public class class_7477 {
    public static final class_5321<PointOfInterestType> field_39291 = key("field_39291");

    public static final class_5321<PointOfInterestType> field_39292 = key("field_39292");

    /** Key in the registry of point-of-interest kinds, which no caller names. */
    private static class_5321<PointOfInterestType> key(String name) {
        return new class_5321<>(class_2960.method_60656("point_of_interest_type"), class_2960.method_60656(name));
    }
}
