/*
 * Reads PCM from a class_4228 built over a buffered file stream and passes it out in caller-sized,
 * frame-aligned buffers. When loop is set and the decoder yields nothing, it closes that decoder
 * and reopens the path. pending carries bytes the decoder returned beyond what one call could
 * take. format is fixed by the first open and checked on every reopen.
 */
package dev.sollaro.cursed.sound;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4228;
import net.minecraft.class_4234;

/**
 * Streams Minecraft's OGG decoder from an on-disk file, optionally reopening the file when it
 * ends so the track loops.
 */
@Environment(EnvType.CLIENT)
public final class OggFileAudioStream implements class_4234 {
    private final Path path;
    private final boolean loop;
    private class_4234 decoder;
    private javax.sound.sampled.AudioFormat format;
    /**
     * Starts empty so the first method_19720 call asks the decoder for data.
     */
    private ByteBuffer pending = ByteBuffer.allocate(0);
    private boolean closed;

    public OggFileAudioStream(Path path, boolean loop) throws IOException {
        this.path = path;
        this.loop = loop;
        open();
    }

    private void open() throws IOException {
        BufferedInputStream input = new BufferedInputStream(Files.newInputStream(path));
        try {
            decoder = new class_4228(input);
            // Only the first open records the format; later opens must match it through
            // AudioFormat.matches.
            if (format == null) {
                format = decoder.method_19719();
            } else if (!format.matches(decoder.method_19719())) {
                throw new IOException("Ogg format changes on loop");
            }
        } catch (IOException | RuntimeException error) {
            // On failure the stream is closed here, since no decoder has taken it over; a close
            // error is attached as suppressed.
            try {
                input.close();
            } catch (IOException suppressed) {
                error.addSuppressed(suppressed);
            }
            throw error;
        }
    }

    @Override
    public javax.sound.sampled.AudioFormat method_19719() {
        return format;
    }

    @Override
    public ByteBuffer method_19720(int bytes) throws IOException {
        if (closed) {
            throw new IOException("Ogg stream closed");
        }
        // Rounded down to whole frames: with 4-byte stereo frames a request of 10 becomes 8.
        int size = bytes - bytes % format.getFrameSize();
        ByteBuffer out = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        while (out.hasRemaining()) {
            if (!pending.hasRemaining()) {
                // The decoder may return more than requested; the surplus stays in pending for the
                // next pass or call.
                pending = decoder.method_19720(out.remaining());
                if (!pending.hasRemaining()) {
                    if (!loop) {
                        break;
                    }
                    decoder.close();
                    open();
                    // After reopening, an empty first read means the file yields no audio; without
                    // this throw the loop would reopen it endlessly.
                    pending = decoder.method_19720(out.remaining());
                    if (!pending.hasRemaining()) {
                        throw new IOException("Empty Ogg on loop");
                    }
                }
            }
            int count = Math.min(out.remaining(), pending.remaining());
            // slice with an index leaves pending's position unchanged, so the next line advances
            // it by the bytes copied.
            out.put(pending.slice(pending.position(), count));
            pending.position(pending.position() + count);
        }
        return out.flip();
    }

    @Override
    public void close() throws IOException {
        if (!closed) {
            closed = true;
            decoder.close();
        }
    }
}
