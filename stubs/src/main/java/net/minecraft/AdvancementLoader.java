// Stand-in for the game's advancement loader (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * Holds the advancements of the data packs, as the game loads them: every
 * data/<namespace>/advancement/<path>.json on the class path becomes the advancement
 * <namespace>:<path> with the criteria named in its "criteria" object. They are read on first use.
 */
public class AdvancementLoader {
    /** Advancements by id. */
    private final java.util.Map<class_2960, class_8779> byId = new java.util.LinkedHashMap<>();
    private boolean loaded;

    public class_8779 method_12896(class_2960 id) {
        if (!loaded) {
            loaded = true;
            load();
        }
        return byId.get(id);
    }

    private void load() {
        try {
            for (URL url : Collections.list(AdvancementLoader.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    FileSystem jar;
                    try {
                        jar = FileSystems.newFileSystem(uri, Map.of());
                    } catch (FileSystemAlreadyExistsException e) {
                        jar = FileSystems.getFileSystem(uri);
                    }
                    read(jar.getPath("data"));
                } else {
                    read(Path.of(uri));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(Path data) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(file -> file.toString().endsWith(".json")).sorted().toList();
        }
        for (Path file : files) {
            Path relative = data.relativize(file);
            if (relative.getNameCount() < 3 || !relative.getName(1).toString().equals("advancement")) continue;
            String path = relative.subpath(2, relative.getNameCount()).toString().replace('\\', '/');
            class_2960 id = class_2960.method_60655(relative.getName(0).toString(), path.substring(0, path.length() - ".json".length()));
            JsonObject json;
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(reader).getAsJsonObject();
            }
            byId.put(id, new class_8779(json.getAsJsonObject("criteria").keySet()));
        }
    }
}
