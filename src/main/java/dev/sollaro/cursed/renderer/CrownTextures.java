package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;

/**
 * Crown textures shared by the users of the crown model.
 */
@Environment(EnvType.CLIENT)
public final class CrownTextures {
    private CrownTextures() {}

    public static final class_2960 PARROT = class_2960.method_60655(
            "uu_cursed", "textures/entity/parrot_crown.png");

    /** Resolves a crown style id: 1 is the parrot crown, anything else the snow golem crown. */
    public static class_2960 of(int style) {
        // Every style other than 1, including 0 and negative values, falls back to
        // SaparataSnowGolemRenderer.CROWN.
        return style == 1 ? PARROT : SaparataSnowGolemRenderer.CROWN;
    }
}
