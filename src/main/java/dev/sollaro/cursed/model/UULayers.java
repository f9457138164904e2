package dev.sollaro.cursed.model;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5601;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_5610;

/**
 * Model layers of the mod's own entity looks: the Spoke cod, the two cubes of the FourCvit slime
 * and the Wemmbu phantom in its normal and flat form.
 */
@Environment(EnvType.CLIENT)
public final class UULayers {
    public static final class_5601 SPOKE_COD = layer("spoke_cod");
    public static final class_5601 FOURCVIT_INNER = layer("fourcvit_slime_inner");
    public static final class_5601 FOURCVIT_OUTER = layer("fourcvit_slime_outer");
    public static final class_5601 WEMMBU_PHANTOM = layer("wemmbu_phantom");
    public static final class_5601 WEMMBU_PHANTOM_FLAT = layer("wemmbu_phantom_flat");

    private UULayers() {
    }

    /**
     * Every layer uses the "uu_cursed" namespace with layer name "main".
     */
    private static class_5601 layer(String path) {
        return new class_5601(class_2960.method_60655("uu_cursed", path), "main");
    }

    /**
     * A "body" of 2 x 4 x 7 from texture 0,0 with a 2 x 3 x 3 "head" in front of it and a 0 x 4 x 6
     * "tail_fin" behind it, on a 32 by 32 sheet; all three hang on the root, where the cod model
     * looks the tail fin up to swing it. The body hangs at y 22, so the fish lies on the ground.
     */
    public static class_5607 spokeCod() {
        var mesh = new class_5609();
        class_5610 root = mesh.method_32111();
        root.method_32117(
                "body",
                class_5606.method_32108().method_32101(0, 0).method_32097(-1.0F, -2.0F, 0.0F, 2.0F, 4.0F, 7.0F),
                class_5603.method_32090(0.0F, 22.0F, 0.0F)
        );
        root.method_32117(
                "head",
                class_5606.method_32108().method_32101(11, 0).method_32097(-1.0F, -2.0F, -3.0F, 2.0F, 3.0F, 3.0F),
                class_5603.method_32090(0.0F, 22.0F, 0.0F)
        );
        root.method_32117(
                "tail_fin",
                class_5606.method_32108().method_32101(20, 1).method_32097(0.0F, -2.0F, 0.0F, 0.0F, 4.0F, 6.0F),
                class_5603.method_32090(0.0F, 22.0F, 7.0F)
        );
        return class_5607.method_32110(mesh, 32, 32);
    }

    /**
     * The inner cube: 6 units from texture 0,16, standing on the ground (y 18 to 24). The texture is
     * 64 by 32.
     */
    public static class_5607 fourCvitInner() {
        return cube(0, 16, 6.0F);
    }

    /**
     * The outer cube: 8 units from texture 0,0, standing on the ground (y 16 to 24), drawn
     * translucent around the inner one. The texture is 64 by 32.
     */
    public static class_5607 fourCvitOuter() {
        return cube(0, 0, 8.0F);
    }

    private static class_5607 cube(int u, int v, float size) {
        var mesh = new class_5609();
        mesh.method_32111().method_32117(
                "cube",
                class_5606.method_32108().method_32101(u, v)
                        .method_32097(-size / 2.0F, 24.0F - size, -size / 2.0F, size, size, size),
                class_5603.field_27701
        );
        return class_5607.method_32110(mesh, 64, 32);
    }

    public static class_5607 wemmbuPhantom() {
        return phantom(false);
    }

    /**
     * The same parts as wemmbuPhantom, but the head is a plane of no thickness at its front.
     */
    public static class_5607 wemmbuPhantomFlat() {
        return phantom(true);
    }

    /**
     * "body" holds "head", a "tail_base" with its "tail_tip" child behind it and, per side, a
     * "*_wing_base" with its "*_wing_tip" child; the phantom model and the equipment and cargo
     * layers look these parts up by name, so each tip must hang under its base. Left parts reach
     * toward +x, right parts toward -x. The texture is 64 by 64.
     */
    private static class_5607 phantom(boolean flat) {
        var mesh = new class_5609();
        class_5610 body = mesh.method_32111().method_32117(
                "body",
                class_5606.method_32108().method_32101(0, 8).method_32097(-3.0F, -2.0F, -8.0F, 5.0F, 3.0F, 9.0F),
                class_5603.method_32090(0.0F, 1.0F, 0.0F)
        );
        body.method_32117(
                "head",
                class_5606.method_32108().method_32101(0, 0).method_32097(-4.0F, -2.0F, -5.0F, 7.0F, 3.0F, flat ? 0.0F : 5.0F),
                class_5603.method_32090(0.0F, 1.0F, -7.0F)
        );
        body.method_32117(
                "tail_base",
                class_5606.method_32108().method_32101(3, 20).method_32097(-2.0F, 0.0F, 0.0F, 3.0F, 2.0F, 6.0F),
                class_5603.method_32090(0.0F, -2.0F, 1.0F)
        ).method_32117(
                "tail_tip",
                class_5606.method_32108().method_32101(4, 29).method_32097(-1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 6.0F),
                class_5603.method_32090(0.0F, 0.5F, 6.0F)
        );
        body.method_32117(
                "left_wing_base",
                class_5606.method_32108().method_32101(23, 12).method_32097(0.0F, 0.0F, 0.0F, 6.0F, 2.0F, 9.0F),
                class_5603.method_32090(2.0F, -2.0F, -8.0F)
        ).method_32117(
                "left_wing_tip",
                class_5606.method_32108().method_32101(16, 24).method_32097(0.0F, 0.0F, 0.0F, 13.0F, 1.0F, 9.0F),
                class_5603.method_32090(6.0F, 0.0F, 0.0F)
        );
        body.method_32117(
                "right_wing_base",
                class_5606.method_32108().method_32101(23, 12).method_32097(-6.0F, 0.0F, 0.0F, 6.0F, 2.0F, 9.0F),
                class_5603.method_32090(-3.0F, -2.0F, -8.0F)
        ).method_32117(
                "right_wing_tip",
                class_5606.method_32108().method_32101(16, 24).method_32097(-13.0F, 0.0F, 0.0F, 13.0F, 1.0F, 9.0F),
                class_5603.method_32090(-6.0F, 0.0F, 0.0F)
        );
        return class_5607.method_32110(mesh, 64, 64);
    }
}
