// Stand-in for the game's class class_10741 (the game is not served): called members only.
package net.minecraft;

import java.util.function.Supplier;

import com.mojang.serialization.Codec;

/** Names a kind of saved state, with how to create it empty and how to store it. */
public class class_10741<T extends class_18> {
    final String id;
    final Supplier<T> constructor;
    final Codec<T> codec;
    private final Object dataFixType;

    public class_10741(String id, Supplier<T> constructor, Codec<T> codec, Object dataFixType) {
        this.id = id;
        this.constructor = constructor;
        this.codec = codec;
        this.dataFixType = dataFixType;
    }
}
