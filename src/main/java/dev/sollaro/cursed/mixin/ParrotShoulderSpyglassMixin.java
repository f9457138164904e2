/*
 * Changes how class_983 draws a shoulder parrot on the client. The constructor swaps the parrot
 * model for one built from CrownedMobLayers.CHARACTER_PARROT and creates a crown model. After each
 * method_62593 call for a PARROT-character variant, a pose state is built from the avatar, and a
 * crown is drawn on the posed model's head. A spyglass item is then drawn with the pose that
 * CharacterParrotRenderer.applyHeldPose sets. The spyglass render state is one per renderer and is
 * refilled on every call.
 */
package dev.sollaro.cursed.mixin;

import dev.sollaro.cursed.gameplay.ParrotGameplay;
import dev.sollaro.cursed.gameplay.ShoulderCrowns;
import dev.sollaro.cursed.model.CrownModel;
import dev.sollaro.cursed.model.CrownedMobLayers;
import dev.sollaro.cursed.renderer.CharacterParrotRenderer;
import dev.sollaro.cursed.renderer.CrownTextures;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10051;
import net.minecraft.class_10055;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1453;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3883;
import net.minecraft.class_4587;
import net.minecraft.class_4608;
import net.minecraft.class_5599;
import net.minecraft.class_584;
import net.minecraft.class_811;
import net.minecraft.class_983;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_983.class)
public abstract class ParrotShoulderSpyglassMixin {
    @Shadow @Final @Mutable private class_584 field_17154;

    @Unique private final class_10444 uuCursedSpyglass = new class_10444();
    @Unique private CrownModel<class_10051> uuCursedCrown;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void uuCursedCharacterHead(class_3883 parent, class_5599 models, CallbackInfo ci) {
        // field_17154 is final in class_983, so @Mutable is what allows replacing it after the
        // original constructor has set it.
        field_17154 = new class_584(models.method_32072(CrownedMobLayers.CHARACTER_PARROT));
        uuCursedCrown = new CrownModel<>(models.method_32072(CrownedMobLayers.PARROT_CROWN));
    }

    @Inject(method = "method_62593", at = @At("TAIL"))
    private void uuCursedShoulderProp(class_4587 pose, class_11659 collector, int light, class_10055 avatar,
                                      class_1453.class_7989 variant, float yaw, float pitch, boolean left,
                                      CallbackInfo ci) {
        if (ParrotGameplay.character(variant) != ParrotGameplay.Character.PARROT) return;
        class_310 client = class_310.method_1551();
        // Returns early when there is no client world, since both the item update and the crown
        // lookup read from it.
        if (client.field_1687 == null) return;

        // A fresh state is built on each call from the avatar and this call's yaw and pitch, then
        // applied through method_17112 so that the head part used below is posed.
        class_10051 state = new class_10051();
        state.field_53512 = class_584.class_585.field_3464;
        state.field_53328 = avatar.field_53328;
        state.field_53450 = avatar.field_53450;
        state.field_53451 = avatar.field_53451;
        state.field_53447 = yaw;
        state.field_53448 = pitch;
        field_17154.method_17112(state);
        client.method_65386().method_65598(uuCursedSpyglass, new class_1799(class_1802.field_27070),
            class_811.field_4320, client.field_1687, null, 0);

        pose.method_22903();
        // Moves to the shoulder. x is 0.4 on the left and -0.4 on the right, and y is -1.3 when
        // avatar.field_53410 is true, otherwise -1.5.
        pose.method_46416(left ? 0.4F : -0.4F, avatar.field_53410 ? -1.3F : -1.5F, 0.0F);
        // Crown 1 is used unless the entity found by avatar.field_53528 implements ShoulderCrowns,
        // which then supplies the value for this shoulder.
        int crown = 1;
        if (client.field_1687.method_8469(avatar.field_53528) instanceof ShoulderCrowns player) {
            crown = player.uuCursedShoulderCrown(left);
        }
        pose.method_22903();
        field_17154.method_63512().method_32086("head").method_22703(pose);
        collector.method_73489(uuCursedCrown, state, pose, uuCursedCrown.method_23500(CrownTextures.of(crown)),
            light, class_4608.field_21444, avatar.field_61821, null);
        // Popping the head transform before applyHeldPose places the spyglass relative to the
        // shoulder offset rather than the crown's head transform; the two pushes and two pops must
        // stay balanced.
        pose.method_22909();
        CharacterParrotRenderer.applyHeldPose(pose, field_17154);
        uuCursedSpyglass.method_65604(pose, collector, light, class_4608.field_21444, avatar.field_61821);
        pose.method_22909();
    }
}
