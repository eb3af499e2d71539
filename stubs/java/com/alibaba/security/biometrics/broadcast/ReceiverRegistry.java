// Stand-in for the face SDK's in-app broadcast registry.
package com.alibaba.security.biometrics.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ReceiverRegistry {
    private final LocalBroadcastManager manager;

    private ReceiverRegistry(Context context) {
        manager = LocalBroadcastManager.getInstance(context);
    }

    public static ReceiverRegistry getInstance(Context context) {
        return new ReceiverRegistry(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }
}
