/*
 * Parrot renderer that replaces field_4737 with a model baked from
 * CrownedMobLayers.CHARACTER_PARROT and adds a spyglass layer and a crown layer. method_62502
 * copies three things into a CharacterParrotRenderState: the ParrotGameplay.isParrot result, and
 * the entity's ParrotActions observing flag and crown style. It also fills the spyglass slot.
 * SpyglassLayer picks the observing or held pose from that state, and CrownLayer draws only when
 * the parrot flag is set. Both layers cast the state, so method_62503 must create that subclass.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.gameplay.ParrotActions;
import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.model.CrownModel;
import dev.sollaro.cursed.model.CrownedMobLayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10051;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1453;
import net.minecraft.class_1802;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_584;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_922;
import net.minecraft.class_930;

/**
 * Parrot renderer with a custom model, a spyglass layer and a crown layer.
 */
@Environment(EnvType.CLIENT)
public final class CharacterParrotRenderer extends class_930 {
    public CharacterParrotRenderer(class_5617.class_5618 context) {
        super(context);
        // field_4737 is assigned after super(context). The layers look up parts named head and
        // body on method_17165(), so the models they receive must contain those parts.
        field_4737 = new class_584(context.method_32167(CrownedMobLayers.CHARACTER_PARROT));
        method_4046(new SpyglassLayer(this));
        // The crown model is baked from its own PARROT_CROWN layer, separate from the
        // CHARACTER_PARROT model.
        method_4046(new CrownLayer(this, new CrownModel<>(context.method_32167(CrownedMobLayers.PARROT_CROWN))));
    }

    public CharacterParrotRenderState createRenderState() {
        return new CharacterParrotRenderState();
    }

    @Override
    public class_10051 method_62503() {
        return createRenderState();
    }

    @Override
    public void method_62502(class_1453 entity, class_10051 state, float tickProgress) {
        super.method_62502(entity, state, tickProgress);
        class_10444 spyglass = ((CharacterParrotRenderState) state).spyglass;
        spyglass.method_65605();
        // Every entity reaching this renderer must implement ParrotActions; otherwise this cast
        // throws ClassCastException.
        ParrotActions action = (ParrotActions) entity;
        CharacterParrotRenderState character = (CharacterParrotRenderState) state;
        // parrot gates CrownLayer, and observing selects the spyglass pose. crown is the style id
        // that CrownTextures.of resolves: 1 gives the parrot crown, and any other value, for
        // example 0 or 2, gives the snow golem crown.
        character.parrot = ParrotGameplay.isParrot(entity);
        character.observing = action.uuCursedObserving();
        character.crown = action.uuCursedCrown();
        if (character.observing) state.field_53448 = 0.0F; // observation is head-centered, not a flight pose
        // The slot is filled only for a parrot whose method_6047 stack matches
        // class_1802.field_27070, using display context class_811.field_4320. Otherwise it keeps
        // what method_65605 left, and SpyglassLayer's method_65606 check governs drawing.
        if (ParrotGameplay.isParrot(entity) && entity.method_6047().method_31574(class_1802.field_27070)) {
            field_55298.method_65597(spyglass, entity.method_6047(),
                    class_811.field_4320, entity);
        }
    }

    /** Anchors the spyglass at the head for the observing pose. */
    public static void applyObservingPose(class_4587 poseStack, class_584 model) {
        // Starts from the head part alone, with no body transform first, while applyHeldPose
        // starts from body; both leave bracketing with method_22903 and method_22909 to the
        // caller.
        model.method_63512().method_32086("head").method_22703(poseStack);
        poseStack.method_22904(0.0, -0.025, -0.32);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(90.0F));
        poseStack.method_22905(0.6F, 0.6F, 0.6F);
    }

    /** Anchors the spyglass at the body. */
    public static void applyHeldPose(class_4587 poseStack, class_584 model) {
        class_630 body = model.method_63512().method_32086("body");
        body.method_22703(poseStack);
        // The held placement uses offset -0.14, 0.1, -0.14, a -55 degree turn about the same
        // field_40714 axis as the observing pose's 90 degrees, and scale 0.55 against that pose's
        // 0.6.
        poseStack.method_22904(-0.14, 0.1, -0.14);
        poseStack.method_22907(class_7833.field_40714.rotationDegrees(-55.0F));
        poseStack.method_22905(0.55F, 0.55F, 0.55F);
    }

    /**
     * Draws the spyglass slot; it returns before touching poseStack when state.field_53333 is set
     * or the slot reports method_65606.
     */
    @Environment(EnvType.CLIENT)
    private static final class SpyglassLayer extends class_3887<class_10051, class_584> {
        SpyglassLayer(class_3883<class_10051, class_584> parent) { super(parent); }

        @Override
        public void method_4199(class_4587 poseStack, class_11659 submitNodeCollector, int packedLight,
                                class_10051 state, float yRot, float xRot) {
            class_10444 spyglass = ((CharacterParrotRenderState) state).spyglass;
            if (state.field_53333 || spyglass.method_65606()) return;
            poseStack.method_22903();
            // The observing flag set during extraction selects between the two static poses. Both
            // run after method_22903 and before the draw and method_22909.
            if (((CharacterParrotRenderState) state).observing) applyObservingPose(poseStack, method_17165());
            else applyHeldPose(poseStack, method_17165());
            spyglass.method_65604(poseStack, submitNodeCollector, packedLight,
                    class_922.method_23622(state, 0.0F),
                    state.field_61821);
            poseStack.method_22909();
        }
    }

    /**
     * Draws CrownModel from the head part whenever the parrot flag is set and field_53333 is
     * clear. Unlike SpyglassLayer, it does not depend on any held item.
     */
    @Environment(EnvType.CLIENT)
    private static final class CrownLayer extends class_3887<class_10051, class_584> {
        private final CrownModel<class_10051> crown;

        CrownLayer(class_3883<class_10051, class_584> parent, CrownModel<class_10051> crown) {
            super(parent);
            this.crown = crown;
        }

        @Override
        public void method_4199(class_4587 poseStack, class_11659 submitNodeCollector, int packedLight,
                                class_10051 state, float yRot, float xRot) {
            CharacterParrotRenderState character = (CharacterParrotRenderState) state;
            if (!character.parrot || state.field_53333) return;
            poseStack.method_22903();
            method_17165().method_63512().method_32086("head").method_22703(poseStack);
            // The render type comes from crown.method_23500 with the resolved texture. For
            // example, crown 1 gives CrownTextures.PARROT, while crown 0 gives
            // SaparataSnowGolemRenderer.CROWN.
            submitNodeCollector.method_73489(crown, state, poseStack, crown.method_23500(CrownTextures.of(character.crown)),
                    packedLight, class_922.method_23622(state, 0.0F), state.field_61821, null);
            poseStack.method_22909();
        }
    }
}
