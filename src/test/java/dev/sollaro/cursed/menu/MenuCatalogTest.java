/*
 * Checks how the menu reacts to its JSON menu files. Each case writes slides.json and/or
 * quotes.json into a fresh temporary directory. `menu` then defines `UUMainMenu`, its nested
 * classes and `CreatorCredits` anew in a class loader that answers lookups under
 * assets/uu_cursed/menu/ from that directory only. Those fresh classes are distinct from the ones
 * compiled against, so `call` reaches their static methods by reflection. The first test expects
 * every faulty or incomplete set of files to leave both lists empty and the vanilla menu path in
 * force. The second expects a crop that just fits to load and blank quotes to be dropped.
 */
package dev.sollaro.cursed.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_442;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The catalog is read once, when UUMainMenu first initializes: each case loads a fresh copy of the
 * menu classes whose class path holds only the given menu files.
 */
class MenuCatalogTest {
    /**
     * One 1920x1080 slide whose crop array is filled in by formatted, so cases differ only in
     * those four numbers.
     */
    private static final String SLIDE = "{\"texture\":\"uu_cursed:textures/menu/a.png\",\"width\":1920,\"height\":1080,\"crop\":%s}";
    /**
     * The padded quote should come back trimmed; the all-space quote should vanish.
     */
    private static final String QUOTES = "[{\"text\":\"  Hold the line.  \"},{\"text\":\"   \"}]";

    @TempDir
    Path dir;

    @Test
    void badOrMissingFileLeavesTheVanillaMenu() throws Exception {
        // This crop loads in the second test; 120 + 960 equals the height 1080, and the case below
        // that shifts it to 121 is expected to fail.
        var good = "[" + SLIDE.formatted("[0,120,1920,960]") + "]";
        // Cases, in order: no slides file, no quotes file, crop one row further, negative crop
        // start, slide without a texture, quotes as an object instead of an array; each must empty
        // both lists, not just the faulty one.
        for (var files : List.of(
                Map.of("quotes", QUOTES),
                Map.of("slides", good),
                Map.of("slides", "[" + SLIDE.formatted("[0,121,1920,960]") + "]", "quotes", QUOTES),
                Map.of("slides", "[" + SLIDE.formatted("[-1,0,1,1]") + "]", "quotes", QUOTES),
                Map.of("slides", "[{\"width\":16,\"height\":9,\"crop\":[0,0,16,9]}]", "quotes", QUOTES),
                Map.of("slides", good, "quotes", "{\"text\":\"Hold the line.\"}"))) {
            var menu = menu(files);
            // The case's map is the failure message, so a failing assertion names which files
            // broke it.
            assertEquals(List.of(), call(menu, "slides"), files.toString());
            assertEquals(List.of(), call(menu, "quotes"), files.toString());
            // The title screen gets the backdrop when the catalog loads (see `MenuScreensTest`);
            // here it must not.
            assertFalse((boolean) call(menu, "backgroundScreen", new class_442()));
            // False tells the caller to run the vanilla drawing step.
            assertFalse((boolean) call(menu, "render", new class_332()));
            var frame = new RecordingGraphics();
            // `CreatorCredits` is taken from the same fresh loader so it sees this case's catalog,
            // not the shared one; it must draw no text.
            menu.getClassLoader().loadClass(CreatorCredits.class.getName())
                    .getMethod("render", class_332.class).invoke(null, frame);
            assertEquals(List.of(), frame.texts);
        }
    }

    @Test
    void cropThatJustFitsLoadsAndBlankQuotesAreDropped() throws Exception {
        // The crop fits exactly and both files are valid, so one slide loads.
        var menu = menu(Map.of("slides", "[" + SLIDE.formatted("[0,120,1920,960]") + "]", "quotes", QUOTES));
        assertEquals(1, ((List<?>) call(menu, "slides")).size());
        // "  Hold the line.  " comes back trimmed and the blank quote is dropped, leaving one
        // entry.
        assertEquals(List.of("Hold the line."), call(menu, "quotes"));
    }

    /**
     * Takes the first public method with a matching name, so overloads are not told apart, and
     * invokes it with a null receiver, which works only for static methods.
     */
    private Object call(Class<?> menu, String name, Object... args) throws Exception {
        for (var method : menu.getMethods()) {
            if (method.getName().equals(name)) {
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** UUMainMenu and CreatorCredits defined anew, reading their menu files from dir only. */
    private Class<?> menu(Map<String, String> files) throws IOException, ClassNotFoundException {
        // A new subdirectory per call keeps the loop's cases from seeing each other's files.
        var root = Files.createTempDirectory(dir, "cp");
        for (var file : files.entrySet()) {
            // For example the key "slides" becomes root/slides.json.
            Files.writeString(root.resolve(file.getKey() + ".json"), file.getValue());
        }
        var parent = getClass().getClassLoader();
        var loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Anything whose name starts with `UUMainMenu`'s name (its nested classes too) or
                // equals `CreatorCredits` is redefined; everything else, including game classes
                // and `RecordingGraphics`, comes from the parent and stays shared.
                if (!name.startsWith(UUMainMenu.class.getName()) && !name.equals(CreatorCredits.class.getName())) {
                    return super.loadClass(name, resolve);
                }
                // Checking for an already defined class under the loading lock matters because
                // defining the same name twice in one loader throws `LinkageError`.
                synchronized (getClassLoadingLock(name)) {
                    var loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    // The bytes come from the parent's class path but are defined here, so these
                    // classes start with fresh static state.
                    try (InputStream in = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        var bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }

            @Override
            public URL getResource(String name) {
                // Requests under this prefix never fall back to the parent: a missing file yields
                // null, so a case without quotes.json truly has none.
                var prefix = "assets/uu_cursed/menu/";
                if (!name.startsWith(prefix)) {
                    return super.getResource(name);
                }
                // For example assets/uu_cursed/menu/slides.json maps to root/slides.json.
                var file = root.resolve(name.substring(prefix.length()));
                try {
                    return Files.exists(file) ? file.toUri().toURL() : null;
                } catch (MalformedURLException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
        // The catalog is read when this fresh class first initializes, so each case starts unread.
        return loader.loadClass(UUMainMenu.class.getName());
    }
}
