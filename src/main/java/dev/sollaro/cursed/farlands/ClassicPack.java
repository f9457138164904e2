/*
 * Builds a local resource pack of Beta 1.7.3 textures from the official client jar. prepare
 * downloads the jar, verifies its checksum and keeps it in a cache under the game directory. It
 * then extracts the files listed in a bundled JSON mapping, cutting single tiles out of the
 * terrain atlas where asked, and publishes the finished folder in ready. pack turns that folder
 * into a built-in pack entry and returns null until prepare has completed.
 */
package dev.sollaro.cursed.farlands;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.sollaro.cursed.UUCursed;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Optional;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_3259;
import net.minecraft.class_3264;
import net.minecraft.class_3288;
import net.minecraft.class_5352;
import net.minecraft.class_9224;
import net.minecraft.class_9225;

@Environment(EnvType.CLIENT)
public final class ClassicPack {
    public static final String ID = "uu_cursed:small_world_beta_1_7_3";
    private static final String SHA1 = "43db9b498cb67058d2e12d394e6507722e71bb45";
    private static final String URL = "https://launcher.mojang.com/v1/objects/" + SHA1 + "/client.jar";
    /**
     * volatile so a folder set by prepare on one thread is seen by pack on another; null means
     * prepare has not yet succeeded.
     */
    private static volatile Path ready;

    public static void prepare() throws Exception {
        Path cache = FabricLoader.getInstance().getGameDir().resolve(".cache/uu-cursed/beta-1.7.3").toAbsolutePath().normalize();
        Files.createDirectories(cache);
        Path jar = cache.resolve("client.jar");
        // A cached jar with the expected size and SHA-1 is reused, so the download happens only
        // when the jar is missing or damaged.
        if (!validJar(jar)) {
            // Downloading to a side file and moving it in only after verification keeps a partial
            // or wrong download from ever sitting at the jar path.
            Path temporary = cache.resolve("client.jar.download");
            // Honour an HTTPS_PROXY environment variable if one is set
            Proxy proxy = Proxy.NO_PROXY;
            String configured = System.getenv("HTTPS_PROXY");
            if (configured != null) {
                URI uri = URI.create(configured);
                // Only the host and port are used, as an HTTP proxy, with port 8080 when none is
                // given. A value without a host, such as proxy:3128, which parses as a scheme,
                // leaves the connection direct. A malformed value makes URI.create throw out of
                // prepare.
                if (uri.getHost() != null)
                    proxy = new Proxy(Proxy.Type.HTTP,
                            new InetSocketAddress(uri.getHost(), uri.getPort() < 0 ? 8080 : uri.getPort()));
            }
            URLConnection connection = URI.create(URL).toURL().openConnection(proxy);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(30_000);
            connection.setRequestProperty("User-Agent", "UU-Cursed/Minecraft-Classic-Assets");
            try (InputStream input = connection.getInputStream();
                 OutputStream output = Files.newOutputStream(temporary)) {
                byte[] buffer = new byte[32_768];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) >= 0) {
                    total += count;
                    // The running total is checked before each write, so no more than 6,000,000
                    // bytes reach the side file.
                    if (total > 6_000_000) throw new IOException("Unexpected official client size");
                    output.write(buffer, 0, count);
                }
            }
            if (!validJar(temporary)) {
                Files.deleteIfExists(temporary);
                throw new IOException("Classic client checksum mismatch");
            }
            Files.move(temporary, jar, StandardCopyOption.REPLACE_EXISTING);
        }

        byte[] mappingBytes;
        try (InputStream input = ClassicPack.class.getResourceAsStream("/assets/uu_cursed/classic/beta_1_7_3.json")) {
            if (input == null) throw new IOException("Classic mapping missing");
            mappingBytes = input.readAllBytes();
        }
        // The output folder is named from the first 12 hex digits of the mapping's SHA-256, so
        // editing the mapping resource yields a new folder instead of reusing an old extraction.
        String revision = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(mappingBytes))
                .substring(0, 12);
        Path output = cache.resolve("pack-75-" + revision);
        // The complete marker is written last, so an extraction interrupted midway is redone on
        // the next run.
        if (!Files.isRegularFile(output.resolve("complete"))) {
            Files.createDirectories(output);
            JsonArray mappings = new Gson().fromJson(new String(mappingBytes, StandardCharsets.UTF_8), JsonArray.class);
            try (ZipFile archive = new ZipFile(jar.toFile())) {
                for (JsonElement value : mappings) {
                    JsonObject pair = value.getAsJsonObject();
                    ZipEntry entry = archive.getEntry(pair.get("source").getAsString());
                    String destination = pair.get("target").getAsString();
                    Path target = output.resolve(destination).normalize();
                    // Each entry must exist in the jar, report no more than 2,000,000 bytes, stay
                    // inside the output folder after normalising, and target the textures folder;
                    // any violation aborts the whole preparation.
                    if (entry == null || entry.getSize() > 2_000_000 || !target.startsWith(output) ||
                            !destination.startsWith("assets/minecraft/textures/"))
                        throw new IOException("Invalid classic texture mapping");
                    Files.createDirectories(target.getParent());
                    try (InputStream input = archive.getInputStream(entry)) {
                        if (pair.has("tile")) {
                            // Cut a single 16x16 tile out of the 256x256 terrain atlas
                            BufferedImage atlas = ImageIO.read(input);
                            JsonArray tile = pair.getAsJsonArray("tile");
                            if (atlas == null || atlas.getWidth() != 256 || atlas.getHeight() != 256)
                                throw new IOException("Invalid Beta atlas");
                            // Tile indices count 16-pixel cells, so tile [3, 1] crops x 48..63 and
                            // y 16..31; indices outside 0..15 make getSubimage throw.
                            ImageIO.write(atlas.getSubimage(tile.get(0).getAsInt() * 16, tile.get(1).getAsInt() * 16, 16, 16),
                                    "PNG", target.toFile());
                        } else {
                            Files.copy(input, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            Files.writeString(output.resolve("pack.mcmeta"),
                    "{\"pack\":{\"min_format\":[75,0],\"max_format\":[75,0],\"description\":\"Small World - original Minecraft Beta 1.7.3 textures\"}}");
            Files.writeString(output.resolve("complete"), SHA1);
        }
        ready = output;
        UUCursed.LOGGER.info("Original Beta 1.7.3 small-world textures are cached and ready");
    }

    private static boolean validJar(Path path) throws Exception {
        // The size test runs first, so only a file of exactly 1,465,375 bytes is read in full and
        // hashed.
        return Files.isRegularFile(path) && Files.size(path) == 1_465_375L &&
                SHA1.equals(HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(Files.readAllBytes(path))));
    }

    public static class_3288 pack() {
        Path path = ready;
        // The field is read once into a local, so the null check and the later use see the same
        // value.
        if (path == null) return null;
        class_9224 info = new class_9224(ID, class_2561.method_43470("Small World \u2014 Beta 1.7.3"),
                class_5352.field_25348, Optional.empty());
        return class_3288.method_45275(info, new class_3259.class_8619(path), class_3264.field_14188,
                new class_9225(false, class_3288.class_3289.field_14280, false));
    }

    private ClassicPack() {
    }
}
