/*
 * Tests the two file-backed audio streams on bundled tones. It checks the PCM format they report,
 * reading through method_19720 until an empty buffer, looping streams that fill requests beyond
 * the file's end, and failure on a file that is not audio.
 */
package dev.sollaro.cursed.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.class_4234;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AudioStreamTest {
    /**
     * Path.of(URI) needs the resource to be a file on disk; a missing resource fails at toURI on
     * null.
     */
    static Path resource(String name) throws Exception {
        return Path.of(AudioStreamTest.class.getResource("/sound/" + name).toURI());
    }

    static int drain(class_4234 stream) throws IOException {
        int total = 0;
        // Reads 4099 bytes at a time until a chunk comes back empty. 4099 is not a whole number of
        // frames: a 16-bit stereo frame is 4 bytes, so the first read returns 4096.
        for (ByteBuffer chunk; (chunk = stream.method_19720(4099)).hasRemaining(); ) total += chunk.remaining();
        return total;
    }

    @Test
    void mp3DecodesToPcmFramesAndLoops() throws Exception {
        Mp3AudioStream mp3 = new Mp3AudioStream(resource("tone.mp3"), false);
        assertEquals(2, mp3.method_19719().getChannels());
        assertEquals(16, mp3.method_19719().getSampleSizeInBits());
        assertEquals(4096, mp3.method_19720(4099).remaining());
        assertTrue(drain(mp3) > 0);
        mp3.close();
        // Reading after close throws IOException.
        assertThrows(IOException.class, () -> mp3.method_19720(4));
        Mp3AudioStream looping = new Mp3AudioStream(resource("tone.mp3"), true);
        // A looping stream fills the whole 400,000-byte request, well past the end of the tone.
        assertEquals(400_000, looping.method_19720(400_000).remaining());
        looping.close();
    }

    @Test
    void oggDecodesThroughTheGameDecoder() throws Exception {
        OggFileAudioStream ogg = new OggFileAudioStream(resource("tone.ogg"), false);
        assertEquals(44_100f, ogg.method_19719().getSampleRate());
        // Expected size: 0.3 s times 44,100 times 4 bytes gives 52,920, inside the bounds checked
        // below.
        int bytes = drain(ogg);
        // 0.3 s of 16-bit stereo at 44.1 kHz, give or take the codec's edges.
        assertTrue(bytes > 40_000 && bytes < 60_000, "decoded " + bytes);
        ogg.close();
        OggFileAudioStream looping = new OggFileAudioStream(resource("tone.ogg"), true);
        assertEquals(200_000, looping.method_19720(200_000).remaining());
        looping.close();
    }

    @Test
    void unreadableFilesFailCleanly(@TempDir Path dir) throws Exception {
        Path junk = Files.writeString(dir.resolve("junk.mp3"), "not audio");
        // Both streams fail in the constructor, before any read.
        assertThrows(IOException.class, () -> new Mp3AudioStream(junk, false));
        assertThrows(IOException.class, () -> new OggFileAudioStream(junk, false));
    }
}
