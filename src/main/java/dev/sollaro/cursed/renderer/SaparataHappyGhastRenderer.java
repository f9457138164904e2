/*
 * Draws a class_11261 entity with its own adult and baby textures and replaces every class_10652
 * layer with a CrownLayer baked from CrownedMobLayers.GHAST_CROWN. method_70942 runs the base
 * extraction first. It then copies the CrownCarrier crown value into a
 * CrownedHappyGhastRenderState, but only when field_53457 is set, and stores 0 otherwise. The
 * state must therefore come from createRenderState. CrownLayer turns that value into a texture
 * through CrownTextures.of and draws it under the model root and body transforms.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.gameplay.CrownCarrier;
import dev.sollaro.cursed.model.CrownModel;
import dev.sollaro.cursed.model.CrownedMobLayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10652;
import net.minecraft.class_11187;
import net.minecraft.class_11260;
import net.minecraft.class_11261;
import net.minecraft.class_11262;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_922;

@Environment(EnvType.CLIENT)
public final class SaparataHappyGhastRenderer extends class_11261 {
    public static final class_2960 TEXTURE =
            class_2960.method_60655("uu_cursed", "textures/entity/saparata_happy_ghast.png");
    public static final class_2960 BABY =
            class_2960.method_60655("uu_cursed", "textures/entity/saparata_happy_ghast_baby.png");

    public SaparataHappyGhastRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4738.removeIf(layer -> layer instanceof class_10652);
        this.method_4046(new CrownLayer(this, new CrownModel<>(
                context.method_32167(CrownedMobLayers.GHAST_CROWN)
        )));
    }

    /**
     * True when field_53457 is set or method_7960 says field_59978 is not empty. In the second
     * case method_70942 has stored 0, so the layer draws CrownTextures.of(0).
     */
    public static boolean hasCrown(class_11262 state) {
        return state.field_53457 || !state.field_59978.method_7960();
    }

    public CrownedHappyGhastRenderState createRenderState() {
        return new CrownedHappyGhastRenderState();
    }

    @Override
    public void method_70942(class_11187 entity, class_11262 state, float tick) {
        super.method_70942(entity, state, tick);
        ((CrownedHappyGhastRenderState) state).crown = state.field_53457
                ? ((CrownCarrier) entity).uuCursedCrown()
                : 0;
    }

    @Override
    public class_2960 method_70943(class_11262 state) {
        // The same flag that picks BABY here also gates the crown read in method_70942.
        return state.field_53457 ? BABY : TEXTURE;
    }

    public class_11262 method_70944() {
        return createRenderState();
    }

    @Environment(EnvType.CLIENT)
    private static final class CrownLayer extends class_3887<class_11262, class_11260> {
        private final CrownModel<class_11262> crown;

        CrownLayer(class_3883<class_11262, class_11260> parent, CrownModel<class_11262> crown) {
            super(parent);
            this.crown = crown;
        }

        @Override
        public void method_4199(
                class_4587 pose,
                class_11659 collector,
                int light,
                class_11262 state,
                float yaw,
                float pitch
        ) {
            // && binds before ||. The layer skips when there is no crown, or when field_53333 is
            // set without method_72997. When both are set it still draws, with the method_76018
            // render type.
            if (!hasCrown(state) || state.field_53333 && !state.method_72997()) return;
            pose.method_22903();
            // The root transform goes first, then the body part's, so the crown follows both.
            this.method_17165().method_63512().method_22703(pose);
            this.method_17165().method_63512().method_32086("body").method_22703(pose);
            class_2960 texture = CrownTextures.of(
                    ((CrownedHappyGhastRenderState) state).crown);
            collector.method_73489(
                    crown,
                    state,
                    pose,
                    state.field_53333
                            ? class_12249.method_76018(texture)
                            : crown.method_23500(texture),
                    light,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821,
                    null
            );
            pose.method_22909();
        }
    }
}
