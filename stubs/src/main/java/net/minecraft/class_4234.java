// Stand-in for the game's class class_4234 (the game is not served): called members only.
package net.minecraft;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.sound.sampled.AudioFormat;

public interface class_4234 {
    AudioFormat method_19719();

    ByteBuffer method_19720(int bytes) throws IOException;

    void close() throws IOException;
}
