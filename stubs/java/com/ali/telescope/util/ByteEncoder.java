// Stand-in for telescope's report encoder: big-endian numbers and concatenated segments.
package com.ali.telescope.util;

import java.nio.ByteBuffer;

public class ByteEncoder {
    public static byte[] encode(byte[]... segments) {
        int length = 0;
        for (byte[] segment : segments) {
            length += segment.length;
        }
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (byte[] segment : segments) {
            buffer.put(segment);
        }
        return buffer.array();
    }

    public static byte[] encodeInt(int value) {
        return ByteBuffer.allocate(4).putInt(value).array();
    }

    public static byte[] encodeDouble(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }
}
