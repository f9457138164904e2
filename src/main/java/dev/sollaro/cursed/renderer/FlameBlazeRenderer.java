/*
 * Renders blazes with a model whose twelve rods can gather into a floating sword, plus a gold
 * blade overlay and an optional held blaze rod. Extraction turns the entity's sword ticks into a
 * 0..1 target, eases a per-entity blend toward it and stores the result, the formation age and the
 * swing in the render state. The model and both layers read only that state: the model moves each
 * rod along a curve into its sword slot, the blade layer redraws a slightly enlarged copy in gold,
 * and the rod layer draws the item resolved during extraction.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.battle.FlameForm;

import java.util.Map;
import java.util.WeakHashMap;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_1309;
import net.minecraft.class_1545;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_555;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_878;
import net.minecraft.class_922;

/** Blaze renderer that can gather the rods into a sword and show a held blaze rod. */
@Environment(EnvType.CLIENT)
public final class FlameBlazeRenderer extends class_878 {
    private final class_10442 resolver;
    /**
     * Keyed weakly by entity so the blend for a blaze does not outlive it.
     */
    private final Map<class_1545, Blend> transitions = new WeakHashMap<>();

    public FlameBlazeRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4737 = new SwordModel(context.method_32167(class_5602.field_27684));
        this.resolver = context.method_65566();
        method_4046(new FireBladeLayer(this, context));
        method_4046(new RodLayer(this));
    }

    @Override public class_10042 method_62384() { return new State(); }

    public void extractRenderState(class_1545 blaze, class_10042 state, float partialTick) {
        super.method_62355(blaze, state, partialTick);
        State s = (State) state;
        // Sword ticks map to 20 per full sword, so 10 ticks target a half-formed sword.
        float desired = ((FlameForm) blaze).uuSwordTicks() / 20.0F;
        float time = blaze.field_6012 + partialTick;
        Blend blend = transitions.computeIfAbsent(blaze, b -> new Blend());
        // A blaze seen for the first time starts already at its target, so it does not animate in.
        if (!blend.initialized) { blend.value = desired; blend.time = time; blend.start = time; blend.initialized = true; }
        // Formation restarts its clock only when the blend begins from zero.
        if (desired > 0.0F && blend.value <= 0.0F) blend.start = time;
        if (desired < blend.value) blend.retracting = true;
        else if (desired > blend.value) blend.retracting = false;
        // The step scales with ticks since the last frame, clamped to 0..2, so a long gap between
        // frames does not jump the blend.
        blend.value = class_3532.method_15348(blend.value, desired, Math.clamp(time - blend.time, 0F, 2F) * 0.08F);
        blend.time = time;
        s.sword = blend.value;
        // While forming or holding, the base animation age stays fixed at the formation start,
        // freezing the rods' idle motion; while retracting it follows live time.
        s.formationAge = blend.retracting ? time : blend.start;
        s.swing = blaze.method_6055(partialTick);
        // The rod item state is cleared each frame, so the rod only shows while uuDogRod holds.
        s.rod.method_65605();
        if (blaze instanceof FlameForm form && form.uuDogRod()) {
            resolver.method_65597(s.rod, new class_1799(class_1802.field_8378), class_811.field_4318, blaze);
        }
    }

    @Override
    public void method_62355(class_1309 entity, class_10042 state, float partialTick) {
        extractRenderState((class_1545) entity, state, partialTick);
    }

    @Environment(EnvType.CLIENT)
    public static final class State extends class_10042 {
        public float sword;
        public float formationAge;
        public float swing;
        public final class_10444 rod = new class_10444();
    }

    @Environment(EnvType.CLIENT)
    private static final class Blend { float value, time, start; boolean initialized, retracting; }

    @Environment(EnvType.CLIENT)
    /** Ordered formation-to-hilt shapes; part0 is the blade point. */
    public static final class SwordModel extends class_555 {
        public SwordModel(class_630 root) { super(root); }

        @Override
        public void method_62065(class_10042 base) {
            // States from other renderers get the plain blaze animation.
            if (!(base instanceof State state)) { super.method_62065(base); return; }
            float actualAge = base.field_53328;
            // The swapped age only feeds the base animation; it is restored right after, so other
            // readers of the state see the real age.
            if (state.sword > 0F) base.field_53328 = state.formationAge;
            super.method_62065(base);
            base.field_53328 = actualAge;
            // The slash peaks at swing 0.5 and adds up to 1.15 radians of tilt.
            float slash = (float) Math.sin(state.swing * Math.PI) * 1.15F;
            float tilt = 0.13F + slash;
            for (int i = 0; i < 12; i++) {
                class_630 rod = method_63512().method_32086("part" + i);
                // The hilt parts 8 and 9 move first, then the guard parts 6 and 7, then the blade
                // from part 5 (0.18) out to the point at part 0 (0.405), and parts 10 and 11 last
                // at 0.45.
                float delay = i >= 8 && i <= 9 ? 0.0F : i >= 6 && i <= 7 ? 0.08F : i < 6 ? 0.18F + (5 - i) * 0.045F : 0.45F;
                // Each part's progress is rescaled into its own window and smoothstepped; with
                // sword 0.5, part 0 gets 0.16 before easing and about 0.069 after.
                float t = class_3532.method_15363((state.sword - delay) / (1.0F - delay), 0.0F, 1.0F);
                t = t * t * (3.0F - 2.0F * t);
                float x, y, z = -6.0F, sx, sy, sz, rz = 0.0F;
                if (i < 6) { float width = i == 0 ? 1.1F : i == 1 ? 2.7F : 4.2F; x = 12.0F - width / 2.0F; y = -24.0F + i * 4.5F; sx = width / 2.0F; sy = 0.5625F; sz = 0.4F; }
                else if (i < 8) { x = 12.0F; y = i == 6 ? 3.0F : 4.8F; rz = i == 6 ? 1.5707964F : -1.5707964F; sx = 0.9F; sy = 0.75F; sz = 0.6F; }
                else if (i == 8) { x = 11.0F; y = 5.0F; z = -6.25F; sx = 1.0F; sy = 0.8F; sz = 0.65F; }
                else if (i == 9) { x = 10.4F; y = 11.2F; z = -6.4F; sx = 1.6F; sy = 0.38F; sz = 0.8F; }
                else { x = i == 10 ? 9.45F : 14.15F; y = -17.0F; z = -6.1F; sx = 0.2F; sy = 2.5F; sz = 0.5F; }
                // The target is rotated by tilt in the y-z plane about the pivot y 8, z -6, so the
                // whole sword leans as one piece.
                float dy = y - 8.0F, dz = z + 6.0F;
                y = 8.0F + dy * (float) Math.cos(tilt) - dz * (float) Math.sin(tilt);
                z = -6.0F + dy * (float) Math.sin(tilt) + dz * (float) Math.cos(tilt);
                float ox = rod.field_3657, oy = rod.field_3656, oz = rod.field_3655;
                float q = 1.0F - t;
                // Cubic Bezier from the current pose to the target; the control points are pushed
                // to alternate sides by part parity so neighbouring rods do not travel the same
                // path.
                float cx = ox * 1.2F + (i % 2 == 0 ? 2 : -2), cy = oy - 4.0F, cz = oz * 1.2F;
                float ex = x + (i % 2 == 0 ? 4 : -4), ey = y - 3.0F, ez = z - 5.0F;
                rod.field_3657 = q * q * q * ox + 3 * q * q * t * cx + 3 * q * t * t * ex + t * t * t * x;
                rod.field_3656 = q * q * q * oy + 3 * q * q * t * cy + 3 * q * t * t * ey + t * t * t * y;
                rod.field_3655 = q * q * q * oz + 3 * q * q * t * cz + 3 * q * t * t * ez + t * t * t * z;
                // Scale and rotation are reassigned from the pose on every call, so multiplying
                // them afterwards does not build up across frames.
                rod.field_37938 = class_3532.method_16439(t, 1.0F, sx);
                rod.field_37939 = class_3532.method_16439(t, 1.0F, sy);
                rod.field_37940 = class_3532.method_16439(t, 1.0F, sz);
                rod.field_3654 = class_3532.method_16439(t, rod.field_3654, tilt);
                rod.field_3674 = class_3532.method_16439(t, rod.field_3674, rz);
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class FireBladeLayer extends class_3887<class_10042, class_555> {
        private static final class_2960 GOLD = class_2960.method_60656("textures/block/gold_block.png");
        private final SwordModel blade;
        /**
         * Uses its own model instance, so posing the overlay leaves the main model untouched.
         */
        FireBladeLayer(class_3883<class_10042, class_555> parent, class_5617.class_5618 context) { super(parent); this.blade = new SwordModel(context.method_32167(class_5602.field_27684)); }
        @Override public void method_4199(class_4587 pose, class_11659 out, int light, class_10042 state, float yaw, float pitch) {
            State s = (State) state;
            // Skipped when the field_53333 flag is set or the sword is barely formed.
            if (s.field_53333 || s.sword <= 0.06F) return;
            blade.method_62065(state);
            class_1921 type = class_12249.method_75996(GOLD);
            for (int i = 0; i < 12; i++) {
                class_630 part = blade.method_63512().method_32086("part" + i);
                // Slightly wider and deeper than the rods underneath, so the gold shell covers
                // them.
                part.field_37938 *= 1.025F; part.field_37940 *= 1.035F;
                int color = i < 6 ? 0xFFFFE5A0 : i == 8 ? 0xFFD87A31 : i == 9 ? 0xFFFFAF34 : 0xFFFFC54A;
                // The light value is fixed at full brightness, so the blade glows regardless of
                // the surrounding light.
                out.method_73494(part, pose, type, 0x00F000F0, class_922.method_23622(state, 0.0F), null, false, false, color, null, state.field_61821);
            }
        }
    }

    @Environment(EnvType.CLIENT)
    private static final class RodLayer extends class_3887<class_10042, class_555> {
        RodLayer(class_3883<class_10042, class_555> parent) { super(parent); }
        @Override public void method_4199(class_4587 pose, class_11659 out, int light, class_10042 state, float yaw, float pitch) {
            // Drawn only when extraction resolved a rod and the field_53333 flag is unset.
            if (state.field_53333 || ((State) state).rod.method_65606()) return;
            // The push and pop keep the offset, tilt and scale from leaking into later layers.
            pose.method_22903();
            pose.method_22904(-0.8D, 0.9D, -0.2D);
            pose.method_22907(class_7833.field_40718.rotationDegrees(-25F));
            pose.method_22905(0.9F, 0.9F, 0.9F);
            ((State) state).rod.method_65604(pose, out, light, class_922.method_23622(state, 0.0F), state.field_61821);
            pose.method_22909();
        }
    }
}
