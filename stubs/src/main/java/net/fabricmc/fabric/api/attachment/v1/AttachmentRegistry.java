// Stand-in for AttachmentRegistry (not served): called members only.
package net.fabricmc.fabric.api.attachment.v1;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.serialization.Codec;

import net.minecraft.class_2960;

public final class AttachmentRegistry {
    private static final Map<class_2960, AttachmentType<?>> TYPES = new LinkedHashMap<>();

    /** Registers a kind of attached data that is saved with its target. */
    public static <A> AttachmentType<A> createPersistent(class_2960 id, Codec<A> codec) {
        if (TYPES.containsKey(id)) {
            throw new IllegalArgumentException("Attachment type already registered: " + id);
        }
        AttachmentType<A> type = new AttachmentType<>(id, codec);
        TYPES.put(id, type);
        return type;
    }

    private AttachmentRegistry() {
    }
}
