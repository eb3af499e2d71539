// Stand-in for the RP SDK's codec of signatures and version tags.
package com.alibaba.security.rp.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class SignatureCodec {

    /** The hex text of a signature as its bytes. */
    public static byte[] toBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
