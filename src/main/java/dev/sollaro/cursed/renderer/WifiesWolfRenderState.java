/*
 * Extends class_10085 with a final spyglass item state that WifiesWolfRenderer fills and
 * WolfSpyglassLayer reads.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10085;
import net.minecraft.class_10444;

@Environment(EnvType.CLIENT)
public final class WifiesWolfRenderState extends class_10085 {
	public final class_10444 spyglass = new class_10444();
}
