// Stand-in for the face SDK's device check: liveness runs on every device that has the camera API it uses.
package com.alibaba.security.biometrics.face.auth.util;

import android.os.Build;

public class DeviceUtil {
    public static boolean isDeviceSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
