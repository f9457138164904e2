// Stand-in for the loader's ModContainer (the loader is not served).
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class ModContainer {
    private final ModMetadata metadata;

    ModContainer(String id) {
        this.metadata = new ModMetadata(id, new Version("1.0.0"));
    }

    public ModMetadata getMetadata() {
        return metadata;
    }
}
