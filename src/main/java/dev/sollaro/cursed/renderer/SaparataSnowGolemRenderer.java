/*
 * Draws a class_948 entity with the fixed TEXTURE. Every class_996 layer is replaced by a
 * CrownLayer that draws a CrownModel baked from CrownedMobLayers.SNOW_CROWN, using the CROWN
 * texture. method_55269 returns the state from super.method_62537. CrownLayer draws under the
 * transform of method_2834, and only while field_55319 is set.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.model.CrownModel;
import dev.sollaro.cursed.model.CrownedMobLayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_10429;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_608;
import net.minecraft.class_922;
import net.minecraft.class_948;
import net.minecraft.class_996;

@Environment(EnvType.CLIENT)
public final class SaparataSnowGolemRenderer extends class_948 {
    public static final class_2960 TEXTURE =
            class_2960.method_60655("uu_cursed", "textures/entity/saparata_snow_golem.png");
    public static final class_2960 CROWN =
            class_2960.method_60655("uu_cursed", "textures/entity/saparata_crown.png");

    public SaparataSnowGolemRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4738.removeIf(layer -> layer instanceof class_996);
        this.method_4046(new CrownLayer(this, new CrownModel<>(
                context.method_32167(CrownedMobLayers.SNOW_CROWN)
        )));
    }

    @Override
    public class_2960 method_65571(class_10429 state) {
        return TEXTURE;
    }

    public class_10017 method_55269() {
        return super.method_62537();
    }

    @Environment(EnvType.CLIENT)
    private static final class CrownLayer extends class_3887<class_10429, class_608> {
        private final CrownModel<class_10429> crown;

        CrownLayer(class_3883<class_10429, class_608> parent, CrownModel<class_10429> crown) {
            super(parent);
            this.crown = crown;
        }

        @Override
        public void method_4199(
                class_4587 pose,
                class_11659 collector,
                int light,
                class_10429 state,
                float yaw,
                float pitch
        ) {
            // && binds before ||, so the layer skips when field_55319 is unset, or when
            // field_53333 is set and method_72997 is false. For example, field_55319, field_53333
            // and method_72997 all true still draws, using the method_76018 render type.
            if (!state.field_55319 || state.field_53333 && !state.method_72997()) return;
            pose.method_22903();
            // Only the method_2834 part's transform is applied, so the crown follows that part
            // alone.
            this.method_17165().method_2834().method_22703(pose);
            // With field_53333 set, the class_12249.method_76018 render type of CROWN is used.
            // Otherwise the model's own render type from method_23500 is used.
            collector.method_73489(
                    crown,
                    state,
                    pose,
                    state.field_53333
                            ? class_12249.method_76018(CROWN)
                            : crown.method_23500(CROWN),
                    light,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821,
                    null
            );
            pose.method_22909();
        }
    }
}
