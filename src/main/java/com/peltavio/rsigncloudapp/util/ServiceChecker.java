/*
 * Reports whether a service of the given fully qualified class name is among the running services
 * ActivityManager returns. It compares each entry's component class name for an exact match.
 */
package com.peltavio.rsigncloudapp.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Check Service running status
 */
public class ServiceChecker {

    public static Boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 entries are requested. An empty list returns false at once.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(100);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            String service = serviceList.get(i).service.getClassName();
            if (className.equals(service)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
}
