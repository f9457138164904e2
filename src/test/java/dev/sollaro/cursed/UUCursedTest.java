/*
 * Runs the common start once and checks entries in several registries by id, then walks the
 * cannon-static-blocks.json resource to require one block per row, cross-checking the rows copied
 * from redstone wire against PearlCannonBlueprint's wire colors and the size of its translucent
 * set.
 */
package dev.sollaro.cursed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import dev.sollaro.cursed.item.UUItems;
import dev.sollaro.cursed.story.PearlCannonBlueprint;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UUCursedTest {
    @BeforeAll
    static void start() {
        new UUCursed().onInitialize();
    }

    static class_2960 id(String id) {
        // method_60654 parses a full namespace:path string, as in uu_cursed:soldier.
        return class_2960.method_60654(id);
    }

    @Test
    void startRegistersItemsPotionsSoundsAndEntityTypes() {
        assertEquals(UUItems.WEMMBU_ORBITAL_CANNON, class_7923.field_41178.method_63535(id("uu_cursed:wemmbu_orbital_cannon")));
        assertEquals(UUItems.WEMMBU_BUNKER_BUSTER, class_7923.field_41178.method_63535(id("uu_cursed:wemmbu_bunker_buster")));
        // The same id must be present in two different registries.
        assertTrue(class_7923.field_41174.method_10250(id("uu_cursed:wemmbu_iii")));
        assertTrue(class_7923.field_41179.method_10250(id("uu_cursed:wemmbu_iii")));
        assertTrue(class_7923.field_41172.method_10250(id("uu_cursed:wemmbu.mace_attack")));
        assertTrue(class_7923.field_41177.method_10250(id("uu_cursed:soldier")));
        assertTrue(class_7923.field_41177.method_10250(id("uu_cursed:drill_charge")));
    }

    @Test
    void startRegistersABlockForEachStaticCannonRow() throws Exception {
        int wires = 0;
        try (var in = getClass().getClassLoader().getResourceAsStream("cannon-static-blocks.json")) {
            for (JsonElement row : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                // Each row's id is looked up under the uu_cursed namespace, and a missing block
                // fails with the whole row as the message.
                var block = class_7923.field_41175.method_63535(id("uu_cursed:" + row.getAsJsonObject().get("id").getAsString()));
                assertTrue(block != null, row.toString());
                // Rows copied from redstone wire are counted, and each must have a wire color
                // entry.
                if (row.getAsJsonObject().get("source").getAsString().equals("minecraft:redstone_wire")) {
                    wires++;
                    assertTrue(PearlCannonBlueprint.WIRE_COLORS.containsKey(block));
                }
            }
        }
        // Equal counts, together with containsKey above, tie the color map's size to the number of
        // wire rows.
        assertEquals(wires, PearlCannonBlueprint.WIRE_COLORS.size());
        // Exactly one block is in the translucent set.
        assertEquals(1, PearlCannonBlueprint.TRANSLUCENT_VISUALS.size());
    }
}
