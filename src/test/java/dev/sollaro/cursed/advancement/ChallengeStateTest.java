/*
 * Exercises ChallengeState's save and load round trip, its size caps with their eviction order,
 * and its tolerance of malformed or oversized input.
 */
package dev.sollaro.cursed.advancement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ChallengeStateTest {
    @Test
    void savedProgressLoadsBack() {
        ChallengeState state = new ChallengeState();
        assertTrue(state.add("biomes", "minecraft:plains"));
        // A duplicate add returns false.
        assertFalse(state.add("biomes", "minecraft:plains"));
        state.number("pops", 3);
        state.text("last", "wall");
        state.glideAt = 50;
        ChallengeState loaded = ChallengeState.load(state.save());
        assertTrue(loaded.has("biomes", "minecraft:plains"));
        assertEquals(3, loaded.number("pops"));
        assertEquals("wall", loaded.text("last"));
        // glideAt does not survive the round trip: the loaded state has -1000, not the 50 set
        // above.
        assertEquals(-1000, loaded.glideAt);
    }

    @Test
    void capsEvictShortLivedKeysFirst() {
        ChallengeState state = new ChallengeState();
        state.add("keep", "a");
        state.add("cart/1", "a");
        for (int i = 0; i < 62; i++) state.add("k" + i, "a");
        // Two keys plus 62 makes 64; adding new pushes one out, and it is cart/1 that goes while
        // keep stays.
        state.add("new", "a");
        assertEquals(64, state.sets.size());
        assertTrue(state.has("keep", "a"));
        assertFalse(state.sets.containsKey("cart/1"));
        // Seventy values into one set still leave 64.
        for (int i = 0; i < 70; i++) state.add("values", "v" + i);
        assertEquals(64, state.count("values"));
    }

    @Test
    void badInputKeepsWhatWasReadBeforeTheFault() {
        // The string x is kept though the next element {} is not a string, and the non-numeric n
        // reads as 0.
        ChallengeState state = ChallengeState.load("{\"sets\":{\"a\":[\"x\",{}]},\"numbers\":{\"n\":\"bad\"}}");
        assertTrue(state.has("a", "x"));
        assertEquals(1, state.count("a"));
        assertEquals(0, state.number("n"));
        // Both an overlong input of 131073 characters and non-JSON text load as empty rather than
        // throwing.
        assertTrue(ChallengeState.load("x".repeat(131073)).sets.isEmpty());
        assertTrue(ChallengeState.load("not json").sets.isEmpty());
    }
}
