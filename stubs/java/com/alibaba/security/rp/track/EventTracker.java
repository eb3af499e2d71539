// Stand-in for the RP SDK's event tracker: writes the events to the log (the vendor's tracking service is not rebuilt).
package com.alibaba.security.rp.track;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EventTracker {
    private static final String TAG = "RPEventTracker";
    private static String verifyToken;
    private static String clientInfo;

    /** The log needs no context. */
    public static void init(Context context) {
    }

    public static void setContext(Context context) {
    }

    public static void setVerifyToken(String verifyToken) {
        EventTracker.verifyToken = verifyToken;
    }

    public static void recordClientInfo(String clientInfo) {
        EventTracker.clientInfo = clientInfo;
    }

    public static void trackEvent(String pageName, String eventId, Map<String, String> params) {
        Log.i(TAG, pageName + " " + eventId + " " + params + " token=" + verifyToken);
    }

    public static void track(int level, String tag, String event, Map<String, Object> properties) {
        Log.i(TAG, level + " " + tag + " " + event + " " + properties + " token=" + verifyToken);
    }

    public static void record(Map<String, Object> record) {
        Log.d(TAG, "record " + record);
    }

    public static void report(String type, String module, String message, String reason, String detail,
            Map<String, String> extras) {
        Log.w(TAG, type + " " + module + " " + message + " " + reason + " " + detail + " " + extras
                + " client=" + clientInfo);
    }
}
