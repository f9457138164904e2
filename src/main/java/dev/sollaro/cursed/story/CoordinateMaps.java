/*
 * Builds and reads cannon destinations for item stacks. Target serializes to a small tag of
 * dimension, x, z and name. create() stores that tag on a map stack, and target() recovers a
 * Target from a stack by trying text content first, then the stored tag, then the map's own state.
 * coordinates() parses free text. ensure() adds one trade per fixed destination to an offer list
 * when no offer already carries that destination's name.
 */
package dev.sollaro.cursed.story;

import dev.sollaro.cursed.farlands.EchoSites;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_22;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9279;
import net.minecraft.class_9290;
import net.minecraft.class_9301;
import net.minecraft.class_9302;
import net.minecraft.class_9306;
import net.minecraft.class_9334;

/** Ordinary maps plus small persisted coordinate destinations for the cannon. */
public final class CoordinateMaps {
    public record Target(class_5321<class_1937> dimension, int x, int z, String name) {
        public class_2487 tag() {
            class_2487 tag = new class_2487();
            tag.method_10582("dimension", dimension.method_29177().toString());
            tag.method_10569("x", x);
            tag.method_10569("z", z);
            tag.method_10582("name", name);
            return tag;
        }

        public static Target read(class_2487 tag) {
            class_2960 dimension = class_2960.method_12829(tag.method_68564("dimension", ""));
            // A missing x or z defaults to Integer.MAX_VALUE, which fails the bound check below,
            // so incomplete tags yield null.
            int x = tag.method_68083("x", Integer.MAX_VALUE);
            int z = tag.method_68083("z", Integer.MAX_VALUE);
            // Widening to long first keeps Math.abs of Integer.MIN_VALUE from staying negative and
            // slipping past the 29,999,000 bound.
            if (dimension == null || Math.abs((long) x) > 29_999_000 || Math.abs((long) z) > 29_999_000) {
                return null;
            }
            return new Target(class_5321.method_29179(class_7924.field_41223, dimension), x, z,
                    tag.method_68564("name", "map"));
        }
    }

    public static List<Target> destinations() {
        ArrayList<Target> maps = new ArrayList<>();
        // The mist entry comes first, then one entry per EchoSites.Axis constant in declaration
        // order, named farlands_ plus the lower-cased axis name.
        maps.add(new Target(class_1937.field_25179, StoryLayout.MIST_X, StoryLayout.MIST_Z, "mist"));
        for (EchoSites.Axis axis : EchoSites.Axis.values()) {
            class_2338 gate = StoryLayout.farlandsEntry(axis);
            maps.add(new Target(class_1937.field_25179, gate.method_10263(), gate.method_10260(),
                    "farlands_" + axis.name().toLowerCase(Locale.ROOT)));
        }
        return maps;
    }

    public static class_1799 create(class_3218 level, Target target) {
        class_1799 stack = class_1806.method_8005(level, target.x, target.z, (byte) 0, true, true);
        stack.method_57379(class_9334.field_49631,
                class_2561.method_43471("map.uu_cursed." + target.name));
        // target() and ensure() read this tag back through field_49628; ensure() matches only on
        // its name key.
        stack.method_57379(class_9334.field_49628, class_9279.method_57456(target.tag()));
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(
                class_2561.method_43469("map.uu_cursed.coordinates", target.x, target.z),
                class_2561.method_43471("map.uu_cursed.cannon"))));
        return stack;
    }

    public static Target target(class_1799 stack, class_1937 level) {
        class_9302 text = stack.method_58694(class_9334.field_49606);
        if (text != null) {
            // Text on the stack wins over any stored tag, with its lines joined by newlines before
            // parsing.
            return coordinates(String.join("\n", text.method_57525(false).stream()
                    .map(class_2561::getString).toList()),
                    level);
        }
        class_9301 written = stack.method_58694(class_9334.field_49653);
        if (written != null) {
            return coordinates(String.join("\n", written.method_57517(false).toList()), level);
        }
        // Only the two map items fall through to the stored tag and map state; any other stack
        // without text gives null.
        if (!stack.method_31574(class_1802.field_8204) && !stack.method_31574(class_1802.field_8895)) {
            return null;
        }
        class_9279 data = stack.method_58694(class_9334.field_49628);
        if (data != null) {
            Target target = Target.read(data.method_57461());
            if (target != null) {
                return target;
            }
        }
        class_22 map = class_1806.method_8001(stack, level);
        // Falls back to the map's own state when no valid tag is stored, naming the target
        // ordinary.
        return map == null ? null
                : new Target(map.field_118, map.field_116, map.field_115, "ordinary");
    }

    /**
     * Matches a labelled axis such as X: 120, z=-45 or z：7 in any case; at most 8 digits and no
     * trailing digit, so parseInt cannot overflow.
     */
    private static final Pattern XZ =
            Pattern.compile("(?i)\\b([xz])\\s*[:=：]?\\s*(-?\\d{1,8})(?!\\d)");
    /**
     * Matches a whole string of two or three signed numbers separated by spaces or commas, ASCII
     * or full-width.
     */
    private static final Pattern PAIR = Pattern.compile(
            "^\\s*(-?\\d{1,8})\\s*[,， ]\\s*(-?\\d{1,8})(?:\\s*[,， ]\\s*(-?\\d{1,8}))?\\s*$");

    public static Target coordinates(String text, class_1937 level) {
        Integer x = null;
        Integer z = null;
        Matcher axes = XZ.matcher(text);
        // A later label overrides an earlier one for the same axis, so x=1 x=2 z=3 gives x 2 and z
        // 3.
        while (axes.find()) {
            int value = Integer.parseInt(axes.group(2));
            if (axes.group(1).equalsIgnoreCase("x")) {
                x = value;
            } else {
                z = value;
            }
        }
        // The bare-number form is tried only when a labelled x or z is missing, and it then sets
        // both; newlines become spaces so a multi-line note can still match.
        if (x == null || z == null) {
            Matcher pair = PAIR.matcher(text.strip().replace('\n', ' '));
            if (!pair.matches()) {
                return null;
            }
            // "x z" or "x y z": the last number is z
            int axisA = Integer.parseInt(pair.group(1));
            int axisB = Integer.parseInt(pair.group(2));
            // Example: 100, 64, -200 gives x 100 and z -200, while 100 -200 reuses -200 as z.
            int axisC = pair.group(3) == null ? axisB : Integer.parseInt(pair.group(3));
            x = axisA;
            z = axisC;
        }
        // Eight digits allow up to 99,999,999, so a value such as 50000000 parses but is rejected
        // here.
        if (Math.abs((long) x) > 29_999_000 || Math.abs((long) z) > 29_999_000) {
            return null;
        }
        // The target takes the dimension key of the level passed in, not one read from the text.
        return new Target(level.method_27983(), x, z, "coordinates");
    }

    public static void ensure(class_3218 level, class_1916 offers) {
        for (Target target : destinations()) {
            // Presence is decided by the name key alone, so calling ensure again adds nothing for
            // names already offered.
            boolean present = offers.stream().anyMatch(offer -> {
                class_9279 data = offer.method_8250().method_58694(class_9334.field_49628);
                return data != null && target.name.equals(data.method_57461().method_68564("name", ""));
            });
            if (!present) {
                // The first cost is 12 for mist and 16 for every other destination.
                offers.add(new class_1914(
                        new class_9306(class_1802.field_8687,
                                target.name.equals("mist") ? 12 : 16),
                        Optional.of(new class_9306(class_1802.field_8251)),
                        create(level, target), 64, 5, 0.05F));
            }
        }
    }

    private CoordinateMaps() {}
}
