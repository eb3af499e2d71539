// Stand-in for the face SDK's bitmap to YUV420 encoder.
package com.alibaba.security.biometrics.face.auth.util;

import android.graphics.Bitmap;

public class YuvUtil {
    /** Writes the bitmap as YUV420 semi-planar, V before U (NV21) when nv21, else U before V. */
    public static void encodeYuv420(byte[] out, Bitmap bitmap, boolean nv21) {
        int width = bitmap.getWidth() & ~1;
        int height = bitmap.getHeight() & ~1;
        int[] argb = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(argb, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * bitmap.getWidth() + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((j & 1) == 0 && (i & 1) == 0) {
                    byte u = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    byte v = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[uv++] = nv21 ? v : u;
                    out[uv++] = nv21 ? u : v;
                }
            }
        }
    }
}
