/*
 * Starts the common and client sides once against a temporary game folder, then checks what that
 * start left behind: the default config file, renderer factories for each listed entity type, the
 * phantom model's named parts, block render layers and wire tints, and shipped texture sizes. The
 * context helper bakes every registered model layer so renderers can be built outside a running
 * game, and create runs a type's factory with a fresh context.
 */
package dev.sollaro.cursed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.sollaro.cursed.battle.BattleEntities;
import dev.sollaro.cursed.model.CrownedMobLayers;
import dev.sollaro.cursed.model.UULayers;
import dev.sollaro.cursed.hero.HeroRole;
import dev.sollaro.cursed.renderer.CharacterAxolotlRenderer;
import dev.sollaro.cursed.renderer.CharacterSlimeRenderState;
import dev.sollaro.cursed.renderer.CharacterSpiderRenderer;
import dev.sollaro.cursed.renderer.CrownTextures;
import dev.sollaro.cursed.renderer.FourCvitSlimeRenderer;
import dev.sollaro.cursed.renderer.JadenDrownedRenderer;
import dev.sollaro.cursed.renderer.SaparataHappyGhastRenderer;
import dev.sollaro.cursed.renderer.SargeTntMinecartRenderer;
import dev.sollaro.cursed.renderer.SirPigRenderer;
import dev.sollaro.cursed.renderer.PhantomEquipmentLayer;
import dev.sollaro.cursed.renderer.SpokeCodRenderer;
import dev.sollaro.cursed.renderer.WemmbuPhantomRenderState;
import dev.sollaro.cursed.renderer.WemmbuPhantomRenderer;
import dev.sollaro.cursed.story.PearlCannonBlueprint;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10442;
import net.minecraft.class_11515;
import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5599;
import net.minecraft.class_5601;
import net.minecraft.class_5607;
import net.minecraft.class_5617;
import net.minecraft.class_588;
import net.minecraft.class_7923;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The client start with a first-run config. */
class UUCursedClientTest {
    @TempDir
    static Path game;

    /**
     * Checked the same way as TOGGLED; with the default config every flag is true, so renderers
     * for both lists must exist.
     */
    static final List<class_1299<?>> ALWAYS = List.of(BattleEntities.SOLDIER, BattleEntities.DRILL, class_1299.field_6099,
            class_1299.field_16281, class_1299.field_6047, class_1299.field_59668, class_1299.field_6104, class_1299.field_6079,
            class_1299.field_6053, class_1299.field_38095, class_1299.field_6077, class_1299.field_6119, class_1299.field_6055);
    static final List<class_1299<?>> TOGGLED = List.of(class_1299.field_6070, class_1299.field_6069, class_1299.field_6078,
            class_1299.field_6123, class_1299.field_6093, class_1299.field_28315);

    @BeforeAll
    static void start() {
        // Set first, so the config the start writes lands in the temporary folder that
        // firstStartWritesTheDefaultConfig reads.
        FabricLoader.getInstance().setGameDir(game);
        new UUCursed().onInitialize();
        // The common start runs first and the client start second, the same pair that
        // ModStart.client runs.
        new UUCursedClient().onInitializeClient();
    }

    /** A renderer context over every registered model layer, as the game bakes them on reload. */
    static class_5617.class_5618 context() {
        Map<class_5601, class_5607> layers = new LinkedHashMap<>();
        // Each provider builds its model data anew, so every context carries its own freshly made
        // layer definitions.
        EntityModelLayerRegistry.providers().forEach((layer, provider) -> layers.put(layer, provider.createModelData()));
        return new class_5617.class_5618(new class_5599(layers), new class_10442());
    }

    static Object create(class_1299<?> type) {
        return EntityRendererRegistry.get(type).create(context());
    }

    @Test
    void firstStartWritesTheDefaultConfig() throws Exception {
        JsonObject json = JsonParser.parseString(Files.readString(game.resolve("config/uu_cursed.json"))).getAsJsonObject();
        // Eleven keys: the nine boolean flags listed below plus the two distance settings.
        assertEquals(11, json.size());
        for (String flag : List.of("spokeFish", "fourCvitSlimes", "wemmbuPhantoms", "flatWemmbuHead", "randomPhantomWings",
                "jadenDrowned", "sirPig", "characterAxolotls", "libraryRenderOptimization")) {
            assertTrue(json.get(flag).getAsBoolean(), flag);
        }
        assertEquals(32, json.get("libraryChestRenderDistance").getAsInt());
        assertEquals(24, json.get("libraryFrameRenderDistance").getAsInt());
    }

    @Test
    void everyRendererIsRegisteredAndItsFactoryBuildsIt() {
        // A null renderer fails with the type's name as the message.
        for (class_1299<?> type : ALWAYS) assertTrue(create(type) != null, type.toString());
        for (class_1299<?> type : TOGGLED) assertTrue(create(type) != null, type.toString());
        // Beyond existing, the cod and slime factories must build these exact renderer classes.
        assertInstanceOf(SpokeCodRenderer.class, create(class_1299.field_6070));
        assertInstanceOf(FourCvitSlimeRenderer.class, create(class_1299.field_6069));
    }

    @Test
    void phantomModelHasThePartsItsLayersLookUp() {
        // The default config asks for the flat head; the equipment layer walks body > wing base > wing tip.
        class_588 model = ((WemmbuPhantomRenderer) create(class_1299.field_6078)).model();
        // Both values of the flag are run, so the pose code walks the parts on each of its two
        // paths.
        PhantomEquipmentLayer.applyHeldPose(new class_4587(), model, true);
        PhantomEquipmentLayer.applyHeldPose(new class_4587(), model, false);
        // The head must hang under body, which both phantom layer definitions in UULayers arrange.
        assertTrue(model.method_63512().method_32086("body").method_41919("head"));
        assertTrue(EntityModelLayerRegistry.providers().keySet().containsAll(List.of(UULayers.SPOKE_COD, UULayers.FOURCVIT_INNER,
                UULayers.FOURCVIT_OUTER, UULayers.WEMMBU_PHANTOM, UULayers.WEMMBU_PHANTOM_FLAT, CrownedMobLayers.PARROT_CROWN)));
    }

    @Test
    void cannonBlocksGetTheirRenderLayerAndWiresTheirTint() {
        int detailed = 0;
        for (var block : class_7923.field_41175) {
            String id = class_7923.field_41175.method_10221(block).toString();
            // Only blocks with these id prefixes are counted and checked here.
            if (id.startsWith("uu_cursed:cannon_detail_") || id.startsWith("uu_cursed:orbital_")) {
                detailed++;
                // Blocks in TRANSLUCENT_VISUALS must map to one render layer and every other
                // counted block to the other, with the block id as the message.
                assertEquals(PearlCannonBlueprint.TRANSLUCENT_VISUALS.contains(block) ? class_11515.field_60926 : class_11515.field_60925,
                        BlockRenderLayerMap.get(block), id);
            }
        }
        // At least ten such blocks must exist, so an empty or partly registered set cannot pass.
        assertTrue(detailed >= 10, "cannon and orbital blocks: " + detailed);
        PearlCannonBlueprint.WIRE_COLORS.forEach((wire, color) ->
                assertEquals(color, ColorProviderRegistry.BLOCK.get(wire).getColor(null, null, null, 0)));
        assertEquals(2, PearlCannonBlueprint.WIRE_COLORS.size());
        // Each translucent visual is checked again directly, even if its id has neither prefix.
        for (var block : PearlCannonBlueprint.TRANSLUCENT_VISUALS) assertEquals(class_11515.field_60926, BlockRenderLayerMap.get(block));
    }

    static void shipped(class_2960 texture, int width, int height) throws Exception {
        // The resource path is assets/namespace/path, so uu_cursed:textures/x.png is read from
        // assets/uu_cursed/textures/x.png on the classpath.
        try (var in = UUCursedClientTest.class.getClassLoader().getResourceAsStream("assets/" + texture.method_12836() + "/" + texture.method_12832())) {
            assertTrue(in != null, texture.toString());
            var image = ImageIO.read(in);
            // Comparing two-element lists puts the expected and actual width and height in one
            // failure message.
            assertEquals(List.of(width, height), List.of(image.getWidth(), image.getHeight()), texture.toString());
        }
    }

    @Test
    void texturesTheRenderersNameAreShippedAtTheirModelSize() throws Exception {
        var flat = (WemmbuPhantomRenderer) create(class_1299.field_6078);
        // A second renderer built directly from a fresh context, checked alongside the registered
        // one.
        var full = new WemmbuPhantomRenderer(context(), false, true);
        var state = new WemmbuPhantomRenderState();
        // Each renderer must name a shipped 64 by 64 texture both with and without gray wings.
        for (boolean gray : new boolean[] {false, true}) {
            state.grayWings = gray;
            shipped(flat.method_4090(state), 64, 64);
            shipped(full.method_4090(state), 64, 64);
        }
        // The cod texture is asked for with a null state, so SpokeCodRenderer must not need it.
        shipped(((SpokeCodRenderer) create(class_1299.field_6070)).method_3885(null), 32, 32);
        var slime = new CharacterSlimeRenderState();
        // Characters 0 to 2 must each name a 64 by 32 texture.
        for (int character = 0; character < 3; character++) {
            slime.character = character;
            shipped(FourCvitSlimeRenderer.texture(slime), 64, 32);
        }
        for (class_2960 texture : List.of(SirPigRenderer.NORMAL, SirPigRenderer.COLD, CharacterAxolotlRenderer.WEMMBU,
                CharacterAxolotlRenderer.PRINCEZAM, CharacterAxolotlRenderer.FANTST, SargeTntMinecartRenderer.TEXTURE,
                JadenDrownedRenderer.JADEN, SaparataHappyGhastRenderer.TEXTURE, SaparataHappyGhastRenderer.BABY,
                CrownTextures.of(0), CrownTextures.PARROT)) {
            shipped(texture, 64, 64);
        }
        shipped(CharacterSpiderRenderer.ARACHNID, 64, 32);
        shipped(CharacterSpiderRenderer.YUNGYX, 64, 32);
        // Every HeroRole value must ship a 1280 by 720 cover.
        for (HeroRole role : HeroRole.values()) shipped(role.cover(), 1280, 720);
    }
}
