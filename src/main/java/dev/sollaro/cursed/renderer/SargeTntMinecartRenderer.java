/*
 * Replaces the block drawn inside a minecart with a Sarge head model when the cart's block matches
 * one fixed block, and passes every other block to the inherited renderer. While the fuse value in
 * the render state is above -1 and below 10, the head grows and may flash white. Every fifth fuse
 * tick the flash switches on or off.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.SargeHeadModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10046;
import net.minecraft.class_11659;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_957;

/**
 * Minecart renderer that draws a Sarge head in place of a TNT block; carts
 * holding any other block render as usual.
 */
@Environment(EnvType.CLIENT)
public final class SargeTntMinecartRenderer extends class_957 {
    public static final class_2960 TEXTURE = class_2960.method_60655("uu_cursed", "textures/entity/sarge_minecart_head.png");

    private final SargeHeadModel head;

    public SargeTntMinecartRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.head = new SargeHeadModel(ctx.method_32167(SargeHeadModel.LAYER));
    }

    @Override
    protected void method_4137(class_10046 state, class_2680 block, class_4587 matrices, class_11659 queue, int light) {
        // Blocks other than this one fall back to the inherited drawing and skip all head logic.
        if (!block.method_27852(class_2246.field_10375)) {
            super.method_4137(state, block, matrices, queue, light);
            return;
        }

        // Swell during the last ten fuse ticks.
        float fuse = state.field_53492;
        // Fuse values at or below -1 skip the swell, and the flash test below uses the same guard.
        if (fuse > -1.0F && fuse < 10.0F) {
            // The pulse rises as the fuse runs down and is raised to the fourth power. At fuse 5
            // it is 0.5, then 0.0625, giving scale 1.01875. At fuse 0 it is 1, giving scale 1.3.
            float pulse = 1.0F - fuse / 10.0F;
            pulse = class_3532.method_15363(pulse, 0.0F, 1.0F);
            pulse *= pulse;
            pulse *= pulse;
            float scale = 1.0F + pulse * 0.3F;
            matrices.method_22905(scale, scale, scale);
        }

        // Integer division groups fuse ticks in fives: ticks 0 to 4 and 10 to 14 flash, and ticks
        // 5 to 9 do not.
        boolean flash = fuse > -1.0F && (int) fuse / 5 % 2 == 0;
        int overlay = flash ? class_4608.method_23625(class_4608.method_23210(1.0F), 10) : class_4608.field_21444;
        // Push and pop keep the head's offset and its (2, -2, -2) scale local to this draw. That
        // scale doubles the size and flips the Y and Z axes.
        matrices.method_22903();
        matrices.method_46416(0.5F, 1.5F, 0.5F);
        matrices.method_22905(2.0F, -2.0F, -2.0F);
        queue.method_73489(this.head, state, matrices, this.head.method_23500(TEXTURE), light, overlay, state.field_61821, null);
        matrices.method_22909();
    }
}
