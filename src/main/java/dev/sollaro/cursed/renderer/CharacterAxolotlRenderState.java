package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10000;
import net.minecraft.class_10444;

/**
 * Axolotl render state with an item slot for the held item, filled by the renderer during
 * render-state extraction.
 */
@Environment(EnvType.CLIENT)
public final class CharacterAxolotlRenderState extends class_10000 {
    /**
     * This slot is allocated once per state. The renderer clears it on every extraction before it
     * may refill it.
     */
    public final class_10444 fishingRod = new class_10444();
}
