/*
 * Drowned render state with an added jaden flag, set true by JadenDrownedRenderer on each
 * extraction.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10086;

@Environment(EnvType.CLIENT)
public final class JadenDrownedRenderState extends class_10086 {
    public boolean jaden;
}
