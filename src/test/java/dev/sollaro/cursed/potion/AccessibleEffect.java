package dev.sollaro.cursed.potion;

import dev.sollaro.cursed.mixin.WemmbuDurationAccess;

import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_6880;

/** A status effect as the game has it once the accessor mixin WemmbuDurationAccess is applied (it cannot be here). */
public class AccessibleEffect extends class_1293 implements WemmbuDurationAccess {
    public AccessibleEffect(class_6880<class_1291> effect, int duration) {
        super(effect, duration, 0, false, true, true);
    }

    @Override
    public void uuDuration(int ticks) {
        field_5895 = ticks;
    }
}
