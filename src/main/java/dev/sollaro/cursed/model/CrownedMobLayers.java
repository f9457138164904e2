/*
 * Client-side holder of four class_5601 layer ids in the uu_cursed namespace, each with the layer
 * name main, plus two geometry builders. crown builds one 8x8x8 cube at texture offset 32,0 on a
 * 64x64 texture, positioned and scaled by width. parrots takes class_584's layer definition and
 * re-adds a head part at a fixed pivot before clearing the list that method_62141 returns on it.
 */
package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;
import net.minecraft.class_584;

@Environment(EnvType.CLIENT)
public final class CrownedMobLayers {
    public static final class_5601 SNOW_CROWN = layer("saparata_snow_crown");
    public static final class_5601 GHAST_CROWN = layer("saparata_ghast_crown");
    public static final class_5601 CHARACTER_PARROT = layer("character_parrot");
    public static final class_5601 PARROT_CROWN = layer("parrot_crown");

    private CrownedMobLayers() {
    }

    private static class_5601 layer(String path) {
        return new class_5601(class_2960.method_60655("uu_cursed", path), "main");
    }

    public static class_5607 crown(int width) {
        var mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        var boxes = class_5606.method_32108()
                .method_32101(32, 0)
                .method_32098(-4.0F, -4.0F, -4.0F, 8.0F, 8.0F, 8.0F, new class_5605(0.2F));
        // The width picks the transform: 8 gives y -4 and scale 0.875, 4 gives y 0 and scale 0.5,
        // and any other width, for example 6, gives y 0 and scale 2.0.
        root.method_32117("crown", boxes, class_5603.method_32090(0.0F, width == 8 ? -4.0F : 0.0F, 0.0F)
                .method_62133(width == 8 ? 0.875F : width == 4 ? 0.5F : 2.0F));
        return class_5607.method_32110(mesh, 64, 64);
    }

    public static class_5607 parrots() {
        return class_584.method_32023().method_62137(mesh -> {
            var head = mesh.method_32111().method_32117(
                    "head",
                    class_5606.method_32108().method_32101(0, 22).method_32097(-2.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F),
                    class_5603.method_32090(0.0F, 15.69F, -2.76F)
            );
            head.method_62141().clear();
            return mesh;
        });
    }
}
