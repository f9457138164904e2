/*
 * Adds one item render state, totem, to the base render state, allocated once per state object.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10083;
import net.minecraft.class_10444;

@Environment(EnvType.CLIENT)
public final class SpokeWitherRenderState extends class_10083 {
    public final class_10444 totem = new class_10444();
}
