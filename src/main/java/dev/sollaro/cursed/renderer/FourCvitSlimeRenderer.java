/*
 * Draws slimes with one of three textures picked per entity by SlimeCharacters.variant of
 * method_5667, keeping the pick in a CharacterSlimeRenderState. Each frame method_62531 stores the
 * variant and empties the spyglass slot. Only variant 1 holding class_1802.field_27070 refills
 * that slot through the helper kept in items. method_4116 later reads the stored variant to choose
 * the texture. The two layers added in the constructor are the only layers drawn.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.gameplay.SlimeCharacters;
import dev.sollaro.cursed.model.UULayers;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10067;
import net.minecraft.class_10442;
import net.minecraft.class_1621;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_609;
import net.minecraft.class_811;
import net.minecraft.class_945;

@Environment(EnvType.CLIENT)
public final class FourCvitSlimeRenderer extends class_945 {
    public static final class_2960 TEXTURE =
            class_2960.method_60655("uu_cursed", "textures/entity/fourcvit_slime.png");

    /**
     * Item model helper from context.method_65566, used only in method_62531 to fill the spyglass
     * slot.
     */
    private final class_10442 items;

    public FourCvitSlimeRenderer(class_5617.class_5618 context) {
        super(context);
        this.items = context.method_65566();
        // field_4737 is swapped for a model baked from UULayers.FOURCVIT_INNER.
        this.field_4737 = new class_609(context.method_32167(UULayers.FOURCVIT_INNER));
        // The list is emptied before the two layers below are added, so none of the base class's
        // layers remain.
        this.field_4738.clear();
        this.method_4046(new FourCvitSlimeOuterLayer(this, context));
        this.method_4046(new SlimeSpyglassLayer(this));
    }

    public class_2960 method_4116(class_10067 state) {
        return texture(state);
    }

    public static class_2960 texture(class_10067 state) {
        // The cast needs a state made by createRenderState. Variants 1 and 2 have their own
        // textures, and any other value, 0 included, falls back to TEXTURE.
        return switch (((CharacterSlimeRenderState) state).character) {
            case 1 -> class_2960.method_60654("uu_cursed:textures/entity/wifies_slime.png");
            case 2 -> class_2960.method_60654("uu_cursed:textures/entity/planetlord_slime.png");
            default -> TEXTURE;
        };
    }

    public CharacterSlimeRenderState createRenderState() {
        return new CharacterSlimeRenderState();
    }

    @Override
    public void method_62531(class_1621 entity, class_10067 state, float partialTick) {
        // The base fields are filled first, then the variant is added on top.
        super.method_62531(entity, state, partialTick);
        CharacterSlimeRenderState custom = (CharacterSlimeRenderState) state;
        custom.character = SlimeCharacters.variant(entity.method_5667());
        // The slot is emptied first, so it stays empty unless the check below fills it this frame.
        custom.spyglass.method_65605();
        if (custom.character == 1
                && entity.method_6047().method_31574(class_1802.field_27070)) {
            this.items.method_65597(
                    custom.spyglass,
                    entity.method_6047(),
                    class_811.field_4320,
                    entity
            );
        }
    }

    /**
     * The base factory is routed to createRenderState, so every cast to CharacterSlimeRenderState
     * in this class succeeds.
     */
    public class_10067 method_62532() {
        return createRenderState();
    }
}
