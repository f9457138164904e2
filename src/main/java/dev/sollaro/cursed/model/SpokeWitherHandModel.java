/*
 * Client-only class_3879 model for class_10083 states. Its layer id is parsed from the string
 * uu_cursed:spoke_wither_hand, and it uses the same render-type function as SargeHeadModel. layer
 * builds one left_hand part: a 3x6x3 cube at UV 32,48 on a 64x64 texture.
 */
package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10083;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_630;

@Environment(EnvType.CLIENT)
public final class SpokeWitherHandModel extends class_3879<class_10083> {
    public static final class_5601 LAYER = new class_5601(class_2960.method_60654("uu_cursed:spoke_wither_hand"), "main");

    public SpokeWitherHandModel(class_630 root) {
        super(root, class_12249::method_75994);
    }

    public static class_5607 layer() {
        var mesh = new class_5609();
        mesh.method_32111().method_32117(
                "left_hand",
                class_5606.method_32108().method_32101(32, 48).method_32097(6.5F, 2.0F, -0.5F, 3.0F, 6.0F, 3.0F),
                class_5603.field_27701
        );
        return class_5607.method_32110(mesh, 64, 64);
    }
}
