package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10081;

/** Warden render state carrying the deterministic Marlow appearance choice. */
@Environment(EnvType.CLIENT)
public final class CharacterWardenRenderState extends class_10081 {
    /**
     * Parity of the UUID hash sets this on every extraction. true switches every texture to the
     * Marlow files.
     */
    public boolean marlow;
}
