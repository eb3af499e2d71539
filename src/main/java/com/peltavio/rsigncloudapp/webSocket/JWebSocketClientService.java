/*
 * Runs a WebSocket client for the stored user and rebroadcasts each incoming message as an app
 * broadcast. onCreate records the service in a static field, connects, and starts a heartbeat on
 * the main looper that calls connect every ten seconds. connect keeps an open client whose URI
 * still matches and otherwise replaces it, so the heartbeat both restores a lost link and follows
 * a change of user. reconnect lets other code trigger the same check without a reference to the
 * service, and setOver stops reconnection while the heartbeat keeps running.
 */
package com.peltavio.rsigncloudapp.webSocket;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.peltavio.rsigncloudapp.util.PrefsHelper;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

import log.util.LogUtils;

/**
 * The push socket: keeps a WebSocket to the push server open for the logged-in user and
 * broadcasts each message (the JSON {from, message, action} that PushRouter reads) as
 * "com.xch.servicecallback.content". A heartbeat reconnects a lost connection until the app
 * says it is over.
 */
public class JWebSocketClientService extends Service {
    public static final String ACTION = "com.xch.servicecallback.content";
    public static final String EXTRA_MESSAGE = "message";
    /**
     * In milliseconds: 10 * 1000 is ten seconds between connection checks.
     */
    private static final long HEART_BEAT_RATE = 10 * 1000;

    /** Static, as reconnect() is; the running service's connection. */
    private static JWebSocketClientService running;
    private WebSocketClient client;
    /**
     * Only the heartbeat and reconnect read it; an already open connection stays open when it is
     * set.
     */
    private boolean over;
    private final JWebSocketClientBinder binder = new JWebSocketClientBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable heartBeat = new Runnable() {
        @Override
        public void run() {
            if (!over) {
                connect();
            }
            // Reposted whether or not over is set, so the loop runs until onDestroy removes it.
            handler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    public class JWebSocketClientBinder extends Binder {
        public JWebSocketClientService getService() {
            return JWebSocketClientService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        connect();
        handler.postDelayed(heartBeat, HEART_BEAT_RATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(heartBeat);
        if (client != null) {
            client.close();
        }
        // Clears the static reference only if no newer instance has replaced it.
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    /**
     * Connects the running service again when its connection is lost or the user has changed
     * (closes it once no user is logged in).
     */
    public static void reconnect() {
        if (running != null && !running.over) {
            running.connect();
        }
    }

    /** Set when the app is leaving: a lost connection is then no longer restored. */
    public void setOver(boolean over) {
        this.over = over;
    }

    private void connect() {
        URI uri = serverUri();
        // A client that is still handshaking when the next check comes is not open, so it is
        // closed and a new one is made.
        if (client != null && client.isOpen() && client.getURI().equals(uri)) {
            return;
        }
        if (client != null) {
            client.close();
            client = null;
        }
        // With no URI the old client has already been closed, so a logout ends the connection on
        // the next check.
        if (uri == null) {
            return;
        }
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                LogUtils.debug("推送连接已打开");
            }

            @Override
            public void onMessage(String message) {
                // onMessage runs on the client's own thread, so the broadcast is posted to the
                // main thread.
                handler.post(() -> sendBroadcast(new Intent(ACTION).putExtra(EXTRA_MESSAGE, message)));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                LogUtils.debug("推送连接已关闭：" + reason);
            }

            @Override
            public void onError(Exception e) {
                LogUtils.debug("推送连接出错：" + e.getMessage());
            }
        };
        client.connect();
    }

    /**
     * The push socket of the server that the setting rsign.server (host:port) names listens on the
     * port after it, one path per user; null (no connection) until a user is logged in or without
     * the setting, as the app names no push server of its own.
     */
    private URI serverUri() {
        String server = System.getProperty("rsign.server");
        String userId = PrefsHelper.readPref(this, "userId", "").toString();
        if (server == null || userId.isEmpty()) {
            return null;
        }
        int colon = server.lastIndexOf(':');
        // The socket listens one port above the setting: host h with port 8080 gives port 8081 and
        // the path /websocket/ plus the user id. A value with no colon or with a non-numeric port
        // throws NumberFormatException.
        int port = Integer.parseInt(server.substring(colon + 1)) + 1;
        return URI.create("ws://" + server.substring(0, colon) + ":" + port + "/websocket/" + userId);
    }
}
