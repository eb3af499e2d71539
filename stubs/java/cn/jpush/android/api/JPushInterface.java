// Stand-in for JPush's JPushInterface: no push service is reached, so the app never holds a registration id.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    private JPushInterface() {
    }

    /**
     * Ignores debug; in JPush it toggles debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** The empty string: no registration with a push service has taken place. */
    public static String getRegistrationID(Context context) {
        return "";
    }
}
