// Stand-in for the app's push server: a WebSocket endpoint that sends each user the messages the backend's jobs produce.
package com.peltavio.server;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Listens beside the stand-in's HTTP server, on the port after its own (where the app's socket
 * service looks for it); the app connects on /websocket/{userId}, and each message the
 * {@link Backend} sends a user goes to that user's connections, or waits for the user's next
 * connection when there is none.
 */
public final class PushSocket extends WebSocketServer {
    private static final String PATH = "/websocket/";
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception failure;
    private final Map<String, List<String>> waiting = new HashMap<>();

    PushSocket(InetSocketAddress http, Backend backend) {
        super(new InetSocketAddress(http.getAddress(), http.getPort() + 1));
        setReuseAddr(true);
        start();
        try {
            if (!started.await(10, TimeUnit.SECONDS) || failure != null) {
                throw new UncheckedIOException(new IOException("push socket did not start", failure));
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        backend.pushTo(this::send);
    }

    /** Sends a message to every connection of the user, or keeps it until the user connects. */
    synchronized void send(String userId, String message) {
        boolean sent = false;
        for (WebSocket connection : getConnections()) {
            if (userId.equals(connection.getAttachment()) && connection.isOpen()) {
                connection.send(message);
                sent = true;
            }
        }
        if (!sent) {
            waiting.computeIfAbsent(userId, id -> new ArrayList<>()).add(message);
        }
    }

    /** Closes the connections and the port. */
    void close() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public synchronized void onOpen(WebSocket connection, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        if (!path.startsWith(PATH) || path.length() == PATH.length()) {
            connection.close(1008, "unknown path " + path);
            return;
        }
        String userId = path.substring(PATH.length());
        connection.setAttachment(userId);
        List<String> messages = waiting.remove(userId);
        if (messages != null) {
            messages.forEach(connection::send);
        }
    }

    @Override
    public void onMessage(WebSocket connection, String message) {
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        if (connection == null) {
            failure = e;
            started.countDown();
        }
    }
}
