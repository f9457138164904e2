// Stand-in for the game's class class_2769 (the game is not served): called members only.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Map<String, T> values;

    class_2769(String name, Map<String, T> values) {
        this.name = name;
        this.values = values;
    }

    static class_2769<Boolean> ofBoolean(String name) {
        Map<String, Boolean> values = new LinkedHashMap<>();
        values.put("true", true);
        values.put("false", false);
        return new class_2769<>(name, values);
    }

    /**
     * Unlike the game's integer property, bounds go unchecked: a negative min or a max not above
     * min does not throw.
     */
    static class_2769<Integer> ofRange(String name, int min, int max) {
        Map<String, Integer> values = new LinkedHashMap<>();
        for (int i = min; i <= max; i++) values.put(Integer.toString(i), i);
        return new class_2769<>(name, values);
    }

    static <E extends Enum<E>> class_2769<E> ofEnum(String name, Class<E> type) {
        Map<String, E> values = new LinkedHashMap<>();
        for (E e : type.getEnumConstants()) values.put(e.name(), e);
        return new class_2769<>(name, values);
    }

    public Optional<T> method_11900(String value) {
        return Optional.ofNullable(values.get(value));
    }

    @Override
    public String toString() {
        return name;
    }
}
