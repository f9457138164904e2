/*
 * When a mob with a character name dies in a server level, sends each nearby player a death
 * message written with character names and the standard player-left message, plus a sound limited
 * by a per-player cooldown. name maps an entity to its character. deathMessage swaps custom names
 * in temporarily to produce the death text. register installs the death listener and a server-stop
 * hook that clears the cooldown map.
 */
package dev.sollaro.cursed.battle;

import dev.sollaro.cursed.gameplay.AxolotlGameplay;
import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.gameplay.SlimeCharacters;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1451;
import net.minecraft.class_1453;
import net.minecraft.class_2561;
import net.minecraft.class_2767;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5762;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

/**
 * Announces deaths of character mobs under their character names, temporarily
 * swapping custom names to build the death message.
 */
public final class CharacterNotices {
    /**
     * Maps a player's UUID to the earliest time value at which that player may hear the sound
     * again. The map is static, so it is emptied on server stop and whenever it grows past 512
     * entries.
     */
    private static final Map<UUID, Long> SOUND_COOLDOWN = new HashMap<>();

    // Keys are entity type id paths.
    private static final Map<String, String> NAMES = Map.ofEntries(
            Map.entry("cod", "SpokeIsHere"),
            Map.entry("phantom", "Wemmbu"),
            Map.entry("drowned", "Jaden_MAN"),
            Map.entry("pig", "SirPig_"),
            Map.entry("wither", "SpokeIsHere"),
            Map.entry("happy_ghast", "saparata"),
            Map.entry("snow_golem", "saparata"),
            Map.entry("ghast", "FlameFrags"), Map.entry("blaze", "FlameFrags"),
            Map.entry("piglin_brute", "ClownPierce"), Map.entry("rabbit", "JumperWho"),
            Map.entry("ocelot", "ManePear"), Map.entry("ender_dragon", "ashswagg"),
            Map.entry("wandering_trader", "Boosfer"), Map.entry("wither_skeleton", "TheG0DofWar"),
            Map.entry("villager", "Lomedy"), Map.entry("frog", "WyLL_"),
            Map.entry("creeper", "Spongs"), Map.entry("wolf", "Wifies"),
            Map.entry("bat", "Leow0ok"), Map.entry("bee", "Horace_Altman"));

    /**
     * Order matters here: soldiers keep their display name, and slimes, wardens, spiders, cats,
     * parrots and axolotls are handled by their own rules. Any other type looks up NAMES by the
     * path of its type id and gets null when unlisted, which means no notice is sent. Wardens and
     * spiders choose between two names by the low bit of the UUID hash, so a given entity always
     * gets the same name.
     */
    public static String name(class_1309 entity) {
        if (entity instanceof FactionSoldier) return entity.method_5477().getString();
        String type = class_7923.field_41177.method_10221(entity.method_5864()).method_12832();
        if (type.equals("slime")) return switch (SlimeCharacters.variant(entity.method_5667())) {
            case 0 -> "4CVIT"; case 1 -> "Wifies"; default -> "PlanetLord";
        };
        if (type.equals("warden")) return (entity.method_5667().hashCode() & 1) == 0 ? "ItzRealMe" : "Marlowww";
        if (type.equals("spider")) return (entity.method_5667().hashCode() & 1) == 0 ? "arachn1d_" : "yungyx";
        if (entity instanceof class_1451 cat) return Reinforcements.kenadian(cat) ? "_Kenadian_" : "LettuceK";
        if (entity instanceof class_1453 bird) return switch (ParrotGameplay.character(bird.method_6584())) {
            case PARROT -> "ParrotX2"; case WEMMBU -> "Wemmbu"; case THEO -> "TheobaldTheBird";
        };
        // A flagged axolotl is Wemmbu; otherwise the name depends on whether its method_33225
        // value is field_28343.
        if (entity instanceof class_5762 axolotl) return AxolotlGameplay.isWemmbu(axolotl)
                ? "Wemmbu" : axolotl.method_33225() == class_5762.class_5767.field_28343 ? "PrinceZam" : "Fantst";
        return NAMES.get(type);
    }

    /**
     * The death message reads the entities' custom names, so both are replaced with character
     * names while it is built. The finally block restores the originals even if building throws. A
     * self-kill is renamed only once, and a killer without a character name keeps its own name.
     */
    public static class_2561 deathMessage(class_1309 victim, class_1282 source) {
        class_2561 original = victim.method_5797();
        class_1309 killer = source.method_5529() instanceof class_1309 living ? living : null;
        class_2561 killerOriginal = killer == null ? null : killer.method_5797();
        String victimName = name(victim), killerName = killer == null ? null : name(killer);
        try {
            if (victimName != null) victim.method_5665(class_2561.method_43470(victimName));
            if (killerName != null && killer != victim) killer.method_5665(class_2561.method_43470(killerName));
            return source.method_5506(victim);
        } finally {
            victim.method_5665(original);
            if (killer != null && killer != victim) killer.method_5665(killerOriginal);
        }
    }

    public static void register() {
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> SOUND_COOLDOWN.clear());
        ServerLivingEntityEvents.AFTER_DEATH.register((entity, source) -> {
            String name = name(entity);
            if (name == null || !(entity.method_73183() instanceof class_3218 level)
                    || !BattleTags.once(entity, "notice_sent")) return;
            class_2561 death = deathMessage(entity, source);
            class_2561 left = class_2561.method_43469("multiplayer.player.left", class_2561.method_43470(name))
                    .method_27692(class_124.field_1054);
            for (var player : level.method_18456()) {
                // Only players whose method_5858 value to the dead entity is at most 10,000
                // receive the messages; the sound is also gated by the cooldown below.
                if (player.method_5858(entity) <= 10_000) {
                    player.method_64398(death);
                    player.method_64398(left);
                    // The Long.MIN_VALUE default means a player with no entry always hears the
                    // sound. After it plays, the next sound waits 5 time units; for example, a
                    // sound played at 1000 blocks further sounds until 1005.
                    if (level.method_75260() >= SOUND_COOLDOWN.getOrDefault(player.method_5667(), Long.MIN_VALUE)) {
                        player.field_13987.method_14364(new class_2767(
                                class_6880.method_40223(class_3417.field_14792), class_3419.field_15251,
                                player.method_23317(), player.method_23318(), player.method_23321(), 0.8f, 1f,
                                level.field_9229.method_43055()));
                        SOUND_COOLDOWN.put(player.method_5667(), level.method_75260() + 5L);
                    }
                }
            }
            // Clearing the whole map past 512 entries bounds its size but resets every player's
            // cooldown at once.
            if (SOUND_COOLDOWN.size() > 512) SOUND_COOLDOWN.clear();
        });
    }

    private CharacterNotices() {}
}
