// Stand-in for the game's class class_310 (the game is not served): called members only.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;

    public class_746 field_1724;

    public class_437 field_1755;

    public class_757 field_1773 = new class_757();

    private final class_1144 soundManager = new class_1144();

    public static class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }

    /** Runs the task at once: the caller stands on the client thread here. */
    public void execute(Runnable task) {
        task.run();
    }

    /**
     * The window's size in GUI units, handed to each screen shown (a plain setting; the game takes
     * it from its window and GUI scale).
     */
    public int guiWidth = 427;

    public int guiHeight = 240;

    /** Shows the screen (null for none): the old one is told it was removed, the new one is laid out. */
    public void method_1507(class_437 screen) {
        class_437 old = field_1755;
        field_1755 = screen;
        if (old != null && old != screen) {
            old.method_25432();
        }
        if (screen != null) {
            screen.init(this, guiWidth, guiHeight);
        }
    }

    /** No loading overlay is ever shown here. */
    public Object method_18506() {
        return null;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    private class_1132 server;

    /**
     * The server this client runs itself, or null when it runs none.
     */
    public class_1132 method_1576() {
        return server;
    }

    public boolean method_1493() {
        return false;
    }

    private final Resources resources = new Resources();

    // No caller names the type of the client's resources; callers only open a file by id.
    public Resources method_1478() {
        return resources;
    }

    // No caller names what this gives; callers only hand it on to class_11903.
    public Object method_73362() {
        return null;
    }

    /** The client's resources: files under assets/ on the class path. */
    public static final class Resources {
        public java.io.InputStream open(class_2960 id) throws java.io.IOException {
            String path = "assets/" + id.method_12836() + "/" + id.method_12832();
            java.io.InputStream in = class_310.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new java.io.FileNotFoundException(path);
            return in;
        }
    }
    public final ClientOptions field_1690 = new ClientOptions();

    public class_1297 field_1692;

    public class_636 field_1761 = new class_636();

    public final class_327 field_1772 = new class_327();

    private final class_898 entityRenderDispatcher = new class_898();

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    private final class_3283 resourcePackManager = new class_3283();

    public class_3283 method_1520() {
        return resourcePackManager;
    }

    private final class_10442 itemModelManager = new class_10442();

    public class_10442 method_65386() {
        return itemModelManager;
    }

    /** Reloading resources is not rebuilt here: the returned future is done at once. */
    public java.util.concurrent.CompletableFuture<Void> method_1521() {
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }
}
