// Stand-in for the loader's common entrypoint type (the loader is not served).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
