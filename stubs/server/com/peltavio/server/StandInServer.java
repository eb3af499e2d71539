// Stand-in for the app's backend servers: one local HTTP process answering every path the app calls.
package com.peltavio.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The process tests and the start example start: it listens on a free local port, and the app is
 * pointed at it with the system property rsign.server (see {@link #useForApp()}). The app's
 * backend answers POST /appServer/post.json (dispatched on head.bizCode) and
 * /PersonAuth/AliRPH5.json (the face-check calls, dispatched on BIZCODE); both read and keep the
 * state of one {@link Backend}. The app's release files (beside this class) are served under
 * /appServer/download/, whole or the byte range a RANGE header asks for.
 */
public final class StandInServer {

    private final HttpServer http;
    private final Backend backend;
    private final PushSocket push;

    private StandInServer(Backend backend) throws IOException {
        this.backend = backend;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        route("/appServer/post.json", backend::appServer);
        http.createContext("/appServer/download/", StandInServer::download);
        FaceGateway faceGateway = new FaceGateway();
        route("/PersonAuth/AliRPH5.json", faceGateway.issuing(backend::faceService));
        faceGateway.register(this::route);
        backend.faceChecksBy(faceGateway::passed);
        http.createContext(com.peltavio.server.platform.PlatformServer.PATH, new com.peltavio.server.platform.PlatformServer());
        http.start();
        backend.servedAt(address());
        try {
            push = new PushSocket(http.getAddress(), backend);
        } catch (UncheckedIOException e) {
            http.stop(0);
            throw e;
        }
    }

    /**
     * Starts a server with the accounts and records of the data file backend.json; when the port
     * after the HTTP server's is taken, it gives both up and tries another free port.
     */
    public static StandInServer start() throws IOException {
        for (int tries = 1; ; tries++) {
            try {
                return new StandInServer(Backend.load(StandInServer.class.getResourceAsStream("backend.json")));
            } catch (UncheckedIOException e) {
                if (tries == 10) {
                    throw e;
                }
            }
        }
    }

    /** host:port of this server, the value rsign.server takes. */
    public String address() {
        return http.getAddress().getHostString() + ":" + http.getAddress().getPort();
    }

    /** Points the app's requests at this server (sets rsign.server) and returns it. */
    public StandInServer useForApp() {
        System.setProperty("rsign.server", address());
        return this;
    }

    /** The state the server keeps, for what the data file doesn't seed. */
    public Backend backend() {
        return backend;
    }

    public void stop() {
        if (address().equals(System.getProperty("rsign.server"))) {
            System.clearProperty("rsign.server");
        }
        http.stop(0);
        push.close();
    }

    private void route(String path, Function<String, String> handler) {
        http.createContext(path, exchange -> {
            try {
                String reply;
                synchronized (backend) {
                    reply = handler.apply(read(exchange.getRequestBody()));
                }
                send(exchange, 200, reply);
            } catch (RuntimeException e) {
                send(exchange, 400, String.valueOf(e.getMessage()));
            }
        });
    }

    private static void download(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        InputStream file = StandInServer.class.getResourceAsStream(path.substring(path.lastIndexOf('/') + 1));
        if (file == null) {
            send(exchange, 404, "");
            return;
        }
        byte[] bytes;
        try (file) {
            bytes = file.readAllBytes();
        }
        Matcher range = Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        if (!range.matches()) {
            send(exchange, 200, bytes);
            return;
        }
        int start = Integer.parseInt(range.group(1));
        int end = range.group(2).isEmpty() ? bytes.length - 1 : (int) Math.min(Long.parseLong(range.group(2)), bytes.length - 1);
        if (start > end) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
            send(exchange, 416, new byte[0]);
            return;
        }
        exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + bytes.length);
        send(exchange, 206, Arrays.copyOfRange(bytes, start, end + 1));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
