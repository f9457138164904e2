/*
 * Decides for each loaded world whether the Far Lands apply, keyed by its chunk generator. When a
 * qualifying level loads, its seed and biome holders go into WORLDS, helper systems are prepared,
 * and the world border is widened if it would hide the route. Other code passes a generator to
 * context or enabledGenerator, and a null context means generation stays untouched. Unload drops
 * the entry, and server stop clears the helpers' shared state.
 */
package dev.sollaro.cursed.farlands;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import dev.sollaro.cursed.UUCursed;

import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_1972;
import net.minecraft.class_2794;
import net.minecraft.class_3218;
import net.minecraft.class_3754;
import net.minecraft.class_5218;
import net.minecraft.class_5284;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/** Enables Far Lands only for overworlds using the vanilla noise generator; other generators stay untouched. */
public final class FarlandsWorlds {
    /**
     * Per-world data for generation; biome returns null for any key outside the fourteen looked up
     * at load.
     */
    public record Context(long seed, Map<class_5321<class_1959>, class_6880<class_1959>> biomes) {
        public class_6880<class_1959> biome(class_5321<class_1959> key) {
            return biomes.get(key);
        }
    }

    /**
     * Holds an entry from a qualifying level's load until its unload; a generator with no entry
     * counts as disabled.
     */
    private static final Map<class_2794, Context> WORLDS = new ConcurrentHashMap<>();

    public static Context context(class_2794 generator) {
        return WORLDS.get(generator);
    }

    public static boolean enabledGenerator(class_2794 generator) {
        return context(generator) != null;
    }

    public static boolean enabled(class_3218 level) {
        return context(level.method_14178().method_12129()) != null;
    }

    public static void register() {
        // Gateway updates are registered before the world handlers below.
        GoldenGatewayUpdates.register();
        ServerWorldEvents.LOAD.register((server, level) -> {
            // Only the dimension equal to class_1937.field_25179 is considered; every other level
            // returns without an entry.
            if (!level.method_27983().equals(class_1937.field_25179)) return;
            var generator = level.method_14178().method_12129();
            // Requires a class_3754 whose settings match class_5284.field_26355; anything else is
            // logged and left without a context.
            if (!(generator instanceof class_3754 noise) || !noise.method_41541().method_40225(class_5284.field_26355)) {
                UUCursed.LOGGER.info("UU Far Lands: preserving this world's non-standard generator");
                return;
            }
            var biomeRegistry = level.method_30349().method_30530(class_7924.field_41236);
            Map<class_5321<class_1959>, class_6880<class_1959>> biomes = new HashMap<>();
            for (var key : List.of(class_1972.field_9451, class_1972.field_42720, class_1972.field_35117, class_1972.field_35111, class_1972.field_34474, class_1972.field_9409, class_1972.field_9424, class_1972.field_9415, class_1972.field_9462, class_1972.field_9440, class_1972.field_9423, class_1972.field_9473, class_1972.field_9412, class_1972.field_9420)) {
                biomes.put(key, biomeRegistry.method_46747(key));
            }
            GoldenStock.prepare(level);
            RepeatedChunks.prepare(level);
            // Map.copyOf freezes the fourteen holders. The context is stored after GoldenStock and
            // RepeatedChunks are prepared and before UGTerrain.prepare, so that call already sees
            // this generator as enabled.
            WORLDS.put(generator, new Context(level.method_8412(), Map.copyOf(biomes)));
            UGTerrain.prepare(level);
            // Widen a border that would cut off the Far Lands, saving the original border once beforehand
            var border = level.method_8621();
            // START plus CITY_START plus twice CITY_RADIUS, 10_000_000 + 6_700 + 320, the far edge
            // of the city band.
            double cityFarEdge = 10_007_020.0;
            // Widening happens if any of the four edges lies closer to the origin than that
            // distance.
            if (border.method_11976() > -cityFarEdge || border.method_11963() < cityFarEdge || border.method_11958() > -cityFarEdge || border.method_11977() < cityFarEdge) {
                try {
                    var file = server.method_27050(class_5218.field_24188).resolve("uu-cursed-original-border.json");
                    // The snapshot is written only if no file exists yet, so later widenings never
                    // overwrite the first recorded border.
                    if (!Files.exists(file)) {
                        var json = new JsonObject();
                        json.addProperty("center_x", border.method_11964());
                        json.addProperty("center_z", border.method_11980());
                        json.addProperty("size", border.method_11965());
                        json.addProperty("farlands_start", FarlandsLayout.START);
                        json.addProperty("generation_version", FarlandsLayout.GENERATION_VERSION);
                        Files.writeString(file, new GsonBuilder().setPrettyPrinting().create().toJson(json));
                    }
                } catch (IOException exception) {
                    UUCursed.LOGGER.warn("Cannot save original border snapshot; keeping existing border", exception);
                    // On a write failure the border stays as it is and the log lines are skipped,
                    // but the context stored above remains, so generation is still enabled.
                    return;
                }
                border.method_11978(0, 0);
                // Centred at the origin, a size of 59_999_968 puts each edge at 29_999_984, well
                // beyond the city's far edge.
                border.method_11969(59_999_968);
            }
            // The city value logged is where the city band begins, 10_006_700, not its centre.
            UUCursed.LOGGER.info("UU Far Lands enabled for new Overworld chunks: start={}, city={}", FarlandsLayout.START, FarlandsLayout.START + FarlandsLayout.CITY_START);
            UUCursed.LOGGER.info("UU terrain provider: {}", UGTerrain.runtime(generator) == null ? "embedded Classic Farlands MIT foundation and custom regions" : "installed Unstable Generation 1.0.7, with UU route and overlays");
        });
        ServerWorldEvents.UNLOAD.register((server, level) -> {
            // After removal, context returns null for this generator, so enabled and
            // enabledGenerator report false.
            var generator = level.method_14178().method_12129(); WORLDS.remove(generator); UGTerrain.unload(generator);
        });
        // These resets wait until the whole server stops, whereas UGTerrain also drops
        // per-generator data on each unload.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> { ClassicFarlandsNoise.clear(); RepeatedChunks.clear(); UGTerrain.clear(); });
        // Registered last; its join handler reads the state this class keeps in WORLDS.
        FarlandsStatusPayload.register();
    }

    private FarlandsWorlds() {}
}
