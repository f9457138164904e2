// Stand-in for GameProfile (not served): called members only.
package com.mojang.authlib;

public class GameProfile {
    private final java.util.UUID id;
    private final String name;

    public GameProfile(java.util.UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public java.util.UUID id() {
        return id;
    }
}
