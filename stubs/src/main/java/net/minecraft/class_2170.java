// Stand-in for the game's class class_2170 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Predicate;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;

/** Builds the server's command nodes. */
public class class_2170 {
    /** The permission level of game masters. */
    public static final int field_31839 = 2;

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Lets a source through when its permission level is at least the given one. */
    public static Predicate<class_2168> method_71774(int level) {
        return source -> source.permissionLevel >= level;
    }

    /** Where the commands are being registered. */
    public enum class_5364 {
    }
}
