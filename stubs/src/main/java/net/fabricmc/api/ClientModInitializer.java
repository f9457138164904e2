// Stand-in for the loader's client entrypoint type (the loader is not served).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
