// Stand-in for the face SDK's string helper.
package com.alibaba.security.biometrics.face.auth.util;

import android.util.Base64;

import java.util.UUID;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static String createToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static byte[] toBytes(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
