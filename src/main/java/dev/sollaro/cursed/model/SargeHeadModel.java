/*
 * Client-only class_3879 model for class_10046 states, using the render-type function
 * class_12249::method_75994. It has its own layer id, uu_cursed:sarge_minecart_head. layer builds
 * one head part holding two 8x8x8 cubes over the same space on a 64x64 texture. The second cube
 * uses UV 32,0 and a 0.2 class_5605.
 */
package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10046;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public final class SargeHeadModel extends class_3879<class_10046> {
    public static final class_5601 LAYER = new class_5601(
            class_2960.method_60655("uu_cursed", "sarge_minecart_head"),
            "main"
    );

    public SargeHeadModel(class_630 root) {
        super(root, class_12249::method_75994);
    }

    public static class_5607 layer() {
        var mesh = new class_5609();
        mesh.method_32111().method_32117(
                "head",
                class_5606.method_32108()
                        .method_32101(0, 0)
                        .method_32097(-4.0F, 0.0F, -4.0F, 8.0F, 8.0F, 8.0F)
                        .method_32101(32, 0)
                        .method_32098(-4.0F, 0.0F, -4.0F, 8.0F, 8.0F, 8.0F, new class_5605(0.2F)),
                class_5603.field_27701
        );
        return class_5607.method_32110(mesh, 64, 64);
    }
}
