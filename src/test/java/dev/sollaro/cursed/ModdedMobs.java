package dev.sollaro.cursed;

import dev.sollaro.cursed.battle.PhantomCargo;
import dev.sollaro.cursed.gameplay.CrownCarrier;
import dev.sollaro.cursed.gameplay.JadenDrownedAccess;
import dev.sollaro.cursed.gameplay.JadenFlightGoal;
import dev.sollaro.cursed.hero.HeroAlliances;
import dev.sollaro.cursed.hero.HeroDefendGoal;
import dev.sollaro.cursed.hero.HeroGuardAccess;
import dev.sollaro.cursed.hero.HeroPassiveGuardGoal;

import net.minecraft.class_11187;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1355;
import net.minecraft.class_1453;
import net.minecraft.class_1528;
import net.minecraft.class_1551;
import net.minecraft.class_1593;
import net.minecraft.class_1937;
import net.minecraft.class_5762;

/**
 * Mobs as the game has them once the mod's mob mixins are applied (they cannot be applied here):
 * the interfaces they add, with the mixins' bodies over plain fields.
 */
public final class ModdedMobs {
    private ModdedMobs() {
    }

    /** HeroGuardMobMixin's body: the guard goals, installed once. */
    private static boolean guard(boolean installed, class_1308 mob, class_1355 targets, class_1355 goals) {
        // A repeat call adds nothing, so calling uuInstallHeroGuard twice never leaves two guard
        // goals in a selector.
        if (installed) return true;
        // Priority -20 sits ahead of goals at 0 or above, since a goal selector ranks lower
        // numbers first.
        targets.method_6277(-20, new HeroDefendGoal(mob));
        // Only mobs that HeroAlliances.passive accepts also get the passive guard, in the ordinary
        // goal selector.
        if (HeroAlliances.passive(mob)) goals.method_6277(-20, new HeroPassiveGuardGoal(mob));
        // Always true, which the caller stores as its installed flag.
        return true;
    }

    public static final class Phantom extends class_1593 implements HeroGuardAccess, PhantomCargo {
        private boolean guarded;
        /**
         * Starts empty, not null, so uuCargo returns a string before any cargo is set.
         */
        private String cargo = "";

        public Phantom(class_1937 world) {
            super(class_1299.field_6078, world);
        }

        /**
         * The flag goes in and the result comes back into it, so only the first call installs
         * goals; the same line repeats in each guarded mob.
         */
        @Override public void uuInstallHeroGuard() { guarded = guard(guarded, this, field_6185, field_6201); }
        @Override public String uuCargo() { return cargo; }
        @Override public void uuCargo(String value) { cargo = value; }
    }

    public static final class Drowned extends class_1551 implements HeroGuardAccess, JadenDrownedAccess {
        private boolean guarded;
        /**
         * One goal per drowned, made with it, so uuCursedFlightGoal returns the same instance on
         * each call.
         */
        private final JadenFlightGoal flight = new JadenFlightGoal(this);

        public Drowned(class_1937 world) {
            super(class_1299.field_6123, world);
        }

        @Override public void uuInstallHeroGuard() { guarded = guard(guarded, this, field_6185, field_6201); }
        @Override public JadenFlightGoal uuCursedFlightGoal() { return flight; }

        /** JadenDrownedMixin's riptide state. */
        @Override
        public void uuCursedRiptide(int ticks) {
            field_6261 = ticks;
            field_51569 = 0.0F;
            // A positive tick count stores the item from method_6047 and sets flag 4; zero or less
            // clears the item to null and turns the flag off.
            field_51570 = ticks > 0 ? method_6047() : null;
            method_6085(4, ticks > 0);
        }
    }

    public static final class Wither extends class_1528 implements HeroGuardAccess {
        private boolean guarded;

        public Wither(class_1937 world) {
            super(class_1299.field_6119, world);
        }

        @Override public void uuInstallHeroGuard() { guarded = guard(guarded, this, field_6185, field_6201); }
    }

    public static final class Parrot extends class_1453 implements HeroGuardAccess, CrownCarrier {
        private boolean guarded;
        /**
         * Parrots default to PARROT and happy ghasts to SAPARATA; each setter falls back to its
         * own mob's default for any value it does not keep.
         */
        private int crown = PARROT;

        public Parrot(class_1937 world) {
            super(class_1299.field_6104, world);
        }

        @Override public void uuInstallHeroGuard() { guarded = guard(guarded, this, field_6185, field_6201); }
        /** CharacterParrotMixin's crown: any non-zero style is stored as 1. */
        @Override public int uuCursedCrown() { return crown; }
        @Override public void uuCursedCrown(int style) { crown = style == SAPARATA ? SAPARATA : PARROT; }
    }

    public static final class HappyGhast extends class_11187 implements CrownCarrier {
        private int crown = SAPARATA;

        public HappyGhast(class_1937 world) {
            super(class_1299.field_59668, world);
        }

        /** CrownedHappyGhastMixin's crown: only exactly 1 stays 1. */
        @Override public int uuCursedCrown() { return crown; }
        /**
         * Here only PARROT is kept, the mirror of the parrot's setter, which keeps only SAPARATA.
         */
        @Override public void uuCursedCrown(int style) { crown = style == PARROT ? PARROT : SAPARATA; }
    }

    public static final class Axolotl extends class_5762 implements HeroGuardAccess {
        private boolean guarded;

        public Axolotl(class_1937 world) {
            super(class_1299.field_28315, world);
        }

        @Override public void uuInstallHeroGuard() { guarded = guard(guarded, this, field_6185, field_6201); }
    }
}
