/*
 * Warden renderer that decides per UUID between vanilla textures and uu_cursed Marlow textures,
 * and applies that choice to the base texture and five emissive layers. method_62572 records
 * isMarlow in a CharacterWardenRenderState. Every lookup goes through texture(state, layer), so
 * the base and the layers agree for a given state. The constructor drops all inherited class_7288
 * layers and adds five replacements whose texture functions call texture.
 */
package dev.sollaro.cursed.renderer;

import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10081;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_7260;
import net.minecraft.class_7280;
import net.minecraft.class_7287;
import net.minecraft.class_7288;

/**
 * Each UUID deterministically keeps either the vanilla Warden look or Marlow, with all five
 * emissive texture layers switching together.
 */
@Environment(EnvType.CLIENT)
public final class CharacterWardenRenderer extends class_7287 {
    /**
     * Uses the opposite bit test from CharacterSpiderRenderer.isArachnid: an odd hashCode means
     * Marlow. For example, 7 & 1 = 1 gives true, and 4 & 1 = 0 keeps the vanilla look.
     */
    public static boolean isMarlow(UUID uuid) {
        return (uuid.hashCode() & 1) != 0;
    }

    public CharacterWardenRenderer(class_5617.class_5618 context) {
        super(context);
        // Replace the vanilla emissive layers with ones whose textures follow the Marlow choice.
        field_4738.removeIf(layer -> layer instanceof class_7288);
        // Four models are baked from field_61704 to field_61707; spots is shared by both pulsating
        // layers below.
        class_7280 bio = new class_7280(context.method_32167(class_5602.field_61704));
        class_7280 spots = new class_7280(context.method_32167(class_5602.field_61705));
        class_7280 tendrils = new class_7280(context.method_32167(class_5602.field_61706));
        class_7280 heart = new class_7280(context.method_32167(class_5602.field_61707));
        method_4046(new class_7288<>(this, state -> texture(state, "warden_bioluminescent_layer"), (class_10081 state, float tickProgress) -> 1.0F, bio, class_12249::method_76002, false));
        // Its value is max(0, cos(field_53328 * 0.045)) * 0.25, which stays between 0 and 0.25 and
        // is 0 for half of each cycle of about 139.6 units. The next layer adds 3.1415927 to the
        // phase, so field_53328 = 0 gives 0.25 for spots_1 and 0 for spots_2.
        method_4046(new class_7288<>(this, state -> texture(state, "warden_pulsating_spots_1"), (class_10081 state, float tickProgress) -> Math.max(0.0F, (float) Math.cos(state.field_53328 * 0.045F)) * 0.25F, spots, class_12249::method_76002, false));
        method_4046(new class_7288<>(this, state -> texture(state, "warden_pulsating_spots_2"), (class_10081 state, float tickProgress) -> Math.max(0.0F, (float) Math.cos(state.field_53328 * 0.045F + 3.1415927F)) * 0.25F, spots, class_12249::method_76002, false));
        // The tendrils and heart layers pass field_53607 and field_53608 through unchanged, and
        // the bioluminescent layer returns 1.0. The layer name "warden" maps to the same file that
        // method_42606 uses.
        method_4046(new class_7288<>(this, state -> texture(state, "warden"), (class_10081 state, float tickProgress) -> state.field_53607, tendrils, class_12249::method_76002, false));
        method_4046(new class_7288<>(this, state -> texture(state, "warden_heart"), (class_10081 state, float tickProgress) -> state.field_53608, heart, class_12249::method_76002, false));
    }

    /**
     * The vanilla path is minecraft:textures/entity/warden/<layer>.png. The Marlow path adds a
     * marlow_ prefix, except "warden", which becomes plain marlow. For example, warden_heart gives
     * uu_cursed:textures/entity/warden/marlow_warden_heart.png, while warden gives
     * uu_cursed:textures/entity/warden/marlow.png.
     */
    public static class_2960 texture(class_10081 state, String layer) {
        return ((CharacterWardenRenderState) state).marlow
                ? class_2960.method_60654("uu_cursed:textures/entity/warden/" + (layer.equals("warden") ? "marlow" : "marlow_" + layer) + ".png")
                : class_2960.method_60654("minecraft:textures/entity/warden/" + layer + ".png");
    }

    public CharacterWardenRenderState createRenderState() { return new CharacterWardenRenderState(); }

    /**
     * Returns the subclass so the cast in texture succeeds for every state this renderer creates.
     */
    @Override public class_10081 method_62573() { return createRenderState(); }

    @Override public void method_62572(class_7260 warden, class_10081 state, float tickProgress) {
        super.method_62572(warden, state, tickProgress);
        ((CharacterWardenRenderState) state).marlow = isMarlow(warden.method_5667());
    }

    @Override public class_2960 method_42606(class_10081 state) { return texture(state, "warden"); }
}
