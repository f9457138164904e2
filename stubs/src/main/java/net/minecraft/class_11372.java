// Stand-in for the game's class class_11372 (the game is not served): called members only.
package net.minecraft;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Writes named values into a map; class_11368 reads the same kind of map back.
 */
public class class_11372 {
    private final Map<String, Object> values;

    public class_11372() {
        this(new LinkedHashMap<>());
    }

    public class_11372(Map<String, Object> values) {
        this.values = values;
    }

    public class_11372 method_71461(String key) {
        Map<String, Object> child = new LinkedHashMap<>();
        values.put(key, child);
        return new class_11372(child);
    }

    public void method_71463(String key, double value) {
        values.put(key, value);
    }

    public void method_71465(String key, int value) {
        values.put(key, value);
    }

    public void method_71466(String key, long value) {
        values.put(key, value);
    }

    public <T> void method_71468(String key, Codec<T> codec, T value) {
        values.put(key, value);
    }

    public void method_71469(String key, String value) {
        values.put(key, value);
    }

    public void method_71472(String key, boolean value) {
        values.put(key, value);
    }

    public void method_71473(String key, int[] value) {
        values.put(key, value.clone());
    }
}
