/*
 * Starts the push socket service on demand and offers no binding.
 */
package com.peltavio.rsigncloudapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.peltavio.rsigncloudapp.util.ServiceChecker;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;

/**
 * Keep-alive service: each start makes sure the push socket service runs, and the system restarts
 * it (START_STICKY) when it is killed.
 */
public class GuardService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Checked by class name, so an already running socket service is not started again and
        // keeps its connection.
        if (!ServiceChecker.isServiceRunning(this, JWebSocketClientService.class.getName())) {
            startService(new Intent(this, JWebSocketClientService.class));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; it works only as a started service.
        return null;
    }
}
