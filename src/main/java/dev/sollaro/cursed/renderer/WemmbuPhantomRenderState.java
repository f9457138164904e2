/*
 * Extra per-entity render data for the Wemmbu phantom. WemmbuPhantomRenderer clears and refills
 * each item slot every frame and sets cargo and grayWings.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10052;
import net.minecraft.class_10444;

@Environment(EnvType.CLIENT)
public final class WemmbuPhantomRenderState extends class_10052 {
    public final class_10444 mace = new class_10444();
    public final class_10444 fishingRod = new class_10444();
    /**
     * An empty string means no cargo, and the renderer then leaves the egg and snowball slots
     * clear.
     */
    public String cargo = "";
    public final class_10444 egg = new class_10444();
    public final class_10444 snowball = new class_10444();
    public boolean grayWings;
}
