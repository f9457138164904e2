/*
 * Decodes an MP3 file with the JLayer decoder one frame at a time and hands the samples out as
 * native-order 16-bit PCM through the class_4234 methods. The constructor opens the file and
 * decodes the first frame, so method_19719 has a format before any read. method_19720 drains the
 * current SampleBuffer and calls frame() whenever it runs dry. With loop set, reaching the end
 * reopens the path, and the first format is kept to reject a file whose rate or channel count
 * differs.
 */
package dev.sollaro.cursed.sound;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.sound.sampled.AudioFormat;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.BitstreamException;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.decoder.SampleBuffer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_4234;

/**
 * Decodes an MP3 file frame by frame into 16-bit PCM instead of loading it whole into memory,
 * optionally restarting from the beginning when the file ends.
 */
@Environment(EnvType.CLIENT)
public final class Mp3AudioStream implements class_4234 {
    private final Path path;
    private final boolean loop;
    private Bitstream input;
    private Decoder decoder;
    private AudioFormat format;
    private SampleBuffer samples;
    /**
     * Index of the next unread short in samples; frame() resets it to 0 for each decoded frame.
     */
    private int position;
    private boolean closed;

    public Mp3AudioStream(Path path, boolean loop) throws IOException {
        this.path = path;
        this.loop = loop;
        try {
            open();
            // A file with no readable frame fails here rather than leaving format null for
            // method_19719 and method_19720.
            if (!frame()) {
                throw new IOException("No decodable MP3 frames");
            }
        } catch (IOException | RuntimeException error) {
            // Releases the Bitstream if open() got that far; closeInput skips it when input is
            // still null.
            close();
            throw error;
        }
    }

    private void open() throws IOException {
        input = new Bitstream(new BufferedInputStream(Files.newInputStream(path)));
        decoder = new Decoder();
    }

    /**
     * Returns false only when readFrame finds no further header; a decoded frame replaces samples
     * and resets position.
     */
    private boolean frame() throws IOException {
        try {
            Header header = input.readFrame();
            if (header == null) {
                return false;
            }
            try {
                samples = (SampleBuffer) decoder.decodeFrame(header, input);
                position = 0;
            } finally {
                // closeFrame runs even when decoding throws, so the Bitstream is left ready for
                // the next readFrame.
                input.closeFrame();
            }
            if (samples.getBufferLength() == 0) {
                throw new IOException("Empty MP3 frame");
            }
            if (format == null) {
                // The big-endian flag follows the platform because method_19720 writes shorts into
                // a native-order buffer.
                format = new AudioFormat(samples.getSampleFrequency(), 16,
                        samples.getChannelCount(), true, ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
            } else if (format.getChannels() != samples.getChannelCount()
                    || format.getSampleRate() != samples.getSampleFrequency()) {
                // format survives reopening, so on a loop the first frame of the new pass is
                // checked against the first pass's rate and channels.
                throw new IOException("MP3 format changes within track");
            }
            return true;
        } catch (JavaLayerException error) {
            throw new IOException("Cannot decode MP3", error);
        }
    }

    @Override
    public AudioFormat method_19719() {
        return format;
    }

    @Override
    public ByteBuffer method_19720(int bytes) throws IOException {
        if (closed) {
            throw new IOException("MP3 stream closed");
        }
        // Rounds down to whole frames: with 2 channels a frame is 4 bytes, so a request of 4099
        // gives 4096.
        int size = bytes - bytes % format.getFrameSize();
        ByteBuffer out = ByteBuffer.allocateDirect(size).order(ByteOrder.nativeOrder());
        // Loops while there is room for one more short; a non-looping stream that runs out stops
        // early and returns fewer bytes, or none.
        while (out.remaining() >= 2) {
            if (position >= samples.getBufferLength()) {
                if (!frame()) {
                    if (!loop) {
                        break;
                    }
                    // A fresh Bitstream and Decoder start the file over, while format is left in
                    // place for the check in frame().
                    closeInput();
                    open();
                    if (!frame()) {
                        throw new IOException("Empty MP3 on loop");
                    }
                }
            }
            // Copies as many shorts as both the output and the current frame hold: with room for
            // 1000 and 1152 left in the frame, it copies 1000.
            int count = Math.min(out.remaining() / 2, samples.getBufferLength() - position);
            for (int i = 0; i < count; i++) {
                out.putShort(samples.getBuffer()[position++]);
            }
        }
        // Flipping sets the limit to the bytes written, so the caller reads only filled data.
        return out.flip();
    }

    private void closeInput() throws IOException {
        if (input != null) {
            Bitstream current = input;
            // input is cleared before closing, so a repeated call, or one after a failed close,
            // does nothing.
            input = null;
            try {
                current.close();
            } catch (BitstreamException error) {
                throw new IOException(error);
            }
        }
    }

    @Override
    public void close() throws IOException {
        // The closed flag makes close idempotent and makes later method_19720 calls throw.
        if (!closed) {
            closed = true;
            closeInput();
        }
    }
}
