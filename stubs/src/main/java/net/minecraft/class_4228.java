// Stand-in for the game's class class_4228 (the game is not served): called members only.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFormat;

import com.jcraft.jogg.Packet;
import com.jcraft.jogg.Page;
import com.jcraft.jogg.StreamState;
import com.jcraft.jogg.SyncState;
import com.jcraft.jorbis.Block;
import com.jcraft.jorbis.Comment;
import com.jcraft.jorbis.DspState;
import com.jcraft.jorbis.Info;

/**
 * OGG Vorbis decoder over an input stream, decoding with the served JOrbis library into signed
 * 16-bit PCM in native byte order. Each read returns up to the requested number of bytes in whole
 * sample frames; an empty buffer means the stream has ended.
 */
public class class_4228 implements class_4234 {
    private static final int CHUNK = 4096;

    private final InputStream input;
    private final SyncState sync = new SyncState();
    private final StreamState stream = new StreamState();
    private final Page page = new Page();
    private final Packet packet = new Packet();
    private final Info info = new Info();
    private final Comment comment = new Comment();
    private final DspState dsp = new DspState();
    private final Block block = new Block(dsp);
    private final float[][][] pcm = new float[1][][];
    private final int[] offsets;
    private final AudioFormat format;
    private boolean endOfInput;
    private boolean endOfStream;
    /** Sample frames handed out so far, and the stream's length once its last page is read. */
    private long emitted;
    private long length = -1;
    private boolean closed;

    public class_4228(InputStream input) throws IOException {
        this.input = input;
        sync.init();
        if (!nextPage()) {
            throw new IOException("Not an Ogg stream");
        }
        stream.init(page.serialno());
        info.init();
        comment.init();
        if (stream.pagein(page) < 0) {
            throw new IOException("Cannot read first Ogg page");
        }
        if (page.eos() != 0) {
            endOfLastPage();
        }
        int headers = 0;
        while (headers < 3) {
            int result = stream.packetout(packet);
            if (result < 0) {
                throw new IOException("Corrupt Vorbis header");
            }
            if (result == 0) {
                if (endOfStream || !nextPage()) {
                    throw new IOException("Vorbis headers end early");
                }
                stream.pagein(page);
                if (page.eos() != 0) {
                    endOfLastPage();
                }
                continue;
            }
            if (info.synthesis_headerin(comment, packet) < 0) {
                throw new IOException("Not a Vorbis stream");
            }
            headers++;
        }
        if (info.channels <= 0 || info.rate <= 0) {
            throw new IOException("Bad Vorbis format");
        }
        dsp.synthesis_init(info);
        block.init(dsp);
        offsets = new int[info.channels];
        format = new AudioFormat(info.rate, 16, info.channels, true,
                ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN);
    }

    /**
     * Reads the next Ogg page from the input; false when the input has ended.
     */
    private boolean nextPage() throws IOException {
        while (true) {
            int result = sync.pageout(page);
            if (result > 0) {
                return true;
            }
            if (result == 0) {
                if (endOfInput) {
                    return false;
                }
                int offset = sync.buffer(CHUNK);
                int read = input.read(sync.data, offset, CHUNK);
                if (read < 0) {
                    endOfInput = true;
                    sync.wrote(0);
                } else {
                    sync.wrote(read);
                }
            }
            // A negative result means bytes were skipped to find the next page: read on.
        }
    }

    /**
     * Marks the stream's last page as read. Its granule position is the stream's length in sample
     * frames, so the padding that the last packet decodes past it is dropped.
     */
    private void endOfLastPage() {
        endOfStream = true;
        if (page.granulepos() >= 0) {
            length = page.granulepos();
        }
    }

    /**
     * Feeds the next audio packet to the synthesis; false when the logical stream has ended.
     */
    private boolean nextPacket() throws IOException {
        while (true) {
            int result = stream.packetout(packet);
            if (result > 0) {
                if (block.synthesis(packet) == 0) {
                    dsp.synthesis_blockin(block);
                }
                return true;
            }
            if (result < 0) {
                // A hole in the data: skip to the next packet.
                continue;
            }
            if (endOfStream || !nextPage()) {
                return false;
            }
            if (stream.pagein(page) == 0 && page.eos() != 0) {
                endOfLastPage();
            }
        }
    }

    @Override
    public AudioFormat method_19719() {
        return format;
    }

    @Override
    public ByteBuffer method_19720(int bytes) throws IOException {
        int channels = info.channels;
        int frameSize = channels * 2;
        int frames = Math.max(bytes / frameSize, 1);
        ByteBuffer out = ByteBuffer.allocate(frames * frameSize).order(ByteOrder.nativeOrder());
        while (out.hasRemaining()) {
            int available = dsp.synthesis_pcmout(pcm, offsets);
            if (available > 0 && length >= 0) {
                if (emitted >= length) {
                    // The padding past the stream's length is dropped.
                    dsp.synthesis_read(available);
                    continue;
                }
                available = (int) Math.min(available, length - emitted);
            }
            if (available <= 0) {
                if (!nextPacket()) {
                    break;
                }
                continue;
            }
            int count = Math.min(available, out.remaining() / frameSize);
            float[][] channelsPcm = pcm[0];
            for (int i = 0; i < count; i++) {
                for (int channel = 0; channel < channels; channel++) {
                    int value = Math.round(channelsPcm[channel][offsets[channel] + i] * 32767.0F);
                    out.putShort((short) Math.clamp(value, -32768, 32767));
                }
            }
            dsp.synthesis_read(count);
            emitted += count;
        }
        return out.flip();
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        stream.clear();
        block.clear();
        dsp.clear();
        info.clear();
        sync.clear();
        input.close();
    }
}
