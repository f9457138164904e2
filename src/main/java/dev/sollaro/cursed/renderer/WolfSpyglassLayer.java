/*
 * Layer that draws the spyglass item from WifiesWolfRenderState on the model's head. It returns
 * early when state.field_53333 is set or the item state is empty. Otherwise it pushes the matrix
 * stack, chains the transforms of head and its child real_head, then moves, rotates 90 degrees and
 * scales to 0.55 before submitting the item and popping.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10085;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_624;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class WolfSpyglassLayer extends class_3887<class_10085, class_624> {
	public WolfSpyglassLayer(class_3883<class_10085, class_624> parent) {
		super(parent);
	}

	@Override
	public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10085 state, float limbAngle, float limbDistance) {
		class_10444 spyglass = ((WifiesWolfRenderState) state).spyglass;
		if (state.field_53333 || spyglass.method_65606()) return;

		matrices.method_22903();
		class_630 head = this.method_17165().method_63512().method_32086("head");
		head.method_22703(matrices);
		// real_head is looked up under head, so the two transforms apply in parent-then-child
		// order.
		head.method_32086("real_head").method_22703(matrices);
		matrices.method_22904(0.04d, 0.08d, -0.19d);
		matrices.method_22907(class_7833.field_40718.rotationDegrees(90));
		matrices.method_22905(0.55f, 0.55f, 0.55f);
		spyglass.method_65604(matrices, queue, light, class_922.method_23622(state, 0), state.field_61821);
		matrices.method_22909();
	}
}
