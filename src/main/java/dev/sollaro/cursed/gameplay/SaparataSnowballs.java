/*
 * Hooks entity loading so that each class_1680 whose owner is a class_1473 gets its item model set
 * to MODEL.
 */
package dev.sollaro.cursed.gameplay;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1473;
import net.minecraft.class_1680;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9334;

/** Gives snowballs thrown by snow golems the Saparata item model. */
public final class SaparataSnowballs {
	public static final class_2960 MODEL = class_2960.method_60654("uu_cursed:saparata_snowball");

	private SaparataSnowballs() { }

	public static void register() {
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			// This runs on every load, so a snowball reloaded from disk is handled again and ends
			// up with the same result.
			if (entity instanceof class_1680 snowball && snowball.method_24921() instanceof class_1473) {
				// Sets the model component on a stack taken from the snowball's current item, then
				// writes that stack back.
				class_1799 item = snowball.method_7495().method_7972();
				item.method_57379(class_9334.field_54199, MODEL);
				snowball.method_16940(item);
			}
		});
	}
}
