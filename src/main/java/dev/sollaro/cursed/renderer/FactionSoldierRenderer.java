/*
 * Renders faction soldiers as biped models with an armour layer and picks one of two textures by
 * faction. The faction is copied from the entity into the render state during extraction, and the
 * texture lookup reads it from there.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.battle.FactionSoldier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10034;
import net.minecraft.class_11677;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_572;
import net.minecraft.class_909;
import net.minecraft.class_970;

@Environment(EnvType.CLIENT)
public final class FactionSoldierRenderer extends class_909<FactionSoldier, FactionSoldierRenderer.State, class_572<FactionSoldierRenderer.State>> {
    @Environment(EnvType.CLIENT)
    public static final class State extends class_10034 { public int faction; }

    public FactionSoldierRenderer(class_5617.class_5618 context) {
        // Biped model on the base renderer, with a 0.5 shadow radius.
        super(context, new class_572<>(context.method_32167(class_5602.field_27577)), 0.5F);
        method_4046(new class_970<>(this, class_11677.method_72961(class_5602.field_61701, context.method_32170(), class_572::new),
                context.method_64072()));
    }
    @Override public State method_55269() { return new State(); }
    @Override
    public void method_62366(FactionSoldier soldier, State state, float partialTick) {
        super.method_62366(soldier, state, partialTick);
        // Runs after the base extraction, so only the faction field is added to the standard
        // state.
        state.faction = soldier.faction();
    }
    @Override
    public class_2960 method_3885(State state) {
        // Only LAW gets the law texture; every other faction value gets the null texture.
        return class_2960.method_60654(state.faction == FactionSoldier.LAW
                ? "uu_cursed:textures/battle/law_soldier.png"
                : "uu_cursed:textures/battle/null_soldier.png");
    }
}
