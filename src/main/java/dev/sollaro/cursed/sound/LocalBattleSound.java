/*
 * A looping client sound that streams a local MP3 or Ogg file for BattleMusicClient. Its volume
 * ramps in on each tick, and after fadeOut it ramps out until the sound marks itself done. Decoder
 * errors are reported to BattleMusicClient.failed so that file name is skipped later.
 */
package dev.sollaro.cursed.sound;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

import javax.sound.sampled.AudioFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

@Environment(EnvType.CLIENT)
public final class LocalBattleSound extends class_1101 {
    private final Path path;
    private final String track;
    private boolean fading;

    public LocalBattleSound(Path path, String track) {
        super(UUSounds.LOCAL_BATTLE_MUSIC, class_3419.field_15253, class_1113.method_43221());
        this.path = path;
        this.track = track;
        this.field_5446 = true;
        this.field_18936 = true;
        this.field_5440 = class_1113.class_1114.field_5478;
        // Starts near silence. Tick adds 0.05 per tick, so 0.01 reaches the 1.0 cap after 20
        // ticks.
        this.field_5442 = 0.01F;
    }

    public String track() {
        return track;
    }

    public Path file() {
        return path;
    }

    public void fadeOut() {
        this.fading = true;
    }

    public void keepPlaying() {
        this.fading = false;
    }

    @Override
    public void method_16896() {
        // Clamped to 0..1 both ways. From full volume a fade takes about 20 ticks before the sound
        // is marked done, and keepPlaying reverses it partway.
        this.field_5442 = Math.clamp(this.field_5442 + (this.fading ? -0.05F : 0.05F), 0.0F, 1.0F);
        if (this.fading && this.field_5442 <= 0.0F) {
            this.method_24876();
        }
    }

    @Override
    public CompletableFuture<class_4234> getAudioStream(class_4237 loader, class_2960 location,
                                                        boolean looping) {
        // Opens the decoder on a background executor. A name ending in ".ogg" gets the Ogg reader;
        // any other name gets the MP3 reader.
        return CompletableFuture.supplyAsync(() -> {
            try {
                class_4234 stream = path.getFileName().toString().endsWith(".ogg")
                        ? new OggFileAudioStream(path, looping)
                        : new Mp3AudioStream(path, looping);
                return new class_4234() {
                    @Override
                    public AudioFormat method_19719() {
                        return stream.method_19719();
                    }

                    @Override
                    public ByteBuffer method_19720(int size) throws IOException {
                        // A read error reports the file, closes the decoder and rethrows. A close
                        // error is attached as suppressed, so the first error stays the cause.
                        try {
                            return stream.method_19720(size);
                        } catch (IOException | RuntimeException exception) {
                            BattleMusicClient.failed(path, exception);
                            try {
                                stream.close();
                            } catch (IOException closeException) {
                                exception.addSuppressed(closeException);
                            }
                            throw exception;
                        }
                    }

                    @Override
                    public void close() throws IOException {
                        stream.close();
                    }
                };
            } catch (Exception exception) {
                // Errors while opening also report the file, and they fail the future with the
                // cause wrapped.
                BattleMusicClient.failed(path, exception);
                throw new CompletionException(exception);
            }
        }, class_156.method_55473());
    }
}
