/*
 * Draws drowned with the single texture JADEN and replaces every class_980 layer with an anonymous
 * layer that draws a class_10169 model built from class_5602.field_27584. Extraction enters
 * through method_62369, which casts to class_1551 and calls extractRenderState. That method runs
 * the base extraction and then sets the jaden flag. The cast there needs the state to come from
 * createRenderState, which method_62415 returns.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_10086;
import net.minecraft.class_10169;
import net.minecraft.class_11659;
import net.minecraft.class_1551;
import net.minecraft.class_1642;
import net.minecraft.class_2960;
import net.minecraft.class_3879;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_564;
import net.minecraft.class_890;
import net.minecraft.class_980;
import net.minecraft.class_998;

@Environment(EnvType.CLIENT)
public final class JadenDrownedRenderer extends class_890 {
    public static final class_2960 JADEN =
            class_2960.method_60655("uu_cursed", "textures/entity/jaden_drowned.png");

    public JadenDrownedRenderer(class_5617.class_5618 context) {
        super(context);
        // All class_980 layers are dropped before the anonymous layer is appended.
        this.field_4738.removeIf(layer -> layer instanceof class_980);
        class_10169 spinModel = new class_10169(context.method_32167(class_5602.field_27584));
        this.method_4046(new class_3887<class_10086, class_564>(this) {
            @Override
            public void method_4199(
                    class_4587 poses,
                    class_11659 collector,
                    int light,
                    class_10086 state,
                    float yRot,
                    float xRot
            ) {
                // The extra model draws only when field_53459 is set and field_53333 is not. A
                // fresh class_10055 carries just field_53328 and field_53459, so its other fields
                // keep their defaults.
                if (state.field_53459 && !state.field_53333) {
                    class_10055 spin = new class_10055();
                    spin.field_53328 = state.field_53328;
                    spin.field_53459 = true;
                    collector.method_73489(
                            (class_3879) spinModel,
                            spin,
                            poses,
                            spinModel.method_23500(class_998.field_4898),
                            light,
                            class_4608.field_21444,
                            state.field_61821,
                            null
                    );
                }
            }
        });
    }

    public JadenDrownedRenderState createRenderState() {
        return new JadenDrownedRenderState();
    }

    public void extractRenderState(
            class_1551 drowned, class_10086 state, float partialTick) {
        // This calls method_62369 on super directly, because calling this class's override would
        // lead back into extractRenderState without end.
        super.method_62369(drowned, state, partialTick);
        ((JadenDrownedRenderState) state).jaden = true;
    }

    @Override
    public class_2960 method_4163(class_10086 state) {
        return JADEN;
    }

    public class_10086 method_62415() {
        return createRenderState();
    }

    @Override
    public void method_62369(class_1642 zombie, class_10086 state, float partialTick) {
        // The cast holds only for class_1642 instances that are also class_1551; any other subtype
        // throws ClassCastException here.
        extractRenderState((class_1551) zombie, state, partialTick);
    }
}
