package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11262;

/**
 * Adds one crown style id to Happy Ghast render data.
 */
@Environment(EnvType.CLIENT)
public final class CrownedHappyGhastRenderState extends class_11262 {
    /**
     * The default is 0, which CrownTextures.of resolves to the snow golem crown.
     */
    public int crown;
}
