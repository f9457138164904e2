/*
 * Renders cats with the base cat renderer, but swaps in a separate texture for cats that
 * Reinforcements marks as kenadian, passing that flag from the entity to the texture lookup
 * through a render state that has an extra field.
 */
package dev.sollaro.cursed.renderer;

import dev.sollaro.cursed.battle.Reinforcements;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10008;
import net.minecraft.class_1451;
import net.minecraft.class_2960;
import net.minecraft.class_5617;
import net.minecraft.class_929;

/** Cat renderer that gives reinforcement cats their own texture. */
@Environment(EnvType.CLIENT)
public final class CharacterCatRenderer extends class_929 {
    public CharacterCatRenderer(class_5617.class_5618 context) { super(context); }

    @Override public class_10008 method_62394() { return new State(); }

    @Override
    public void method_62395(class_1451 cat, class_10008 state, float partialTick) {
        // The base state is filled first; then the flag is recorded for the texture lookup, which
        // only sees the state.
        super.method_62395(cat, state, partialTick);
        ((State) state).kenadian = Reinforcements.kenadian(cat);
    }

    @Override
    public class_2960 method_4078(class_10008 state) {
        // Cats without the flag keep the base texture.
        return ((State) state).kenadian
                ? class_2960.method_60654("uu_cursed:textures/battle/kenadian_cat.png")
                : super.method_4078(state);
    }

    @Environment(EnvType.CLIENT)
    public static final class State extends class_10008 {
        public boolean kenadian;
    }
}
