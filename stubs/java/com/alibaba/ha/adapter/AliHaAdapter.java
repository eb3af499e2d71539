// Stand-in for the AliHa crash-reporting service's client (the service is not rebuilt): keeps the settings and logs what it is told.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.EnumSet;

public class AliHaAdapter {
    private static final String TAG = "AliHaAdapter";
    private static final AliHaAdapter INSTANCE = new AliHaAdapter();

    private final EnumSet<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private AliHaConfig config;
    private boolean publicCloud;
    private boolean debug;

    public static AliHaAdapter getInstance() {
        return INSTANCE;
    }

    public void openPublishEmasHa() {
        publicCloud = true;
    }

    public void startCrashReport(AliHaConfig config) {
        this.config = config;
        log("crash report on for " + config.appKey + " " + config.appVersion);
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void openDebug(boolean debug) {
        this.debug = debug;
    }

    public void start(AliHaConfig config) {
        this.config = config;
        log("started, public cloud " + publicCloud + ", plugins " + plugins);
    }

    public void updateUserNick(String userNick) {
        if (config != null) {
            config.userNick = userNick;
        }
        log("user " + userNick);
    }

    private void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
