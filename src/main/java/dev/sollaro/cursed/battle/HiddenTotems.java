/*
 * Lets a class_1593 survive damage by spending a charge counter kept through BattleTags under
 * "totems". A successful tryUse sets health to 1 via method_6033, applies three timed effects,
 * broadcasts an entity event and calls BattleRules.pop.
 */
package dev.sollaro.cursed.battle;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1593;
import net.minecraft.class_3218;
import net.minecraft.class_8103;

public final class HiddenTotems {
    /** Spends one of the phantom's hidden totem charges to survive otherwise fatal damage. */
    public static boolean tryUse(class_1593 phantom, class_1282 source) {
        // Charges are used only on a class_3218 level, and any source matching
        // class_8103.field_42242 bypasses them entirely.
        if (!(phantom.method_73183() instanceof class_3218 level)
                || source.method_48789(class_8103.field_42242)) return false;
        // A phantom with no stored value starts at 10 charges, so its first use leaves 9. At 0 the
        // method returns false.
        int charges = (int)BattleTags.get(phantom, "totems", 10L);
        if (charges <= 0) return false;
        BattleTags.set(phantom, "totems", charges - 1);
        phantom.method_6033(1.0F);
        phantom.method_6012();
        // The three effects last 900, 100 and 800 ticks, the first two at amplifier 1.
        phantom.method_6092(new class_1293(class_1294.field_5924, 900, 1));
        phantom.method_6092(new class_1293(class_1294.field_5898, 100, 1));
        phantom.method_6092(new class_1293(class_1294.field_5918, 800, 0));
        level.method_8421(phantom, (byte)35);
        BattleRules.pop(phantom, source);
        return true;
    }

    private HiddenTotems() {}
}
