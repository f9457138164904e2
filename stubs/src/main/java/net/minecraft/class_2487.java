// Stand-in for the game's class class_2487 (the game is not served): called members only.
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import com.mojang.serialization.Codec;

/**
 * A compound of named values. Nested compounds, lists and strings are kept as elements; numbers,
 * booleans and long arrays as plain values. A getter whose key is missing or holds another kind
 * of value returns its default.
 */
public final class class_2487 implements class_2520 {
    public static final Codec<class_2487> field_25128 = new Codec<>(tag -> tag, stored -> (class_2487) stored);

    /**
     * Entries keep insertion order here, while the game's compound keeps them in a hash map with
     * no fixed order.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public Set<String> method_10541() {
        return values.keySet();
    }

    public boolean method_10545(String key) {
        return values.containsKey(key);
    }

    /**
     * Gives null when the old value was put as a number, flag or long array, which the game's
     * compound would return as its stored element.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        Object previous = values.put(key, element);
        return previous instanceof class_2520 old ? old : null;
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    /**
     * Kept as a Boolean, where the game stores a flag as a byte element.
     */
    public void method_10556(String key, boolean value) {
        values.put(key, value);
    }

    public void method_10564(String key, long[] value) {
        values.put(key, value.clone());
    }

    public void method_10582(String key, String value) {
        values.put(key, class_2519.method_23256(value));
    }

    public int method_68083(String key, int fallback) {
        return values.get(key) instanceof Number number ? number.intValue() : fallback;
    }

    public long method_68080(String key, long fallback) {
        return values.get(key) instanceof Number number ? number.longValue() : fallback;
    }

    public boolean method_68566(String key, boolean fallback) {
        Object value = values.get(key);
        if (value instanceof Boolean flag) {
            return flag;
        }
        return value instanceof Number number ? number.intValue() != 0 : fallback;
    }

    public String method_68564(String key, String fallback) {
        return values.get(key) instanceof class_2519 text ? text.method_68658().orElse(fallback) : fallback;
    }

    public Optional<long[]> method_10565(String key) {
        return values.get(key) instanceof long[] array ? Optional.of(array.clone()) : Optional.empty();
    }

    public class_2487 method_68568(String key) {
        return values.get(key) instanceof class_2487 compound ? compound : new class_2487();
    }

    public class_2499 method_68569(String key) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    /** A deep copy, for stand-ins that keep a compound apart from its caller's. */
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            copy.values.put(entry.getKey(), copyOf(entry.getValue()));
        }
        return copy;
    }

    private static Object copyOf(Object value) {
        if (value instanceof class_2487 compound) {
            return compound.copy();
        }
        if (value instanceof class_2499 list) {
            class_2499 copy = new class_2499();
            for (class_2520 element : list) {
                copy.add((class_2520) copyOf(element));
            }
            return copy;
        }
        return value instanceof long[] array ? array.clone() : value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof class_2487 other) || !other.values.keySet().equals(values.keySet())) {
            return false;
        }
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (!Objects.deepEquals(entry.getValue(), other.values.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            hash += entry.getKey().hashCode() ^ (value instanceof long[] array ? Arrays.hashCode(array) : Objects.hashCode(value));
        }
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            Object value = entry.getValue();
            out.append(entry.getKey()).append(':').append(value instanceof long[] array ? Arrays.toString(array) : value);
        }
        return out.append('}').toString();
    }

    /** The value under the key as the codec's type; values are stored as they are given. */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> method_67491(String key, Codec<T> codec) {
        // The codec is ignored and the raw value is cast, unlike the game, which decodes through
        // the codec; a value of the wrong type fails only where the caller uses it.
        return Optional.ofNullable((T) values.get(key));
    }

    /** Writes the compound in a tagged binary form (each value: kind byte, name, payload; 0 ends). */
    void write(java.io.DataOutput out) throws java.io.IOException {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            out.writeByte(kind(value));
            out.writeUTF(entry.getKey());
            writePayload(out, value);
        }
        out.writeByte(0);
    }

    /** Reads a compound written by write. */
    static class_2487 read(java.io.DataInput in) throws java.io.IOException {
        class_2487 compound = new class_2487();
        for (int kind = in.readByte(); kind != 0; kind = in.readByte()) {
            String key = in.readUTF();
            compound.values.put(key, readPayload(in, kind));
        }
        return compound;
    }

    private static int kind(Object value) {
        if (value instanceof Boolean) return 1;
        if (value instanceof Integer) return 3;
        if (value instanceof Long) return 4;
        if (value instanceof class_2519) return 8;
        if (value instanceof class_2499) return 9;
        if (value instanceof class_2487) return 10;
        if (value instanceof long[]) return 12;
        throw new IllegalArgumentException("Cannot store " + value);
    }

    private static void writePayload(java.io.DataOutput out, Object value) throws java.io.IOException {
        switch (value) {
            case Boolean flag -> out.writeBoolean(flag);
            case Integer number -> out.writeInt(number);
            case Long number -> out.writeLong(number);
            case class_2519 text -> out.writeUTF(text.method_68658().orElse(""));
            // Each list element carries its own kind byte, whereas the game's list format writes
            // one element kind before the count.
            case class_2499 list -> {
                out.writeInt(list.size());
                for (class_2520 element : list) {
                    out.writeByte(kind(element));
                    writePayload(out, element);
                }
            }
            case class_2487 compound -> compound.write(out);
            case long[] array -> {
                out.writeInt(array.length);
                for (long number : array) out.writeLong(number);
            }
            default -> throw new IllegalArgumentException("Cannot store " + value);
        }
    }

    private static Object readPayload(java.io.DataInput in, int kind) throws java.io.IOException {
        switch (kind) {
            case 1: return in.readBoolean();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 8: return class_2519.method_23256(in.readUTF());
            case 9: {
                class_2499 list = new class_2499();
                for (int i = in.readInt(); i > 0; i--) list.add((class_2520) readPayload(in, in.readByte()));
                return list;
            }
            case 10: return read(in);
            case 12: {
                long[] array = new long[in.readInt()];
                for (int i = 0; i < array.length; i++) array[i] = in.readLong();
                return array;
            }
            default: throw new java.io.IOException("Unknown stored kind " + kind);
        }
    }
}
