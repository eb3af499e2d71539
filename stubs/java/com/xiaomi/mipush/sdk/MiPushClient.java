// Stand-in for MiPush's MiPushClient: no push service is reached, so the app never holds a registration id.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    private MiPushClient() {
    }

    /** Null: the app is not registered with the push service. */
    public static String getRegId(Context context) {
        return null;
    }
}
