/*
 * Puts a two-part hat on the transform of the part from method_2838. A straw part and a band are
 * each their own CrownModel, built in code from cubes on a 64 by 64 texture map and drawn with
 * block textures from the base game. Both models are built once in the constructor. Each frame
 * they are drawn one after the other inside a single push and pop, unless field_53333 is set.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.CrownModel;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5603;
import net.minecraft.class_5606;
import net.minecraft.class_5607;
import net.minecraft.class_5609;
import net.minecraft.class_620;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class LomedyHatLayer extends class_3887<class_10080, class_620> {
    private final CrownModel<class_10080> straw;
    private final CrownModel<class_10080> band;

    public LomedyHatLayer(class_3883<class_10080, class_620> parent) {
        super(parent);
        this.straw = model(false);
        this.band = model(true);
    }

    /**
     * The straw part is a 13-wide, 1-high brim at y -8.7 under an 8 by 4 by 8 crown from y -12.5
     * to -8.5. The band is a single 8.3 by 1.2 by 8.3 slab from y -10 to -8.8, just wider than
     * that crown, so it wraps it.
     */
    private static CrownModel<class_10080> model(boolean band) {
        class_5609 mesh = new class_5609();
        class_5606 cubes = class_5606.method_32108().method_32101(0, 0);
        if (band) {
            cubes.method_32097(-4.15F, -10.0F, -4.15F, 8.3F, 1.2F, 8.3F);
        } else {
            cubes.method_32097(-6.5F, -8.7F, -6.5F, 13.0F, 1.0F, 13.0F)
                    .method_32097(-4.0F, -12.5F, -4.0F, 8.0F, 4.0F, 8.0F);
        }
        mesh.method_32111().method_32117("hat", cubes, class_5603.field_27701);
        return new CrownModel<>(class_5607.method_32110(mesh, 64, 64).method_32109());
    }

    @Override
    public void method_4199(
            class_4587 pose,
            class_11659 collector,
            int light,
            class_10080 state,
            float yaw,
            float pitch
    ) {
        if (state.field_53333) return;
        pose.method_22903();
        // Both models are drawn under this one transform, so the whole hat follows the part from
        // method_2838.
        this.method_17165().method_2838().method_22703(pose);
        class_2960 strawTex = class_2960.method_60656("textures/block/hay_block_top.png");
        class_2960 bandTex = class_2960.method_60656("textures/block/brown_terracotta.png");
        // Straw is submitted before the band. Both use the same light, the same overlay from
        // class_922.method_23622 at 0.0F, and field_61821.
        collector.method_73489(straw, state, pose, straw.method_23500(strawTex),
                light, class_922.method_23622(state, 0.0F), state.field_61821, null);
        collector.method_73489(band, state, pose, band.method_23500(bandTex),
                light, class_922.method_23622(state, 0.0F), state.field_61821, null);
        pose.method_22909();
    }
}
