/*
 * Builds a fixed two-layer class_9307 from registry entries looked up in the level, and rewrites
 * class_1802.field_8255 stacks whose layers reference the pattern id "uu_cursed:law". layers
 * resolves the class_7446 keys against the level's registry on each call. upgradeLegacy uses it to
 * overwrite both banner components of a matching stack.
 */
package dev.sollaro.cursed.battle;

import net.minecraft.class_1767;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2582;
import net.minecraft.class_3218;
import net.minecraft.class_7446;
import net.minecraft.class_7924;
import net.minecraft.class_9307;
import net.minecraft.class_9334;

public final class LawBanners {
    public static class_9307 layers(class_3218 level) {
        // The patterns registry comes from the level, so a live class_3218 is needed. Layers are
        // added in order: field_39148 in field_7947, then field_39141 in field_7952.
        class_2378<class_2582> patterns = level.method_30349().method_30530(class_7924.field_41252);
        return new class_9307.class_3750()
                .method_16376(patterns.method_46747(class_7446.field_39148), class_1767.field_7947)
                .method_16376(patterns.method_46747(class_7446.field_39141), class_1767.field_7952)
                .method_57573();
    }

    /** Replaces base color and pattern layers of legacy stacks that carry the law pattern. */
    public static boolean upgradeLegacy(class_3218 level, class_1799 stack) {
        if (!stack.method_31574(class_1802.field_8255)) return false;
        class_9307 patterns = stack.method_58694(class_9334.field_49619);
        // A stack with no field_49619 component, or with no layer keyed "uu_cursed:law", is left
        // unchanged and false is returned. A layer whose entry has no key counts as no match.
        if (patterns == null || patterns.comp_2428().stream()
                .noneMatch(layer -> layer.comp_2429().method_40230()
                        .map(key -> key.method_29177().toString().equals("uu_cursed:law")).orElse(false)))
            return false;
        // Both the base-colour component and the full layer list are replaced, so any other layers
        // the stack carried are discarded. Returning true lets callers tell that the stack
        // changed.
        stack.method_57379(class_9334.field_49620, class_1767.field_7952);
        stack.method_57379(class_9334.field_49619, layers(level));
        return true;
    }

    private LawBanners() {}
}
