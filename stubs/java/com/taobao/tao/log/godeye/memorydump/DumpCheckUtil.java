// Stand-in for godeye's dump preconditions: on Wi-Fi, and room on storage for a heap dump.
package com.taobao.tao.log.godeye.memorydump;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

public class DumpCheckUtil {
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** A dump is limited when the external storage cannot hold twice the current heap. */
    public static boolean isLimitDump() {
        long free = Environment.getExternalStorageDirectory().getUsableSpace();
        return free < 2 * Runtime.getRuntime().totalMemory();
    }
}
