/*
 * Exercises CoordinateMaps: adding the map offers to a trade list, reading coordinates from typed
 * text, and finding the target an item carries. where() turns each target into "name x z" text so
 * results compare as strings. JUnit builds a new instance per test, so each test gets a fresh
 * world and its own ModStart.once() call.
 */
package dev.sollaro.cursed.story;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import dev.sollaro.cursed.ModStart;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1806;
import net.minecraft.class_1914;
import net.minecraft.class_1916;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_9279;
import net.minecraft.class_9301;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

import org.junit.jupiter.api.Test;

class CoordinateMapsTest {
    private final class_3218 world = new class_3218();

    CoordinateMapsTest() {
        ModStart.once();
    }

    /**
     * Null passes through unchanged, so a missing target shows up as null in the compared list.
     */
    private static String where(CoordinateMaps.Target target) {
        return target == null ? null : target.name() + " " + target.x() + " " + target.z();
    }

    @Test
    void cartographersGetTheMistAndFarLandsMapsOnce() {
        class_1916 offers = new class_1916();
        CoordinateMaps.ensure(world, offers);
        // A second ensure adds nothing: the five offers below appear once each, in that order.
        CoordinateMaps.ensure(world, offers);
        List<String> sold = new ArrayList<>();
        for (class_1914 offer : offers) sold.add(where(CoordinateMaps.target(offer.method_8250(), world)));
        assertEquals(List.of("mist 2000000 -2000000", "farlands_east 9999900 0", "farlands_west -9999900 0",
                "farlands_south 0 9999900", "farlands_north 0 -9999900"), sold);
    }

    @Test
    void coordinatesAreReadFromAxisLabelsOrANumberList() {
        assertEquals("coordinates 120 -40", where(CoordinateMaps.coordinates("Base X: 120\nz=-40", world)));
        // Later labels override earlier ones, so X=7 Z=-9 replaces x 5 z 6, and a full-width colon
        // works as a separator.
        assertEquals("coordinates 7 -9", where(CoordinateMaps.coordinates("x：5 z 6 X=7 Z=-9", world)));
        // Unlabelled, three numbers are read as x, y, z with the middle one dropped, and two
        // numbers are read as x and z.
        assertEquals("coordinates 100 -200", where(CoordinateMaps.coordinates(" 100, 64，-200 ", world)));
        assertEquals("coordinates 100 -200", where(CoordinateMaps.coordinates("100\n-200", world)));
        // The limit of 29,999,000 is inclusive; 29,999,001 on the next line gives null.
        assertEquals("coordinates 29999000 -29999000", where(CoordinateMaps.coordinates("x 29999000 z -29999000", world)));
        assertNull(CoordinateMaps.coordinates("x 29999001 z 0", world));
        assertNull(CoordinateMaps.coordinates("x 123456789 z 1", world));
        // The x inside box is not taken as a label, and an x without a z yields nothing.
        assertNull(CoordinateMaps.coordinates("box 5 fizz 6", world));
        assertNull(CoordinateMaps.coordinates("x 5 only", world));
    }

    @Test
    void itemsGiveTheirTargetByBookTextThenStoredTagThenMapData() {
        class_1799 book = new class_1799(class_1802.field_8634);
        book.method_57379(class_9334.field_49653, new class_9301(List.of("meet at", "x=1 z=2")));
        assertEquals("coordinates 1 2", where(CoordinateMaps.target(book, world)));
        // Once this component holds "3 4", it wins over the page text.
        book.method_57379(class_9334.field_49606, new class_9302(List.of(class_2561.method_43470("3 4"))));
        assertEquals("coordinates 3 4", where(CoordinateMaps.target(book, world)));

        class_1799 map = class_1806.method_8005(world, 64, -128, (byte) 0, true, true);
        assertEquals("ordinary 64 -128", where(CoordinateMaps.target(map, world)));
        CoordinateMaps.Target stored = new CoordinateMaps.Target(class_1937.field_25180, 5, 6, "nether");
        // A stored tag wins over the map's own centre and comes back as an equal record, dimension
        // and name included.
        map.method_57379(class_9334.field_49628, class_9279.method_57456(stored.tag()));
        assertEquals(stored, CoordinateMaps.target(map, world));
        class_2487 bad = stored.tag();
        // An x of 30,000,000 is out of range, so the tag is skipped and the map's centre, 64,
        // -128, is used again.
        bad.method_10569("x", 30_000_000);
        map.method_57379(class_9334.field_49628, class_9279.method_57456(bad));
        assertEquals("ordinary 64 -128", where(CoordinateMaps.target(map, world)));
        assertNull(CoordinateMaps.target(new class_1799(class_1802.field_8634), world));
    }
}
