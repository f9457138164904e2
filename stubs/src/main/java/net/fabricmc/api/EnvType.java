// Stand-in for the loader's side marker (the loader is not served).
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
