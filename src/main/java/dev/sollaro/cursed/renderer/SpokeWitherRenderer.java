/*
 * Client-side renderer for class_1528 entities that supplies SpokeWitherRenderState and registers
 * SpokeWitherTotemLayer to draw its totem item state. Each update lets the parent fill the shared
 * state first, then refills totem from the entity's method_6079 stack only when that stack matches
 * class_1802.field_8288, using display context class_811.field_4315.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10083;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_1528;
import net.minecraft.class_1802;
import net.minecraft.class_5617;
import net.minecraft.class_811;
import net.minecraft.class_964;

@Environment(EnvType.CLIENT)
public final class SpokeWitherRenderer extends class_964 {
	private final class_10442 items;

	public SpokeWitherRenderer(class_5617.class_5618 context) {
		super(context);
		this.items = context.method_65566();
		this.method_4046(new SpokeWitherTotemLayer(this, context));
	}

	public SpokeWitherRenderState createRenderState() {
		return new SpokeWitherRenderState();
	}

	/**
	 * The parent factory is overridden so every state reaching the update and the layer is a
	 * SpokeWitherRenderState, which their casts rely on.
	 */
	@Override
	public class_10083 method_62577() {
		return this.createRenderState();
	}

	@Override
	public void method_62576(class_1528 entity, class_10083 state, float tickDelta) {
		super.method_62576(entity, state, tickDelta);
		class_10444 totem = ((SpokeWitherRenderState) state).totem;

		// Clearing before the check stops a stack from an earlier update lingering when the same
		// state object is passed in again.
		totem.method_65605();

		if (entity.method_6079().method_31574(class_1802.field_8288)) {
			this.items.method_65597(totem, entity.method_6079(), class_811.field_4315, entity);
		}
	}
}
