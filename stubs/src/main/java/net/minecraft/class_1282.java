// Stand-in for the game's class class_1282 (the game is not served): called members only.
package net.minecraft;

/** A source of damage: its damage type key (null when the mod never names it), the direct source and the attacker. */
public class class_1282 {
    private final class_5321<?> type;
    private final class_1297 source;
    private final class_1297 attacker;

    public class_1282(class_5321<?> type, class_1297 source, class_1297 attacker) {
        this.type = type;
        this.source = source;
        this.attacker = attacker;
    }

    /** The direct source (the projectile, the exploding TNT, or the attacker itself). */
    public class_1297 method_5526() {
        return source;
    }

    /** The attacker the damage is credited to. */
    public class_1297 method_5529() {
        return attacker;
    }

    public boolean method_49708(class_5321<?> key) {
        return type != null && type.equals(key);
    }

    /** Whether the damage type is in the tag; no tag data is loaded here, so it never is. */
    public boolean method_48789(class_6862<?> tag) {
        return false;
    }

    /** The message id of the damage type: the path of its key ("generic" for an unnamed type). */
    public String method_5525() {
        return type == null ? "generic" : type.method_29177().method_12832();
    }

    /** The death message: a translatable text keyed by the damage type, naming the killed entity. */
    public class_2561 method_5506(class_1309 killed) {
        String kind = type == null ? "generic" : type.method_29177().method_12832();
        return class_2561.method_43469("death.attack." + kind, killed.method_5476());
    }
}
