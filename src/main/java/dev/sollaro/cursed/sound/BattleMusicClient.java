/*
 * Plays the player's own music files as battle music, driven by combat state sent by the server.
 * register prepares the folder and README and hooks the handlers. Each tick, tick picks a track
 * through wanted and localFile, then starts, keeps, fades or stops the single LocalBattleSound
 * held in current. Failures reported through failed block a file name until reset, so the other
 * format of that track is tried instead.
 */
package dev.sollaro.cursed.sound;

import dev.sollaro.cursed.UUCursed;
import dev.sollaro.cursed.hero.HeroRole;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1140;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class BattleMusicClient {
    /**
     * Latest state from the server. The all-zero value means no role and no combat, and reset
     * restores it.
     */
    private static BattleMusic.State state = new BattleMusic.State(0, 0, 0, false);
    /**
     * File names with their suffix, such as "war.mp3", that failed to open or decode. localFile
     * skips them until reset clears the set.
     */
    private static final Set<String> FAILED = new HashSet<>();
    private static LocalBattleSound current;
    private static int session;
    /**
     * Level time before which tick makes no new start attempt.
     */
    private static long retryAt;

    public static Path directory() {
        return FabricLoader.getInstance().getConfigDir().resolve("uu_cursed/music");
    }

    public static void register() {
        try {
            Files.createDirectories(directory());
            Path readme = directory().resolve("README.txt");
            if (!Files.exists(readme)) {
                Files.writeString(readme, """
                        UU 角色战斗音乐 / Local battle music
                        将 MP3 或 Ogg Vorbis 文件放在本文件夹，使用小写文件名：
                        wemmbu.mp3 / wemmbu.ogg — Wemmbu I / II 战斗音乐（永久解锁后启用也支持）
                        flame.mp3 / flame.ogg — Flame I / II 战斗音乐
                        war.mp3 / war.ogg — 本次启用 Wemmbu 后，轨道炮与钻地炮合计成功使用满 5 发起切换
                        同名两种格式都有时优先 MP3。MP3 损坏时尝试 Ogg；改后缀不等于转换格式。
                        两种炮共用计数，每次成功消耗一发算一次；手动与自动均计入，发射失败不计入。重新启用/喝药、死亡或退出后重置。
                        缺少 war 音乐时继续用 wemmbu。其他文件可留空。
                        战斗时循环，脱战约 10 秒后淡出；死亡/解除能力/退出停止。
                        只在自己的客户端播放，用游戏“音乐”音量控制。单人暂停时暂停。
                        放入文件后下一场战斗即可读取，无需资源重载。损坏文件更换后请重进世界。
                        The mod ships no songs. Files stay on your computer and are never uploaded.
                        """);
            } else {
                // An existing README keeps the player's edits: only two older sentences are
                // swapped for the current wording, and the file is rewritten only when a swap
                // happened.
                String old = Files.readString(readme);
                String updated = old
                        .replace(
                                "本次启用 Wemmbu 后成功发射第 5 次轨道炮起切换",
                                "本次启用 Wemmbu 后，轨道炮与钻地炮合计成功使用满 5 发起切换")
                        .replace("钻地炮不计数；手动与自动发射均计数。", "两种炮共用计数，每次成功消耗一发算一次；手动与自动均计入，发射失败不计入。");
                if (!updated.equals(old)) {
                    Files.writeString(readme, updated);
                }
            }
        } catch (IOException e) {
            // A folder failure is only logged, so the receiver and event hooks below are still
            // registered.
            UUCursed.LOGGER.warn("Cannot prepare local battle music directory", e);
        }
        // The payload arrives off the client thread, so execute moves the assignment to the client
        // thread, where tick reads state.
        ClientPlayNetworking.registerGlobalReceiver(BattleMusic.State.TYPE, (payload, context) ->
                context.client().execute(() -> state = payload));
        ClientPlayConnectionEvents.DISCONNECT.register((handler, mc) -> reset(mc));
        ClientLifecycleEvents.CLIENT_STOPPING.register(BattleMusicClient::reset);
        ClientTickEvents.END_CLIENT_TICK.register(BattleMusicClient::tick);
    }

    /**
     * Can run on the background decoding thread, so the set update moves to the client thread,
     * where localFile reads FAILED. The warning is logged only on a name's first failure.
     */
    public static void failed(Path file, Exception exception) {
        String name = file.getFileName().toString();
        class_310.method_1551().execute(() -> {
            if (FAILED.add(name)) {
                UUCursed.LOGGER.warn("Cannot play local {}; skipping until reconnect", name, exception);
            }
        });
    }

    /**
     * Checks ".mp3" before ".ogg", so MP3 wins when both exist. If "flame.mp3" has failed,
     * "flame.ogg" is returned when present; null means neither is usable.
     */
    private static Path localFile(String name) {
        for (String suffix : List.of(".mp3", ".ogg")) {
            Path file = directory().resolve(name + suffix);
            if (!FAILED.contains(name + suffix) && Files.isRegularFile(file)) {
                return file;
            }
        }
        return null;
    }

    /**
     * For the Wemmbu role, once cannonShots reaches BattleMusic.WAR_SHOTS and a war file exists it
     * returns "war", otherwise "wemmbu". Other roles get null.
     */
    private static String wanted() {
        if (!state.combat()) {
            return null;
        }
        if (state.role() == HeroRole.WEMMBU.id) {
            if (state.cannonShots() >= BattleMusic.WAR_SHOTS && localFile("war") != null) {
                return "war";
            }
            return localFile("wemmbu") != null ? "wemmbu" : null;
        }
        return state.role() == HeroRole.FLAME.id && localFile("flame") != null ? "flame" : null;
    }

    private static void tick(class_310 minecraft) {
        // A dead or spectating player, or a missing player or level, stops the music at once with
        // no fade.
        if (minecraft.field_1724 == null || minecraft.field_1687 == null
                || !minecraft.field_1724.method_5805() || minecraft.field_1724.method_7325()) {
            stop(minecraft);
            return;
        }
        // Audio: hold whatever is playing while paused.
        if (minecraft.method_1493()) {
            return;
        }
        // A new session drops the old track and clears the retry delay, so the new session can
        // start immediately.
        if (state.session() != session) {
            stop(minecraft);
            session = state.session();
            retryAt = 0;
        }
        String wanted = wanted();
        if (wanted == null) {
            if (current != null) {
                // With a role still set and the sound still active, leaving combat fades it out
                // and stops it once the fade marks it done. A zero role or an inactive sound is
                // stopped at once.
                if (state.role() != 0 && minecraft.method_1483().method_4877(current)) {
                    current.fadeOut();
                    if (current.method_4793()) {
                        stop(minecraft);
                    }
                } else {
                    stop(minecraft);
                }
            }
            return;
        }
        Path file = localFile(wanted);
        if (file == null) {
            stop(minecraft);
            return;
        }
        // Same file still active: keepPlaying cancels any fade, so returning to combat mid-fade
        // ramps the volume back up instead of restarting. A different file, such as war replacing
        // wemmbu, falls through to a restart.
        if (current != null && !current.method_4793() && file.equals(current.file())
                && minecraft.method_1483().method_4877(current)) {
            current.keepPlaying();
            return;
        }
        if (current != null) {
            stop(minecraft);
        }
        // Allows one start attempt per 40 ticks, so a file that fails to start is not retried
        // every tick.
        if (minecraft.field_1687.method_75260() < retryAt) {
            return;
        }
        retryAt = minecraft.field_1687.method_75260() + 40;
        current = new LocalBattleSound(file, wanted);
        // On this result the reference is dropped, so suppressVanillaMusic returns false and the
        // next attempt waits for retryAt.
        if (minecraft.method_1483().method_4873(current) == class_1140.class_11518.field_60956) {
            current = null;
        }
    }

    // Suppress the vanilla music manager while local music actually plays or is fading.
    public static boolean suppressVanillaMusic() {
        return current != null && !current.method_4793();
    }

    public static String playing() {
        return current == null ? null : current.track();
    }

    private static void stop(class_310 minecraft) {
        if (current != null) {
            minecraft.method_1483().method_4870(current);
            current = null;
        }
    }

    /**
     * Clearing FAILED lets files that were replaced be tried again after reconnecting.
     */
    private static void reset(class_310 minecraft) {
        stop(minecraft);
        state = new BattleMusic.State(0, 0, 0, false);
        session = 0;
        retryAt = 0;
        FAILED.clear();
    }

    private BattleMusicClient() {
    }
}
