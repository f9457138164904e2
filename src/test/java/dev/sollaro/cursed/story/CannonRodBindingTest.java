/*
 * Tests binding: a hook resting on the orbital binding plate turns the rod in the casting hand
 * into a cannon item. Before each test, the game dir moves to a fresh temp dir, the world gets a
 * plains generator and its load event, and the plate block is set at PLATE. The hook is then
 * spawned and assigned to the player's field_7513. cast gives the hand a rod, places the hook and
 * runs one server end tick.
 */
package dev.sollaro.cursed.story;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.sollaro.cursed.ModStart;
import dev.sollaro.cursed.ModdedPlayer;
import dev.sollaro.cursed.item.UUItems;

import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerWorldEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1536;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1972;
import net.minecraft.class_2338;
import net.minecraft.class_2794;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3754;
import net.minecraft.class_5284;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CannonRodBindingTest {
    /** The binding plate at (2, 0, 0) of the orbital blueprint, built on the east axis: depth 835, tangent 2, y 184. */
    private static final class_2338 PLATE = new class_2338(10_000_835, 184, 2);

    private final class_3218 world = new class_3218();
    private final ModdedPlayer player = new ModdedPlayer(world, "Steve");
    private final class_1536 hook = new class_1536(null, world);

    @TempDir
    Path run;

    @BeforeEach
    void loadTheWorld() {
        // A fresh temp game dir for each test keeps anything written under it from carrying over.
        FabricLoader.getInstance().setGameDir(run);
        ModStart.once();
        var plains = world.method_30349().method_30530(class_7924.field_41236).method_46747(class_1972.field_9451);
        world.method_14178().setGenerator(new class_3754(new class_2794.BiomeSource(plains),
                new class_6880.class_6883<>(class_5284.field_26355, new class_5284())));
        ServerWorldEvents.LOAD.invoker().onWorldLoad(world.method_8503(), world);
        // Set after the load event, so the block at PLATE is the frame whatever the load placed
        // there.
        world.method_8652(PLATE, class_7923.field_41175.method_63535(class_2960.method_60654("uu_cursed:orbital_detail_frame")).method_9564(), 3);
        world.method_8503().method_3760().method_14571().add(player);
        world.method_8649(hook);
        player.field_7513 = hook;
    }

    private class_1799 cast(class_1268 hand, double x, double z) {
        player.method_6122(hand, new class_1799(class_1802.field_8378));
        // y 184 is the plate's y; the caller supplies x and z.
        hook.method_5814(x, 184.0, z);
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(world.method_8503());
        // Returns what the hand holds after the tick, whether or not it was bound.
        return player.method_5998(hand);
    }

    private static boolean cannon(class_1799 stack) {
        return stack.method_31574(UUItems.WEMMBU_ORBITAL_CANNON) || stack.method_31574(UUItems.WEMMBU_BUNKER_BUSTER);
    }

    @Test
    void aHookOnABindingPlateTurnsTheRodIntoACannon() {
        // Adding 0.5 puts the hook at the centre of the plate's block.
        assertTrue(cannon(cast(class_1268.field_5808, PLATE.method_10263() + 0.5, PLATE.method_10260() + 0.5)));
        // The hook is removed once it has bound.
        assertTrue(hook.method_31481());
    }

    @Test
    void aRodInTheOffHandIsTheOneBound() {
        assertTrue(cannon(cast(class_1268.field_5810, PLATE.method_10263() + 0.5, PLATE.method_10260() + 0.5)));
    }

    @Test
    void aHookOffThePlateOrOnAPlateMadeOfAnotherBlockBindsNothing() {
        // x plus 2.5 lands two blocks off and z plus 1.2 lands one block off; one block off is
        // already enough to miss.
        assertFalse(cannon(cast(class_1268.field_5808, PLATE.method_10263() + 2.5, PLATE.method_10260() + 0.5)));
        assertFalse(cannon(cast(class_1268.field_5808, PLATE.method_10263() + 0.5, PLATE.method_10260() + 1.2)));
        // The right position but another block: orbital_uu_east.
        world.method_8652(PLATE, class_7923.field_41175.method_63535(class_2960.method_60654("uu_cursed:orbital_uu_east")).method_9564(), 3);
        assertFalse(cannon(cast(class_1268.field_5808, PLATE.method_10263() + 0.5, PLATE.method_10260() + 0.5)));
        // After three casts that bound nothing, the hook is still there.
        assertFalse(hook.method_31481());
    }
}
