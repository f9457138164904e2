/*
 * Common entry point that Fabric calls through ModInitializer: it calls each feature class's
 * static register() in the order listed, then writes one info line to the log. These calls share
 * no state here. The order only decides which register() calls have already finished when the next
 * one starts.
 */
package dev.sollaro.cursed;

import dev.sollaro.cursed.advancement.Challenges;
import dev.sollaro.cursed.battle.BattleExpansion;
import dev.sollaro.cursed.farlands.FarlandsWorlds;
import dev.sollaro.cursed.gameplay.AxolotlGameplay;
import dev.sollaro.cursed.gameplay.CannonSettings;
import dev.sollaro.cursed.gameplay.DrownedGameplay;
import dev.sollaro.cursed.gameplay.FlameImmortality;
import dev.sollaro.cursed.gameplay.GodOfWarEquipment;
import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.gameplay.PhantomGameplay;
import dev.sollaro.cursed.gameplay.SaparataSnowballs;
import dev.sollaro.cursed.gameplay.SlimeCharacters;
import dev.sollaro.cursed.gameplay.SpokeWitherTotem;
import dev.sollaro.cursed.hero.HeroAlliances;
import dev.sollaro.cursed.hero.HeroPotions;
import dev.sollaro.cursed.hero.HeroStrength;
import dev.sollaro.cursed.item.UUItems;
import dev.sollaro.cursed.potion.WemmbuPotions;
import dev.sollaro.cursed.sound.BattleMusic;
import dev.sollaro.cursed.sound.MemeVoices;
import dev.sollaro.cursed.sound.UUSounds;
import dev.sollaro.cursed.story.StoryWorlds;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class UUCursed implements ModInitializer {
    /**
     * Namespace string. UUCursedClient keeps its own equal copy and uses it to filter registered
     * blocks, so the two strings must be changed together.
     */
    public static final String MOD_ID = "uu_cursed";
    /**
     * Shared logger, named after the mod id.
     */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Runs first, so item registration is finished before any other feature's register() is
        // called.
        UUItems.register();
        CannonSettings.register();
        WemmbuPotions.register();
        HeroPotions.register();
        HeroStrength.register();
        UUSounds.register();
        MemeVoices.register();
        BattleMusic.register();
        PhantomGameplay.register();
        DrownedGameplay.register();
        AxolotlGameplay.register();
        ParrotGameplay.register();
        FlameImmortality.register();
        GodOfWarEquipment.register();
        SaparataSnowballs.register();
        SpokeWitherTotem.register();
        SlimeCharacters.register();
        FarlandsWorlds.register();
        StoryWorlds.register();
        BattleExpansion.register();
        Challenges.register();
        HeroAlliances.register();
        LOGGER.info("UU Cursed gameplay initialized: phantom maces/cannons and rain-flying Jaden drowned");
    }
}
