// Stand-in for PayloadTypeRegistry (not served): called members only.
package net.fabricmc.fabric.api.networking.v1;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<class_9129> PLAY_C2S = new PayloadTypeRegistry<>();
    private static final PayloadTypeRegistry<class_9129> PLAY_S2C = new PayloadTypeRegistry<>();

    private final Map<class_8710.class_9154<?>, class_9139<? super B, ?>> codecs = new LinkedHashMap<>();

    private PayloadTypeRegistry() {
    }

    public static PayloadTypeRegistry<class_9129> playC2S() {
        return PLAY_C2S;
    }

    public static PayloadTypeRegistry<class_9129> playS2C() {
        return PLAY_S2C;
    }

    public <T extends class_8710> void register(class_8710.class_9154<T> type, class_9139<? super B, T> codec) {
        if (codecs.containsKey(type)) {
            throw new IllegalArgumentException("Payload type already registered: " + type);
        }
        codecs.put(type, codec);
    }

    /**
     * Carries a payload across the connection in this direction: writes it to a buffer through the
     * codec registered for its type and reads a new payload back (read by the networking
     * stand-ins). An unregistered type cannot be written.
     */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T carry(T payload) {
        class_9139<? super B, ?> codec = codecs.get(payload.method_56479());
        if (codec == null) {
            throw new IllegalArgumentException("Payload type not registered: " + payload.method_56479());
        }
        class_9129 buffer = new class_9129();
        ((class_9139<class_9129, T>) (class_9139<?, ?>) codec).encode(buffer, payload);
        T read = ((class_9139<class_9129, T>) (class_9139<?, ?>) codec).decode(buffer);
        if (buffer.readableBytes() != 0) {
            throw new IllegalStateException("Payload " + payload.method_56479() + " left " + buffer.readableBytes() + " bytes unread");
        }
        return read;
    }

    /**
     * Whether the payload type was registered in this direction (read by the networking stand-ins).
     */
    public boolean registered(class_8710.class_9154<?> type) {
        return codecs.containsKey(type);
    }
}
