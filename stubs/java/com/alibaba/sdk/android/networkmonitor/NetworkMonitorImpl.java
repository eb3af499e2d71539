// Stand-in for the network monitor SDK's implementation: holds the context, the enabled switch and the reporter.
package com.alibaba.sdk.android.networkmonitor;

import android.content.Context;

import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.util.Map;

public class NetworkMonitorImpl extends NetworkMonitorManager {
    static final NetworkMonitorImpl INSTANCE = new NetworkMonitorImpl();

    private Context context;
    private final Reporter reporter = new Reporter();

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public boolean isEnabled() {
        return context != null;
    }

    public Reporter getReporter() {
        return reporter;
    }

    /** The analytics upload of the vendor's service is not rebuilt: a sent event is logged. */
    public static class Reporter {
        public void send(long time, String page, int eventId, String arg1, String arg2, String arg3, Map<String, String> args) {
            Logger.debug("Reporter", "event " + eventId + " " + arg1 + " -> " + arg3 + " at " + time);
        }
    }
}
