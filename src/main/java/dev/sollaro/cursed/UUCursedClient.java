/*
 * Client-side entry point: onInitializeClient loads the client config once, runs the client
 * register() hooks, and attaches renderers, render layers, block colours and entity model layers
 * through Fabric's client registries. Some renderers are always registered and others only when
 * their config flag is on. The phantom renderer also gets two config values when it is built.
 * Render layers for detail blocks are chosen by walking the block registry for this mod's ids, so
 * those blocks must already be registered when this runs. All choices are made once at startup,
 * and the flags are logged at the end.
 */
package dev.sollaro.cursed;

import dev.sollaro.cursed.battle.BattleEntities;
import dev.sollaro.cursed.config.ClientConfig;
import dev.sollaro.cursed.farlands.FarlandsAtlasClient;
import dev.sollaro.cursed.farlands.GoldenRenderCulling;
import dev.sollaro.cursed.farlands.SmallWorldTextures;
import dev.sollaro.cursed.farlands.echo.EchoDirector;
import dev.sollaro.cursed.hero.HeroClient;
import dev.sollaro.cursed.model.CrownedMobLayers;
import dev.sollaro.cursed.model.SargeHeadModel;
import dev.sollaro.cursed.model.SpokeWitherHandModel;
import dev.sollaro.cursed.model.UULayers;
import dev.sollaro.cursed.potion.WemmbuPotionClient;
import dev.sollaro.cursed.renderer.CharacterAxolotlRenderer;
import dev.sollaro.cursed.renderer.CharacterCatRenderer;
import dev.sollaro.cursed.renderer.CharacterParrotRenderer;
import dev.sollaro.cursed.renderer.CharacterSpiderRenderer;
import dev.sollaro.cursed.renderer.CharacterWardenRenderer;
import dev.sollaro.cursed.renderer.FactionSoldierRenderer;
import dev.sollaro.cursed.renderer.FlameBlazeRenderer;
import dev.sollaro.cursed.renderer.FourCvitSlimeRenderer;
import dev.sollaro.cursed.renderer.HiddenDrillRenderer;
import dev.sollaro.cursed.renderer.JadenDrownedRenderer;
import dev.sollaro.cursed.renderer.LomedyVillagerRenderer;
import dev.sollaro.cursed.renderer.SaparataHappyGhastRenderer;
import dev.sollaro.cursed.renderer.SaparataSnowGolemRenderer;
import dev.sollaro.cursed.renderer.SargeTntMinecartRenderer;
import dev.sollaro.cursed.renderer.SirPigRenderer;
import dev.sollaro.cursed.renderer.SpokeCodRenderer;
import dev.sollaro.cursed.renderer.SpokeWitherRenderer;
import dev.sollaro.cursed.renderer.WemmbuPhantomRenderer;
import dev.sollaro.cursed.renderer.WifiesWolfRenderer;
import dev.sollaro.cursed.sound.BattleMusicClient;
import dev.sollaro.cursed.sound.WorldIntroVoice;
import dev.sollaro.cursed.story.PearlCannonBlueprint;
import dev.sollaro.cursed.story.StoryAtmosphere;
import dev.sollaro.cursed.story.StoryBlocks;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.BlockRenderLayerMap;
import net.fabricmc.fabric.api.client.rendering.v1.ColorProviderRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_11515;
import net.minecraft.class_1299;
import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Marked for the client environment, matching its use of client-only rendering registries.
 */
@Environment(EnvType.CLIENT)
public final class UUCursedClient implements ClientModInitializer {
    /**
     * Must stay equal to UUCursed.MOD_ID, because the block loop below matches registry ids
     * against this namespace.
     */
    public static final String MOD_ID = "uu_cursed";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitializeClient() {
        // Read once; every conditional registration and the culling setup below use this same
        // instance, so changed settings apply only at the next client start.
        ClientConfig config = ClientConfig.load();
        WorldIntroVoice.register();
        WemmbuPotionClient.register();
        HeroClient.register();
        BattleMusicClient.register();
        // Registered regardless of config, unlike the flag-guarded renderers further down.
        EntityRendererRegistry.register(BattleEntities.SOLDIER, FactionSoldierRenderer::new);
        EntityRendererRegistry.register(BattleEntities.DRILL, HiddenDrillRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6099, FlameBlazeRenderer::new);
        EntityRendererRegistry.register(class_1299.field_16281, CharacterCatRenderer::new);
        // Culling limits come from three config values and are set before any world renders.
        GoldenRenderCulling.configure(config.libraryRenderOptimization(), config.libraryChestRenderDistance(),
                                      config.libraryFrameRenderDistance());
        FarlandsAtlasClient.register();
        EchoDirector.register();
        StoryAtmosphere.register();
        // Walks the whole block registry and keeps blocks in this mod's namespace whose path
        // starts with one of three prefixes; for example uu_cursed:cannon_detail_x matches, but
        // the same path under another namespace does not. Blocks registered after this loop runs
        // are not matched.
        for (class_2248 block : class_7923.field_41175) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            if (id.method_12836().equals(MOD_ID) && (id.method_12832().startsWith("cannon_detail_")
                || id.method_12832().startsWith("orbital_detail_") || id.method_12832().startsWith("orbital_uu_"))) {
                BlockRenderLayerMap.putBlock(block, class_11515.field_60925);
            }
        }
        // The soul portal and the blueprint's translucent visuals share the second layer, while
        // the prefix-matched blocks above use the first.
        BlockRenderLayerMap.putBlock(StoryBlocks.SOUL_PORTAL, class_11515.field_60926);
        // Each wire block gets a colour provider that returns its fixed map colour whatever the
        // state, level, position or tint index.
        PearlCannonBlueprint.WIRE_COLORS.forEach((wire, color) -> ColorProviderRegistry.BLOCK.register(
                (state, level, pos, tintIndex) -> color, wire));
        for (class_2248 block : PearlCannonBlueprint.TRANSLUCENT_VISUALS) {
            BlockRenderLayerMap.putBlock(block, class_11515.field_60926);
        }
        SmallWorldTextures.register();

        EntityModelLayerRegistry.registerModelLayer(UULayers.SPOKE_COD, UULayers::spokeCod);
        EntityModelLayerRegistry.registerModelLayer(UULayers.FOURCVIT_INNER, UULayers::fourCvitInner);
        EntityModelLayerRegistry.registerModelLayer(UULayers.FOURCVIT_OUTER, UULayers::fourCvitOuter);
        EntityModelLayerRegistry.registerModelLayer(UULayers.WEMMBU_PHANTOM, UULayers::wemmbuPhantom);
        EntityModelLayerRegistry.registerModelLayer(UULayers.WEMMBU_PHANTOM_FLAT, UULayers::wemmbuPhantomFlat);
        // The three crown layers differ only in the integer passed to crown().
        EntityModelLayerRegistry.registerModelLayer(CrownedMobLayers.SNOW_CROWN, () -> CrownedMobLayers.crown(8));
        EntityModelLayerRegistry.registerModelLayer(CrownedMobLayers.GHAST_CROWN, () -> CrownedMobLayers.crown(16));
        EntityModelLayerRegistry.registerModelLayer(CrownedMobLayers.CHARACTER_PARROT,
                                                    CrownedMobLayers::parrots);
        EntityModelLayerRegistry.registerModelLayer(CrownedMobLayers.PARROT_CROWN, () -> CrownedMobLayers.crown(4));
        EntityModelLayerRegistry.registerModelLayer(SargeHeadModel.LAYER, SargeHeadModel::layer);

        // When a flag is off, no renderer is registered here for that entity type, so the game's
        // own renderer stays in use.
        if (config.spokeFish()) {
            EntityRendererRegistry.register(class_1299.field_6070,
                                            SpokeCodRenderer::new);
        }
        if (config.fourCvitSlimes()) {
            EntityRendererRegistry.register(class_1299.field_6069,
                                            FourCvitSlimeRenderer::new);
        }
        // The lambda captures config so the flat-head and random-wings choices are passed to each
        // renderer it builds.
        if (config.wemmbuPhantoms()) {
            EntityRendererRegistry.register(class_1299.field_6078,
                                            context -> new WemmbuPhantomRenderer(
                                                context, config.flatWemmbuHead(), config.randomPhantomWings()));
        }
        if (config.jadenDrowned()) {
            EntityRendererRegistry.register(class_1299.field_6123,
                                            JadenDrownedRenderer::new);
        }
        if (config.sirPig()) {
            EntityRendererRegistry.register(class_1299.field_6093,
                                            SirPigRenderer::new);
        }
        if (config.characterAxolotls()) {
            EntityRendererRegistry.register(class_1299.field_28315,
                                            CharacterAxolotlRenderer::new);
        }
        // From here on, renderers are registered without checking any config flag.
        EntityRendererRegistry.register(class_1299.field_6047,
                                        SaparataSnowGolemRenderer::new);
        EntityRendererRegistry.register(class_1299.field_59668,
                                        SaparataHappyGhastRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6104,
                                        CharacterParrotRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6079,
                                        CharacterSpiderRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6053,
                                        SargeTntMinecartRenderer::new);
        EntityRendererRegistry.register(class_1299.field_38095,
                                        CharacterWardenRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6077,
                                        LomedyVillagerRenderer::new);
        EntityModelLayerRegistry.registerModelLayer(SpokeWitherHandModel.LAYER,
                                                     SpokeWitherHandModel::layer);
        EntityRendererRegistry.register(class_1299.field_6119,
                                        SpokeWitherRenderer::new);
        EntityRendererRegistry.register(class_1299.field_6055,
                                        WifiesWolfRenderer::new);
        // Placeholders follow the same order as the six flag values passed after the format
        // string.
        LOGGER.info("UU Cursed initialized: Spoke cod={}, 4CVIT slimes={}, Wemmbu phantoms={}, Jaden drowned={}, "
                    + "SirPig={}, character axolotls={}", config.spokeFish(), config.fourCvitSlimes(),
            config.wemmbuPhantoms(), config.jadenDrowned(), config.sirPig(), config.characterAxolotls());
    }
}
