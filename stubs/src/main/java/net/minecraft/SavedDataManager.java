// Stand-in for the game's saved data manager (the game is not served; no caller names this type, so its name here is descriptive): called members only.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * A world's saved states by id. A state asked for the first time is read from the world's data
 * folder (data/<id>.dat) when it was saved there, else created empty; save() writes the changed
 * states there through their codecs.
 */
public class SavedDataManager {
    private final Map<String, class_18> states = new HashMap<>();
    private final Map<String, class_10741<?>> types = new HashMap<>();
    private final Supplier<Path> folder;

    public SavedDataManager() {
        this(() -> null);
    }

    /** A manager keeping its states in the folder the supplier gives (none: states are not kept). */
    public SavedDataManager(Supplier<Path> folder) {
        this.folder = folder;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        types.put(type.id, type);
        return (T) states.computeIfAbsent(type.id, id -> {
            Path file = file(id);
            if (file == null || !Files.isRegularFile(file)) return type.constructor.get();
            try (DataInputStream in = new DataInputStream(Files.newInputStream(file))) {
                return type.codec.decode(class_2487.read(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Writes every state marked dirty since its last save, as the game does when the world saves. */
    @SuppressWarnings("unchecked")
    public void save() {
        for (Map.Entry<String, class_18> entry : states.entrySet()) {
            Path file = file(entry.getKey());
            if (file == null || !entry.getValue().dirty) continue;
            class_10741<class_18> type = (class_10741<class_18>) types.get(entry.getKey());
            try {
                Files.createDirectories(file.getParent());
                try (DataOutputStream out = new DataOutputStream(Files.newOutputStream(file))) {
                    ((class_2487) type.codec.encode(entry.getValue())).write(out);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            entry.getValue().dirty = false;
        }
    }

    private Path file(String id) {
        Path dir = folder.get();
        return dir == null ? null : dir.resolve(id + ".dat");
    }
}
