/*
 * Draws the Wemmbu phantom with its own model, texture pair and layers. The constructor picks the
 * flat or normal model and texture paths, removes the inherited feature layers, and adds an
 * equipment layer and a cargo layer. Each frame, the state-update method fills
 * WemmbuPhantomRenderState: wing color from the UUID or forced gray, a mace from the main hand,
 * egg and snowball items when cargo is non-empty, and a cannon item from the offhand. The texture
 * lookup then reads grayWings. The state factory must return WemmbuPhantomRenderState, because
 * both later methods cast to it.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.battle.PhantomCargo;
import dev.sollaro.cursed.gameplay.PhantomWingVariant;
import dev.sollaro.cursed.item.UUItems;
import dev.sollaro.cursed.model.UULayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10052;
import net.minecraft.class_10442;
import net.minecraft.class_1593;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_588;
import net.minecraft.class_811;
import net.minecraft.class_933;

/** Wemmbu phantom with held mace or cannon, cargo items and optional gray wings. */
@Environment(EnvType.CLIENT)
public final class WemmbuPhantomRenderer extends class_933 {
    private final class_2960 grayTexture;
    private final class_2960 purpleTexture;
    /**
     * When false, every phantom uses the gray texture. When true, the UUID picks gray or purple.
     */
    private final boolean randomWings;
    private final class_10442 items;

    public WemmbuPhantomRenderer(class_5617.class_5618 context, boolean flat, boolean randomWings) {
        super(context);
        this.randomWings = randomWings;
        // For flat = true the paths are textures/entity/wemmbu_phantom_flat.png and
        // wemmbu_phantom_flat_elytra.png.
        String base = "textures/entity/wemmbu_phantom" + (flat ? "_flat" : "");
        this.purpleTexture = class_2960.method_60655("uu_cursed", base + ".png");
        this.grayTexture = class_2960.method_60655("uu_cursed", base + "_elytra.png");
        this.field_4737 = new class_588(context.method_32167(
                flat ? UULayers.WEMMBU_PHANTOM_FLAT : UULayers.WEMMBU_PHANTOM));
        // Clearing the inherited feature layers before adding these two means only these two
        // layers draw on top of the model.
        this.field_4738.clear();
        this.items = context.method_65566();
        this.method_4046(new PhantomEquipmentLayer(this));
        this.method_4046(new PhantomCargoLayer(this));
    }

    /**
     * Supplies the subclass state that the update and texture methods cast to.
     */
    @Override public class_10052 method_62505() { return new WemmbuPhantomRenderState(); }

    @Override
    public void method_62504(class_1593 phantom, class_10052 state, float partialTick) {
        // The parent fills the shared fields first; the casts and item slots below depend on that
        // state object.
        super.method_62504(phantom, state, partialTick);
        WemmbuPhantomRenderState extra = (WemmbuPhantomRenderState) state;
        // Without random wings every phantom is gray; otherwise the UUID decides.
        extra.grayWings = !this.randomWings
                || PhantomWingVariant.usesGray(phantom.method_5667());
        // Each item slot is cleared before the conditional fill, so an item dropped since the last
        // frame stops drawing.
        extra.mace.method_65605();
        if (phantom.method_6047().method_31574(class_1802.field_49814)) {
            this.items.method_65597(extra.mace, phantom.method_6047(),
                    class_811.field_4315, phantom);
        }

        // The cast requires the phantom entity to implement PhantomCargo.
        extra.cargo = ((PhantomCargo) phantom).uuCargo();
        extra.egg.method_65605();
        extra.snowball.method_65605();
        // Cargo content only decides whether anything is shown: any non-empty value fills both
        // slots with new stacks of the same two fixed items.
        if (!extra.cargo.isEmpty()) {
            this.items.method_65597(extra.egg, new class_1799(
                    class_1802.field_8803), class_811.field_4318, phantom);
            this.items.method_65597(extra.snowball, new class_1799(
                    class_1802.field_8543), class_811.field_4318, phantom);
        }
        // The fishingRod slot holds whichever of the two cannon items sits in the offhand, and it
        // stays clear for any other item.
        extra.fishingRod.method_65605();
        if (phantom.method_6079()
                .method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                        || phantom.method_6079()
                                .method_31574(UUItems.WEMMBU_BUNKER_BUSTER)) {
            this.items.method_65597(extra.fishingRod,
                    phantom.method_6079(), class_811.field_4315, phantom);
        }
    }

    @Override
    public class_2960 method_4090(class_10052 state) {
        // Reads the flag set in the update method, so the texture follows the same per-UUID choice
        // every frame.
        return ((WemmbuPhantomRenderState) state).grayWings
                ? this.grayTexture : this.purpleTexture;
    }
}
