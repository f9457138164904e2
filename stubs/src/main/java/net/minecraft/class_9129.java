// Stand-in for the game's class class_9129 (the game is not served): called members only.
package net.minecraft;

import java.nio.ByteBuffer;

/**
 * A growable byte buffer that payload codecs write to and read back from in the same order.
 */
public class class_9129 {
    private ByteBuffer data = ByteBuffer.allocate(64);
    private int readIndex;

    private ByteBuffer room(int bytes) {
        if (data.remaining() < bytes) {
            ByteBuffer larger = ByteBuffer.allocate(Math.max(data.capacity() * 2, data.position() + bytes));
            larger.put(data.flip());
            data = larger;
        }
        return data;
    }

    private int take(int bytes) {
        if (readableBytes() < bytes) {
            throw new IndexOutOfBoundsException("Read of " + bytes + " bytes with " + readableBytes() + " left");
        }
        int at = readIndex;
        readIndex += bytes;
        return at;
    }

    public int readableBytes() {
        return data.position() - readIndex;
    }

    public void writeBoolean(boolean value) {
        room(1).put((byte) (value ? 1 : 0));
    }

    public boolean readBoolean() {
        return data.get(take(1)) != 0;
    }

    public void writeInt(int value) {
        room(4).putInt(value);
    }

    public int readInt() {
        return data.getInt(take(4));
    }

    public void writeFloat(float value) {
        room(4).putFloat(value);
    }

    public float readFloat() {
        return data.getFloat(take(4));
    }

    public void writeDouble(double value) {
        room(8).putDouble(value);
    }

    public double readDouble() {
        return data.getDouble(take(8));
    }
}
