// Stand-in for the game's class MinecraftServer (the game is not served): called members only.
package net.minecraft.server;

import net.minecraft.PlayerList;
import net.minecraft.TickManager;

public class MinecraftServer {
    private final PlayerList playerManager = new PlayerList();
    private final TickManager tickManager = new TickManager();
    private final net.minecraft.AdvancementLoader advancementLoader = new net.minecraft.AdvancementLoader();

    public net.minecraft.AdvancementLoader method_3851() {
        return advancementLoader;
    }

    public PlayerList method_3760() {
        return playerManager;
    }

    public TickManager method_54833() {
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

    /**
     * One server tick, as far as the stand-ins go: the loader API's start listeners run, each
     * world's time moves on by one and its entities age by one tick (their own behaviour is not
     * rebuilt), each world's end listeners run, then the end listeners of the server tick.
     */
    public void tick() {
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        for (net.minecraft.class_3218 world : worlds.values()) {
            world.setTime(world.method_75260() + 1);
            for (net.minecraft.class_1297 entity : world.method_27909()) {
                entity.field_6012++;
            }
            net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(world);
        }
        ticks++;
        net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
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
