/*
 * Android service that does no work: each start request stops it again, and binding is refused.
 */
package com.renlelio.mkey.sof.utils.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once the SDK is initialized. No log-upload address is known, so the operation log
 * stays in user_log_info and the service ends at once.
 */
public class LogTimeUploadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if no newer start request has come in.
        // START_NOT_STICKY keeps the system from restarting it after a kill.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
