// Stand-in for the native liveness library, in Java: always loadable, keeps no native state.
package com.alibaba.security.facelivenessjni;

import android.content.Context;

public class LivenessJni {
    private static final String VERSION = "java-liveness-1";

    public static boolean load(Context context) {
        return true;
    }

    /** Whether a native library holds state to reset; the Java engine keeps none. */
    public static boolean IsEnabled() {
        return false;
    }

    public static void Reset() {
    }

    /** The library's version, bound to the verification token. */
    public static String getVersionTag(String verifyToken) {
        return VERSION + ":" + verifyToken;
    }
}
