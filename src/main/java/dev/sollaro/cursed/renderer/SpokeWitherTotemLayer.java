/*
 * Layer that draws a hand model and the totem item from SpokeWitherRenderState, both attached to
 * the parent model's ribcage part. It returns early when state.field_53333 is set or the totem
 * state is empty. Otherwise it pushes the matrix stack, applies the ribcage transform and submits
 * the hand. It then offsets, rotates 180 degrees and scales by 0.75 before submitting the item,
 * and pops the stack so later layers start untouched.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.SpokeWitherHandModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10083;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_621;
import net.minecraft.class_7833;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class SpokeWitherTotemLayer extends class_3887<class_10083, class_621> {
	private final SpokeWitherHandModel hand;

	public SpokeWitherTotemLayer(class_3883<class_10083, class_621> parent, class_5617.class_5618 context) {
		super(parent);
		this.hand = new SpokeWitherHandModel(context.method_32167(SpokeWitherHandModel.LAYER));
	}

	@Override
	public void method_4199(class_4587 matrices, class_11659 queue, int light, class_10083 state, float limbAngle, float limbDistance) {
		class_10444 totem = ((SpokeWitherRenderState) state).totem;

		if (state.field_53333 || totem.method_65606()) return;

		matrices.method_22903();
		this.method_17165().method_63512().method_32086("ribcage").method_22703(matrices);
		int packedOverlay = class_922.method_23622(state, 0);
		queue.method_73489(this.hand, state, matrices, this.hand.method_23500(class_2960.method_60654("uu_cursed:textures/entity/spoke_wither_hand.png")), light, packedOverlay, state.field_61821, null);
		// The offset, rotation and scale come after the hand is submitted, so they move only the
		// totem and leave the hand on the plain ribcage transform.
		matrices.method_46416(0.5625f, 0.5f, -0.1875f);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(180));
		matrices.method_22905(0.75f, 0.75f, 0.75f);

		totem.method_65604(matrices, queue, light, packedOverlay, state.field_61821);
		matrices.method_22909();
	}
}
