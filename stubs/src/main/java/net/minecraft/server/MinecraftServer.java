// Stand-in for the game's class MinecraftServer (the game is not served): called members only.
package net.minecraft.server;

import net.minecraft.class_3324;
import net.minecraft.class_9193;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();
    private final class_9193 tickManager = new class_9193();
    private final net.minecraft.class_2989 advancementLoader = new net.minecraft.class_2989();

    public net.minecraft.class_2989 method_3851() {
        return advancementLoader;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_9193 method_54833() {
        return tickManager;
    }

    /**
     * Runs the task at once on the calling thread: the stand-in has no separate server thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /** Whether the caller is on the server thread: the stand-in runs everything on the calling thread. */
    public boolean method_18854() {
        return true;
    }

    private int ticks;

    /** The server's worlds by key. */
    private final java.util.Map<net.minecraft.class_5321<net.minecraft.class_1937>, net.minecraft.class_3218> worlds = new java.util.LinkedHashMap<>();

    public int method_3780() {
        return ticks;
    }

    /** Puts a world on this server under its key (a world made on its own joins the server it gets). */
    public void addWorld(net.minecraft.class_3218 world) {
        worlds.put(world.method_27983(), world);
    }

    public net.minecraft.class_3218 method_3847(net.minecraft.class_5321<net.minecraft.class_1937> key) {
        return worlds.get(key);
    }

    public net.minecraft.class_3218 method_30002() {
        return method_3847(net.minecraft.class_1937.field_25179);
    }

    /** The world's save folder: "world" under the loader's game folder. */
    public java.nio.file.Path method_27050(net.minecraft.class_5218 path) {
        return net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().resolve("world").resolve(path.relativePath).normalize();
    }
}
