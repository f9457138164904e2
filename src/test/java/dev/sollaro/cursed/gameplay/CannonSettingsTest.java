/*
 * Checks the gamemaster-set ring counts for the orbital and wither cannons. It covers the commands
 * that set and query them, the saving and decoding of those counts, and the bomb and skull totals
 * derived from them. Each test instance runs start-up once and fires the command registration
 * event into its own dispatcher. Before each test the game directory is pointed at a fresh
 * temporary folder, so a save writes there.
 */
package dev.sollaro.cursed.gameplay;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import dev.sollaro.cursed.ModStart;

import java.nio.file.Path;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2487;
import net.minecraft.class_3218;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CannonSettingsTest {
    /**
     * One server world per test instance; commands run against it and its settings are the ones
     * saved.
     */
    private final class_3218 world = new class_3218();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    CannonSettingsTest() {
        ModStart.once();
        // Firing the registration event fills this dispatcher with the mod's commands; the other
        // two arguments are passed as null.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
    }

    @BeforeEach
    void saveUnder(@TempDir Path run) {
        // Pointing the game directory at the temporary folder keeps saved settings from leaking
        // between tests.
        FabricLoader.getInstance().setGameDir(run);
    }

    @Test
    void gamemasterSetsRingsThatTheQueryAnswersAndTheWorldSaves() throws CommandSyntaxException {
        // Permission level 2 is the gamemaster level here; level 1 is used later as an ordinary
        // player.
        class_2168 op = new class_2168(world, 2);
        // execute returns the command's integer result, which for a set is the new ring count.
        assertEquals(5, dispatcher.execute("uu orbital rings 5", op));
        assertEquals(16, dispatcher.execute("uu wither rings 16", op));
        // With no number the command is a query and answers the current count, still 5.
        assertEquals(5, dispatcher.execute("uu orbital rings", op));
        world.method_17983().save();
        // Reading through a new world object checks that the counts survived the save.
        CannonSettings saved = CannonSettings.get(new class_3218());
        assertEquals(5, saved.orbitalRings());
        assertEquals(16, saved.witherRings());
    }

    @Test
    void savedCountsAreClampedAndAFlaglessOrbitalEightIsTheOldDefault() {
        // An orbital count of 8 with no orbital_custom flag decodes as DEFAULT_RINGS, so old saves
        // holding 8 are treated as never set.
        assertEquals(CannonSettings.DEFAULT_RINGS, CannonSettings.CODEC.decode(saved("orbital_rings", 8)).orbitalRings());
        class_2487 custom = saved("orbital_rings", 8);
        custom.method_10556("orbital_custom", true);
        // With the custom flag set to true, the same 8 is kept.
        assertEquals(8, CannonSettings.CODEC.decode(custom).orbitalRings());
        // Decoding clamps to the range 1 to 16: 40 becomes 16 and 0 becomes 1.
        assertEquals(16, CannonSettings.CODEC.decode(saved("orbital_rings", 40)).orbitalRings());
        assertEquals(1, CannonSettings.CODEC.decode(saved("wither_rings", 0)).witherRings());
        class_2487 unset = saved("wither_rings", 5);
        unset.method_10556("wither_custom", false);
        // An explicit wither_custom of false also falls back to DEFAULT_RINGS, even for a valid 5.
        assertEquals(CannonSettings.DEFAULT_RINGS, CannonSettings.CODEC.decode(unset).witherRings());
    }

    /**
     * Builds a compound tag holding only the one integer key; custom flags are added by the
     * caller.
     */
    private static class_2487 saved(String key, int rings) {
        class_2487 tag = new class_2487();
        tag.method_10569(key, rings);
        return tag;
    }

    @Test
    void countsOutsideTheRangeAndPlayersBelowGamemasterAreRefused() throws CommandSyntaxException {
        // Unlike decoding, the command refuses 0 and 17 outright instead of clamping.
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("uu orbital rings 0", new class_2168(world, 2)));
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("uu wither rings 17", new class_2168(world, 2)));
        class_2168 player = new class_2168(world, 1);
        assertThrows(CommandSyntaxException.class, () -> dispatcher.execute("uu orbital rings 3", player));
        // A level 1 source may still query; only setting is refused.
        assertEquals(CannonSettings.DEFAULT_RINGS, dispatcher.execute("uu wither rings", player));
        // The refused set left the orbital count at its default.
        assertEquals(CannonSettings.DEFAULT_RINGS, CannonSettings.get(world).orbitalRings());
    }

    @Test
    void ringSizesGiveBombAndSkullCounts() {
        // Counts are pinned at their ends: 1 ring gives 8 bombs, 16 rings give 1088 bombs, 1 ring
        // gives 8 skulls and 12 rings give 540 skulls.
        assertEquals(8, CannonSettings.bombs(1));
        assertEquals(1088, CannonSettings.bombs(16));
        assertEquals(8, CannonSettings.skulls(1));
        assertEquals(540, CannonSettings.skulls(12));
        // The setter throws above 16 rather than clamping as decoding does.
        assertThrows(IllegalArgumentException.class, () -> CannonSettings.get(world).setOrbitalRings(17));
    }
}
