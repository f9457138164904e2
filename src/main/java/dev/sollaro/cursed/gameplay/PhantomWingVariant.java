package dev.sollaro.cursed.gameplay;

import java.util.UUID;

/**
 * Depends only on the UUID, so an entity always gets the same wings.
 */
public final class PhantomWingVariant {
	private PhantomWingVariant() { }

	/** Grey wings when the UUID's lowest bit is clear. */
	public static boolean usesGray(UUID uuid) { return (uuid.getLeastSignificantBits() & 1L) == 0L; }
}
