// Stand-in for the network monitor SDK's entry point: one monitor per process, started with the app's context.
package com.alibaba.sdk.android.networkmonitor;

import android.content.Context;

public abstract class NetworkMonitorManager {
    public static NetworkMonitorManager getInstance() {
        return NetworkMonitorImpl.INSTANCE;
    }

    /** Starts monitoring; until then no call is intercepted. */
    public abstract void init(Context context);
}
