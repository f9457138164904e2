// Stand-in for the game's class class_2519 (the game is not served): called members only.
package net.minecraft;

import java.util.Optional;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    @Override
    public Optional<String> method_68658() {
        return Optional.of(value);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2519 s && s.value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        // Wraps in double quotes without escaping, unlike the game's string tag.
        return '"' + value + '"';
    }
}
