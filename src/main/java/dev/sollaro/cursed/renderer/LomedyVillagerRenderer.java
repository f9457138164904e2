/*
 * Subclass of class_963 that drops every class_3885 layer, adds a LomedyHatLayer in its place, and
 * has method_55269 return the state from super.method_62568.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10017;
import net.minecraft.class_3885;
import net.minecraft.class_5617;
import net.minecraft.class_963;

@Environment(EnvType.CLIENT)
public final class LomedyVillagerRenderer extends class_963 {
    public LomedyVillagerRenderer(class_5617.class_5618 context) {
        super(context);
        this.field_4738.removeIf(layer -> layer instanceof class_3885);
        this.method_4046(new LomedyHatLayer(this));
    }

    public class_10017 method_55269() {
        return super.method_62568();
    }
}
