/*
 * Cod renderer whose model is rebuilt from the SPOKE_COD layer and whose texture is one fixed
 * file. No state is read.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.UULayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_2960;
import net.minecraft.class_561;
import net.minecraft.class_5617;
import net.minecraft.class_885;

@Environment(EnvType.CLIENT)
public final class SpokeCodRenderer extends class_885 {
    private static final class_2960 TEXTURE = class_2960.method_60655("uu_cursed", "textures/entity/spoke_cod.png");

    public SpokeCodRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        // The inherited model field is replaced after super, so the base constructor's model is
        // discarded.
        this.field_4737 = new class_561(ctx.method_32167(UULayers.SPOKE_COD));
    }

    @Override
    public class_2960 method_3885(class_10042 state) {
        // Every state yields the same texture, so cod variants make no difference.
        return TEXTURE;
    }
}
