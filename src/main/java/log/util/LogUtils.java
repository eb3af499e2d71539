/*
 * Writes a message to Android's debug log under the tag LogUtils.
 */
package log.util;

import android.util.Log;

/**
 * Debug logging for the app's own messages.
 */
public class LogUtils {

    public static void debug(String message) {
        Log.d("LogUtils", message);
    }
}
