package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10042;

/** Render state carrying the Arachnid/Yungyx texture choice. */
@Environment(EnvType.CLIENT)
public final class CharacterSpiderRenderState extends class_10042 {
    /**
     * true selects ARACHNID and false selects YUNGYX. It is recomputed from the UUID on every
     * extraction.
     */
    public boolean arachnid;
}
