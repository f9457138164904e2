// Stand-in for the loader's start (the loader is not served): creates the entrypoints named in fabric.mod.json and calls them.
package net.fabricmc.loader.launch;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class Launcher {
    private Launcher() {
    }

    /**
     * Unlike the loader, which runs "server" rather than "client" entrypoints on a dedicated
     * server, this always runs both lists.
     */
    public static void main(String[] args) throws Exception {
        JsonObject mod = readModJson();
        for (String name : entrypoints(mod, "main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        // A game client runs the common entrypoints first, then the client ones.
        for (String name : entrypoints(mod, "client")) {
            ((ClientModInitializer) create(name)).onInitializeClient();
        }
    }

    static JsonObject readModJson() throws Exception {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
            if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static List<String> entrypoints(JsonObject mod, String side) {
        List<String> names = new ArrayList<>();
        JsonObject all = mod.getAsJsonObject("entrypoints");
        JsonArray list = all == null ? null : all.getAsJsonArray(side);
        if (list == null) return names;
        for (JsonElement e : list) {
            // The loader also reads an object entry's "adapter" key to pick a language adapter;
            // here that key is ignored.
            names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
        }
        return names;
    }

    private static Object create(String name) throws Exception {
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }
}
