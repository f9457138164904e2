/*
 * Lists the six hero roles, each with a numeric id, key, display name, colour and tier flag.
 * Helpers build resource ids from the key, give a bit for masks, look a role up by id and group
 * roles into factions.
 */
package dev.sollaro.cursed.hero;

import net.minecraft.class_2960;

public enum HeroRole {
    WEMMBU(1, "wemmbu", "Wemmbu", 0xAE78EF, true),
    FLAME(2, "flame", "FlameFrags", 0xFF6C35, true),
    JADEN(3, "jaden", "Jaden_MAN", 0x50CBF0, true),
    SPOKE(4, "spoke", "SpokeIsHere", 0xA88AE8, false),
    LETTUCE(5, "lettuce", "LettuceK", 0xDDECD0, false),
    ASH(6, "ash", "ashswagg", 0x9D74DC, false);

    public final int id, color;
    public final String key, name;
    public final boolean tiered;

    HeroRole(int id, String key, String name, int color, boolean tiered) {
        this.id = id; this.key = key; this.name = name; this.color = color; this.tiered = tiered;
    }

    /**
     * Example: FLAME has id 2, giving 1 << 2 = 4; ids 1 to 6 give distinct bits.
     */
    public int bit() { return 1 << id; }

    public class_2960 skin() { return class_2960.method_60654("uu_cursed:hero/" + key); }

    public class_2960 cover() {
        return class_2960.method_60654("uu_cursed:textures/gui/heroes/" + key + ".png");
    }

    public static HeroRole byId(int id) {
        for (HeroRole role : values()) if (role.id == id) return role;
        // Returns null for an id no role has.
        return null;
    }

    public int faction() {
        // SPOKE is 0, LETTUCE is 1 and every other role is 2.
        return this == SPOKE ? 0 : this == LETTUCE ? 1 : 2;
    }
}
