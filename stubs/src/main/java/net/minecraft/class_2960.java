// Stand-in for the game's class class_2960 (the game is not served): called members only.
package net.minecraft;

/**
 * Invalid ids here throw IllegalArgumentException, whereas the game throws its own
 * invalid-identifier exception; method_12829 turns either kind of failure into null.
 */
public final class class_2960 {
    private final String namespace;
    private final String path;

    private class_2960(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static class_2960 method_60655(String namespace, String path) {
        if (!validNamespace(namespace) || !validPath(path)) {
            throw new IllegalArgumentException("Invalid identifier: " + namespace + ":" + path);
        }
        return new class_2960(namespace, path);
    }

    public static class_2960 method_60654(String id) {
        int colon = id.indexOf(':');
        return colon < 0 ? method_60655("minecraft", id) : method_60655(colon == 0 ? "minecraft" : id.substring(0, colon), id.substring(colon + 1));
    }

    public static class_2960 method_60656(String path) {
        return method_60655("minecraft", path);
    }

    public static class_2960 method_12829(String id) {
        try {
            return id == null ? null : method_60654(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String method_12836() {
        return namespace;
    }

    public String method_12832() {
        return path;
    }

    private static boolean validNamespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.')) return false;
        }
        return true;
    }

    private static boolean validPath(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '-' || c == '.' || c == '/')) return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2960 other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
