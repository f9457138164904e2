/*
 * Pig renderer that swaps in Sir Pig textures, choosing between two of them from the render
 * state's variant.
 */
package dev.sollaro.cursed.renderer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10053;
import net.minecraft.class_10586;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_932;

/** Sir Pig uses its own texture, with a separate one for the cold pig variant. */
@Environment(EnvType.CLIENT)
public final class SirPigRenderer extends class_932 {
    public static final class_2960 NORMAL = class_2960.method_60655("uu_cursed", "textures/entity/sirpig_pig.png");
    public static final class_2960 COLD = class_2960.method_60655("uu_cursed", "textures/entity/sirpig_pig_cold.png");

    public SirPigRenderer(class_5617.class_5618 ctx) {
        super(ctx);
    }

    @Override
    public class_2960 method_4087(class_10053 state) {
        // A null variant always gives NORMAL. COLD is chosen only when the variant's nested value
        // equals the one constant compared against.
        return state.field_55877 != null && state.field_55877.comp_3562().comp_3572()
                == class_10586.class_10587.field_55689 ? COLD : NORMAL;
    }
}
