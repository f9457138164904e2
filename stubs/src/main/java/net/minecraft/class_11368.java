// Stand-in for the game's class class_11368 (the game is not served): called members only.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

/**
 * Reads named values from a map such as one class_11372 wrote; a missing or wrong-typed value
 * gives the fallback.
 */
public class class_11368 {
    private final Map<String, Object> values;

    public class_11368() {
        this(new LinkedHashMap<>());
    }

    public class_11368(Map<String, Object> values) {
        this.values = values;
    }

    @SuppressWarnings("unchecked")
    public Optional<class_11368> method_71420(String key) {
        return values.get(key) instanceof Map<?, ?> child
                ? Optional.of(new class_11368((Map<String, Object>) child)) : Optional.empty();
    }

    public double method_71422(String key, double fallback) {
        return values.get(key) instanceof Number n ? n.doubleValue() : fallback;
    }

    public int method_71424(String key, int fallback) {
        return values.get(key) instanceof Number n ? n.intValue() : fallback;
    }

    public long method_71425(String key, long fallback) {
        return values.get(key) instanceof Number n ? n.longValue() : fallback;
    }

    /**
     * The codec argument is ignored here and the stored value is cast unchecked, unlike the game's
     * class, which decodes the value with the codec.
     */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> method_71426(String key, Codec<T> codec) {
        return Optional.ofNullable((T) values.get(key));
    }

    public String method_71428(String key, String fallback) {
        return values.get(key) instanceof String s ? s : fallback;
    }

    public boolean method_71433(String key, boolean fallback) {
        return values.get(key) instanceof Boolean b ? b : fallback;
    }

    public Optional<int[]> method_71442(String key) {
        return values.get(key) instanceof int[] array ? Optional.of(array.clone()) : Optional.empty();
    }
}
