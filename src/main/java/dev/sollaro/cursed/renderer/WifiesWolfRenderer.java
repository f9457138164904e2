/*
 * Client-side renderer for class_1493 entities that supplies WifiesWolfRenderState and adds
 * WolfSpyglassLayer. Each update lets the parent fill the state, then clears spyglass and refills
 * it from method_6047 only when that stack matches class_1802.field_27070, using display context
 * class_811.field_4320.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10085;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_1493;
import net.minecraft.class_1802;
import net.minecraft.class_5617;
import net.minecraft.class_811;
import net.minecraft.class_969;

@Environment(EnvType.CLIENT)
public final class WifiesWolfRenderer extends class_969 {
	private final class_10442 items;

	public WifiesWolfRenderer(class_5617.class_5618 context) {
		super(context);
		this.items = context.method_65566();
		this.method_4046(new WolfSpyglassLayer(this));
	}

	public WifiesWolfRenderState createRenderState() {
		return new WifiesWolfRenderState();
	}

	/**
	 * Overriding the parent factory makes the casts to WifiesWolfRenderState in the update and the
	 * layer valid.
	 */
	@Override
	public class_10085 method_62583() {
		return this.createRenderState();
	}

	@Override
	public void method_62581(class_1493 entity, class_10085 state, float tickDelta) {
		super.method_62581(entity, state, tickDelta);
		class_10444 spyglass = ((WifiesWolfRenderState) state).spyglass;
		spyglass.method_65605();

		if (entity.method_6047().method_31574(class_1802.field_27070)) {
			this.items.method_65597(spyglass, entity.method_6047(), class_811.field_4320, entity);
		}
	}
}
