// Stand-in for the game's class class_2818 (the game is not served): called members only.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.attachment.v1.AttachmentType;

public class class_2818 extends class_2791 {
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    public class_2818(class_1923 pos, class_5539 heightLimit) {
        super(pos, heightLimit);
    }

    public class_2586 method_8321(class_2338 pos) {
        return method_12024(pos);
    }

    /** The data attached under the type, or the fallback when there is none. */
    @SuppressWarnings("unchecked")
    public <A> A getAttachedOrElse(AttachmentType<A> type, A fallback) {
        Object value = attachments.get(type);
        return value == null ? fallback : (A) value;
    }

    /** Attaches the value under the type (null removes it) and returns the one it replaces. */
    @SuppressWarnings("unchecked")
    public <A> A setAttached(AttachmentType<A> type, A value) {
        return (A) (value == null ? attachments.remove(type) : attachments.put(type, value));
    }
}
