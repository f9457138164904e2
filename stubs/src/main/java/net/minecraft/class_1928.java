// Stand-in for the game's class class_1928 (the game is not served): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** A world's game rules. The rules the mod reads are on/off rules, named by key; every rule starts on. */
public class class_1928 {
    public static final String field_19388 = "field_19388";
    public static final String field_19391 = "field_19391";
    public static final String field_58052 = "field_58052";

    private final Map<String, Boolean> values = new HashMap<>();

    public boolean method_76185(String rule) {
        return values.getOrDefault(rule, true);
    }
}
