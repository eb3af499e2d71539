// Stand-in for the network monitor SDK's logger: writes to the Android log.
package com.alibaba.sdk.android.networkmonitor.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
    public static void debug(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
    public static void info(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
    public static void error(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
