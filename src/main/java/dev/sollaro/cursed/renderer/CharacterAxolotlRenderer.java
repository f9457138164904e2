/*
 * Axolotl renderer that picks one of three uu_cursed textures by the axolotl's variant and fills a
 * held-item slot for AxolotlEquipmentLayer. The constructor keeps context.method_65566() in items
 * and adds that layer. method_62378 creates a CharacterAxolotlRenderState, and method_62379
 * applies method_65605 to its fishingRod slot and fills it through items.method_65597 when the
 * check passes. The layer then reads that slot during drawing.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.gameplay.AxolotlGameplay;
import dev.sollaro.cursed.item.UUItems;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10000;
import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_5762;
import net.minecraft.class_5774;
import net.minecraft.class_811;

/**
 * Axolotl renderer that selects a per-character texture by variant and draws Wemmbu's held item.
 */
@Environment(EnvType.CLIENT)
public final class CharacterAxolotlRenderer extends class_5774 {
    /**
     * Each constant resolves to uu_cursed:textures/entity/axolotl/<name>.png, for example
     * uu_cursed:textures/entity/axolotl/wemmbu.png.
     */
    public static final class_2960 WEMMBU = texture("wemmbu");
    public static final class_2960 PRINCEZAM = texture("princezam");
    public static final class_2960 FANTST = texture("fantst");
    private final class_10442 items;

    public CharacterAxolotlRenderer(class_5617.class_5618 context) {
        super(context);
        this.items = context.method_65566();
        method_4046(new AxolotlEquipmentLayer(this));
    }

    public CharacterAxolotlRenderState createRenderState() {
        return new CharacterAxolotlRenderState();
    }

    /**
     * Must return a CharacterAxolotlRenderState, because method_62379 and AxolotlEquipmentLayer
     * both cast the state to that type.
     */
    @Override public class_10000 method_62378() {
        return createRenderState();
    }

    @Override public void method_62379(class_5762 entity, class_10000 state, float tickProgress) {
        super.method_62379(entity, state, tickProgress);
        class_10444 fishingRod = ((CharacterAxolotlRenderState) state).fishingRod;
        // method_65605 is applied on every call, including when the check below fails; the layer's
        // method_65606 test then decides whether anything is drawn.
        fishingRod.method_65605();
        // Only an axolotl for which AxolotlGameplay.isWemmbu is true, and whose method_6047 stack
        // matches WEMMBU_ORBITAL_CANNON or class_1802.field_49814, gets the slot filled, with
        // display context class_811.field_4315.
        if (AxolotlGameplay.isWemmbu(entity)
                && (entity.method_6047().method_31574(UUItems.WEMMBU_ORBITAL_CANNON)
                || entity.method_6047().method_31574(class_1802.field_49814))) {
            items.method_65597(fishingRod, entity.method_6047(), class_811.field_4315, entity);
        }
    }

    /**
     * The nested ternary reads as a ? PRINCEZAM : (b || c ? FANTST : WEMMBU). So field_28343 gives
     * PRINCEZAM, field_28344 and field_28345 give FANTST, and every other variant falls back to
     * WEMMBU.
     */
    public static class_2960 textureFor(class_5762.class_5767 variant) {
        return variant == class_5762.class_5767.field_28343 ? PRINCEZAM
                : variant == class_5762.class_5767.field_28344 || variant == class_5762.class_5767.field_28345 ? FANTST : WEMMBU;
    }

    /**
     * The texture is chosen from state.field_53260 through textureFor, so it depends only on the
     * render state.
     */
    @Override public class_2960 method_33306(class_10000 state) { return textureFor(state.field_53260); }

    private static class_2960 texture(String character) {
        return class_2960.method_60655("uu_cursed", "textures/entity/axolotl/" + character + ".png");
    }
}
