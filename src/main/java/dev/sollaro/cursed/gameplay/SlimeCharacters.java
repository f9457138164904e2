/*
 * On load, resets the WIFIES_TAG on each class_1299.field_6069 entity from its UUID, so the tag
 * always matches the variant.
 */
package dev.sollaro.cursed.gameplay;

import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1299;

public final class SlimeCharacters {
	public static final String WIFIES_TAG = "uu_cursed_wifies_slime";
	private SlimeCharacters() { }

	public static void register() {
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			if (entity.method_5864() == class_1299.field_6069) {
				// Removes the tag before adding it back, so an entity that no longer qualifies
				// loses it.
				entity.method_5738(WIFIES_TAG);
				if (isWifies(entity.method_5667())) entity.method_5780(WIFIES_TAG);
			}
		});
	}

	/**
	 * floorMod keeps the result in 0 to 2 even for a negative hash; a hash of -4 gives 2.
	 */
	public static int variant(UUID uuid) { return Math.floorMod(uuid.hashCode(), 3); }
	public static boolean isWifies(UUID uuid) { return variant(uuid) == 1; }
}
