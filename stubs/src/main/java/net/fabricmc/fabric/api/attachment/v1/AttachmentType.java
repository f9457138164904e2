// Stand-in for AttachmentType (not served): called members only.
package net.fabricmc.fabric.api.attachment.v1;

import com.mojang.serialization.Codec;

import net.minecraft.class_2960;

/** Names a kind of data attached to a game object, with the codec that stores it. */
public final class AttachmentType<A> {
    private final class_2960 identifier;
    private final Codec<A> codec;

    AttachmentType(class_2960 identifier, Codec<A> codec) {
        this.identifier = identifier;
        this.codec = codec;
    }

    @Override
    public String toString() {
        return "AttachmentType{" + identifier + "}";
    }
}
