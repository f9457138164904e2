// Stand-in for the game's class class_8685 (the game is not served): called members only.
package net.minecraft;

public class class_8685 {
    private final class_12079.class_10726 body;
    private final class_12079.class_10726 cape;
    private final class_12079.class_10726 elytra;
    private final class_7920 model;

    private class_8685(class_12079.class_10726 body, class_12079.class_10726 cape, class_12079.class_10726 elytra,
            class_7920 model) {
        this.body = body;
        this.cape = cape;
        this.elytra = elytra;
        this.model = model;
    }

    /**
     * A skin from its body texture, optional cape and elytra textures (null for none), and model.
     */
    public static class_8685 method_74884(class_12079.class_10726 body, class_12079.class_10726 cape,
            class_12079.class_10726 elytra, class_7920 model) {
        return new class_8685(body, cape, elytra, model);
    }
}
