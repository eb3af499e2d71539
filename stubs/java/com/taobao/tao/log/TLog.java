// Stand-in for the TLog logging library: writes to the Android log.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
    /**
     * Only logcat is written here; TLog also writes the line to its own log files.
     */
    public static void loge(String module, String tag, String msg) {
        Log.e(module, tag + ": " + msg);
    }
}
