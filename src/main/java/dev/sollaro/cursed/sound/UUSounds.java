/*
 * Holds the mod's sound constants, each created in a static initializer by passing a uu_cursed id
 * and a float to class_3414.method_47909 and handing the result to class_2378.method_10230 with
 * class_7923.field_41172. voice() uses 24, combatVoice() 64, and the two inline entries 32.
 * register() has an empty body, so calling it only forces the class to load and its fields to
 * initialize.
 */
package dev.sollaro.cursed.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

public final class UUSounds {
    public static final class_3414 LOCAL_BATTLE_MUSIC = voice("local.battle_music");
    /**
     * Written out inline because 32 matches neither helper; the id is built twice with the same
     * namespace and path.
     */
    public static final class_3414 MACE_ATTACK = class_2378.method_10230(class_7923.field_41172,
            class_2960.method_60655("uu_cursed", "wemmbu.mace_attack"),
            class_3414.method_47909(class_2960.method_60655("uu_cursed", "wemmbu.mace_attack"), 32.0F));
    public static final class_3414 PARROT_THURSDAY = voice("parrot.thursday");
    public static final class_3414 WEMMBU_BIGGEST_BIRD = voice("wemmbu.biggest_bird");
    public static final class_3414 PARROT_ALL_YOURS = voice("parrot.all_yours");
    public static final class_3414 WORLD_INTRO = voice("wemmbu.world_intro");
    public static final class_3414 HEY_BUDDY = combatVoice("wemmbu.hey_buddy");
    public static final class_3414 ORBITAL_INTRO = combatVoice("wemmbu.orbital_intro");
    public static final class_3414 FLEEEM = combatVoice("wemmbu.fleeem");
    public static final class_3414 BOOSFER_PEASANT = voice("boosfer.peasant");
    public static final class_3414 EGGCHAN_LAVA = voice("eggchan.molten_lava");
    public static final class_3414 EGGCHAN_LOVER = voice("eggchan.lover");
    public static final class_3414 FLAME_NOT_MOST_PLAYERS = combatVoice("flame.not_most_players");
    public static final class_3414 WELL_WELL_WELL = voice("meme.well_well_well");
    public static final class_3414 SARGE_FOR_MY_BROTHER = class_2378.method_10230(class_7923.field_41172,
            class_2960.method_60655("uu_cursed", "sarge.for_my_brother"),
            class_3414.method_47909(class_2960.method_60655("uu_cursed", "sarge.for_my_brother"), 32.0F));

    /** Registers a voice line with a 24-block range. */
    private static class_3414 voice(String path) {
        class_2960 id = class_2960.method_60655("uu_cursed", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47909(id, 24.0F));
    }

    /** Registers a combat voice line with a 64-block range. */
    private static class_3414 combatVoice(String path) {
        class_2960 id = class_2960.method_60655("uu_cursed", path);
        return class_2378.method_10230(class_7923.field_41172, id, class_3414.method_47909(id, 64.0F));
    }

    private UUSounds() {}

    /**
     * Empty: referencing it loads the class, which runs the field initializers above in
     * declaration order.
     */
    public static void register() {}
}
