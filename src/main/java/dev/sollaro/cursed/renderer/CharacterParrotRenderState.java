package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10051;
import net.minecraft.class_10444;

/**
 * Parrot render state carrying the crown style, a spyglass slot and the observing pose flag.
 * The renderer fills these fields during extraction.
 */
@Environment(EnvType.CLIENT)
public final class CharacterParrotRenderState extends class_10051 {
    public final class_10444 spyglass = new class_10444();
    public boolean observing;
    public boolean parrot;
    /**
     * CrownTextures.of reads this crown style id: 1 selects the parrot crown, and any other value,
     * including the default 0, selects the snow golem crown.
     */
    public int crown;
}
