// Stand-in for the game's class class_3288 (the game is not served): called members only.
package net.minecraft;

/** A resource pack offered to the client: its info and where its files are. */
public class class_3288 {
    private final class_9224 info;
    private final class_3259.class_8619 files;
    private final class_3264 type;
    private final class_9225 position;

    private class_3288(class_9224 info, class_3259.class_8619 files, class_3264 type, class_9225 position) {
        this.info = info;
        this.files = files;
        this.type = type;
        this.position = position;
    }

    /** Reading the pack's own metadata is not rebuilt: the pack is made from what is given. */
    public static class_3288 method_45275(class_9224 info, class_3259.class_8619 files, class_3264 type,
                                          class_9225 position) {
        return new class_3288(info, files, type, position);
    }

    public String method_14463() {
        return info.id();
    }

    public enum class_3289 {
        field_14280
    }
}
