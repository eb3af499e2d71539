/*
 * Hands every broadcast it receives to a new PushRouter, one router per message.
 */
package com.peltavio.rsigncloudapp.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.peltavio.rsigncloudapp.util.PushRouter;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;

/**
 * Receives what the push socket service broadcasts ("com.xch.servicecallback.content") and hands
 * the pushed JSON to PushRouter, which opens the screen it asks for.
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra is read under the key the socket service writes; a broadcast without it passes
        // null to the router.
        new PushRouter().routeNotificationSafe(context, intent.getStringExtra(JWebSocketClientService.EXTRA_MESSAGE));
    }
}
