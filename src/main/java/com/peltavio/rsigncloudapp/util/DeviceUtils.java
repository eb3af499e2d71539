/*
 * Reads the installation id and the app's version from the package manager; the version lookups
 * fail loudly rather than return a default.
 */
package com.peltavio.rsigncloudapp.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * This device's id and the app's version, as requests and screens report them.
 */
public class DeviceUtils {

    /**
     * One id per installation, made on first use and kept in its own preferences file, so that
     * clearing the user's "share_data" at logout keeps it. Login sends it as "sim".
     */
    public static String getDeviceId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = sp.getString("deviceId", null);
        if (id == null) {
            // A random UUID without its hyphens: 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // apply writes in the background; the id is returned at once, and a later call reads
            // it back from the in-memory preferences.
            sp.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return packageInfo(context).versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app looks up its own package, so the checked exception is rethrown as an
            // unchecked one instead of being declared.
            throw new IllegalStateException(e);
        }
    }
}
