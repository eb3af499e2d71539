/*
 * Starts a loopback HttpServer per test, with one context that serves URL filter rules and a
 * catch-all that answers "hello" and records each request's traceId header. Setup points
 * FilterHandler at it and waits for the rules to load. Each test then runs a GET through an OkHttp
 * 4, 3 or 2 client wired to the matching interceptor singleton, and reads the records the tracker
 * logged at INFO from ShadowLog. Trace ids are compared by matching the logged traceId with the
 * header the server received.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;
import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The hook calls that the vendor's bytecode weaving would place inside OkHttp are made here from
 * OkHttp's own EventListener, against a local server that also serves the URL filter rules.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpInterceptorTest {
    /**
     * One entry per catch-all request, in arrival order; a request without the header adds the
     * string "null".
     */
    private final List<String> traceHeaders = new ArrayList<String>();
    /**
     * Written on the server's thread and polled by the test thread, hence volatile.
     */
    private volatile String rulesRequest;
    private HttpServer server;
    private String base;

    /** OkHttp 4 style: every hook names its Call. */
    private static class CallHooks extends EventListener {
        private final OkHttp4Interceptor hook = OkHttp4Interceptor.getInstance();

        @Override public void callStart(Call call) { hook.callStart(call); }
        @Override public void dnsStart(Call call, String domain) { hook.dnsStart(call, domain); }
        @Override public void dnsEnd(Call call, String domain, List<InetAddress> ips) { hook.dnsEnd(call, domain, ips); }
        @Override public void connectStart(Call call, InetSocketAddress address, Proxy proxy) { hook.connectStart(call, address, proxy); }
        @Override public void secureConnectEnd(Call call, Handshake handshake) { hook.secureConnectEnd(call, handshake); }
        @Override public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) { hook.connectEnd(call, address, proxy, protocol); }
        @Override public void connectionAcquired(Call call, Connection connection) { hook.connectionAcquired(call, connection); }
        /**
         * EventListener passes no request at this point, so the request is taken from the call
         * itself.
         */
        @Override public void requestHeadersStart(Call call) { hook.requestHeadersStart(call, call.request()); }
        @Override public void requestHeadersEnd(Call call, Request request) { hook.requestHeadersEnd(call, request); }
        @Override public void responseHeadersStart(Call call) { hook.responseHeadersStart(call); }
        @Override public void responseHeadersEnd(Call call, Response response) { hook.responseHeadersEnd(call, response); }
        @Override public void responseBodyStart(Call call) { hook.responseBodyStart(call); }
        @Override public void responseBodyEnd(Call call, long count) { hook.responseBodyEnd(call, count); }
        @Override public void callEnd(Call call) { hook.callEnd(call); }
    }

    /** OkHttp 3 style: the call is bound to the thread once, then the hooks go without it. */
    private static class ThreadHooks extends EventListener {
        private final OkHttp3Interceptor hook = OkHttp3Interceptor.getInstance();

        /**
         * execute() runs on the test thread, so binding the call here lets every later hook, which
         * takes no call, find it on that same thread.
         */
        @Override public void callStart(Call call) { hook.setCall(call); hook.callStart(call); }
        @Override public void dnsStart(Call call, String domain) { hook.dnsStart(domain); }
        @Override public void dnsEnd(Call call, String domain, List<InetAddress> ips) { hook.dnsEnd(domain, ips); }
        @Override public void connectStart(Call call, InetSocketAddress address, Proxy proxy) { hook.connectStart(address, proxy); }
        @Override public void connectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) { hook.connectEnd(address, proxy, protocol); }
        @Override public void connectionAcquired(Call call, Connection connection) { hook.connectionAcquired(connection); }
        @Override public void requestHeadersStart(Call call) { hook.requestHeadersStart(call.request()); }
        @Override public void requestHeadersEnd(Call call, Request request) { hook.requestHeadersEnd(request); }
        @Override public void responseHeadersStart(Call call) { hook.responseHeadersStart(); }
        @Override public void responseHeadersEnd(Call call, Response response) { hook.responseHeadersEnd(response); }
        @Override public void responseBodyStart(Call call) { hook.responseBodyStart(); }
        @Override public void responseBodyEnd(Call call, long count) { hook.responseBodyEnd(count); }
        /**
         * Both callEnd variants are called, false before true.
         */
        @Override public void callEnd(Call call) { hook.callEnd(false); hook.callEnd(true); }
    }

    /**
     * The exact byte length is sent as the content length; "hello" is 5 bytes, which the tests
     * expect as the response body size.
     */
    private void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void startServerAndLoadRules() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // HttpServer routes to the longest matching context path, so rule requests reach this
        // handler and not the "/" catch-all.
        server.createContext("/api/v1/rule/urlfilter", exchange -> {
            rulesRequest = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Only "/api/hello" is whitelisted, while the trace rule covers any path containing
            // /api/.
            answer(exchange, "{\"success\":true,\"data\":{\"whiteList\":[\"/api/hello\"],\"traceIdList\":[\"/.*/api/.*/\"]}}");
        });
        server.createContext("/", exchange -> {
            traceHeaders.add(String.valueOf(exchange.getRequestHeaders().getFirst("traceId")));
            answer(exchange, "hello");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();

        NetworkMonitorManager.getInstance().init(RuntimeEnvironment.getApplication());
        FilterHandler filter = FilterHandler.getInstance();
        // The local server speaks plain HTTP, so the filter is told to use HTTP and this host.
        filter.setUseHttp(true);
        filter.setHost("127.0.0.1:" + server.getAddress().getPort());
        filter.updateRules("app-1", "secret");
        // The rules arrive asynchronously; this polls up to 100 × 50 ms, about five seconds, until
        // the request was seen and the whitelisted URL is intercepted.
        for (int i = 0; i < 100 && !(rulesRequest != null && filter.isIntercepted(base + "/api/hello")); i++) {
            Thread.sleep(50);
        }
        // The rules request must carry the app id, a numeric timestamp and a 32-character
        // lowercase hex sign, in that order.
        assertTrue(rulesRequest.matches("appId=app-1&timestamp=\\d+&sign=[0-9a-f]{32}"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs a GET and returns the records that the tracker reported meanwhile. */
    private List<String> get(OkHttpClient client, String path, String tag) throws IOException {
        // Clearing first keeps only the log entries written during this one call.
        ShadowLog.clear();
        // The body is read in full and the response closed before the logs are read, so the
        // response-body and call-end hooks have already fired.
        try (Response response = client.newCall(new Request.Builder().url(base + path).build()).execute()) {
            assertEquals("hello", response.body().string());
        }
        List<String> reports = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only INFO entries count as reports; other levels under the same tag are ignored.
            if (item.type == Log.INFO) {
                reports.add(item.msg);
            }
        }
        return reports;
    }

    @Test
    public void okHttp4HooksRecordAndTraceWhitelistedCallsOnly() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().eventListener(new CallHooks());
        // Adding the trace interceptor twice must still leave a single interceptor in the list.
        OkHttp4Interceptor.getInstance().addTraceInterceptor(builder.interceptors());
        OkHttp4Interceptor.getInstance().addTraceInterceptor(builder.interceptors());
        assertEquals(1, builder.interceptors().size());
        OkHttpClient client = builder.build();

        List<String> reports = get(client, "/api/hello", "OkHttp4Interceptor");
        assertEquals(1, reports.size());
        String record = reports.get(0);
        // The traceId in the record must equal the header the server received for this first
        // request.
        assertTrue(record, record.contains("traceId=" + traceHeaders.get(0) + ","));
        assertTrue(record, record.contains("url=" + base + "/api/hello, method=GET, userAgent=okhttp/3.14.9, remoteIp=127.0.0.1"));
        assertTrue(record, record.contains("responseCode=200, contentType=text/plain"));
        assertTrue(record, record.contains("responseBodyBytes=5"));
        // The callStart hook is logged as fetchStart, and the events must appear in call order;
        // (?s) lets the pattern span line breaks.
        assertTrue(record, record.matches("(?s).*events=\\[fetchStart@.*connectStart@.*requestHeadersStart@\\d+, method=GET, "
                + "requestHeadersEnd@.*responseHeadersEnd@.*responseBodyEnd@.*callEnd@.*"));

        // Not whitelisted: no record, and so no trace id, though the trace rule matches the URL.
        assertEquals(0, get(client, "/api/other", "OkHttp4Interceptor").size());
        // The second catch-all request, for /api/other, arrived without a traceId header.
        assertEquals("null", traceHeaders.get(1));
    }

    @Test
    public void okHttp3HooksFindTheCallBoundToTheThread() throws Exception {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().eventListener(new ThreadHooks());
        OkHttp3Interceptor.getInstance().addTraceInterceptor(builder.interceptors());
        OkHttpClient client = builder.build();

        List<String> reports = get(client, "/api/hello", "OkHttp3Interceptor");
        assertEquals(1, reports.size());
        String record = reports.get(0);
        assertTrue(record, record.contains("traceId=" + traceHeaders.get(0) + ","));
        // These fields come from the connectEnd hook, which gets the address and protocol but no
        // call.
        assertTrue(record, record.contains("remoteIp=127.0.0.1, destinationIp=127.0.0.1, protocol=HTTP_1_1"));
        assertTrue(record, record.contains("responseCode=200, contentType=text/plain"));
        assertTrue(record, record.contains("callEnd@"));
    }

    @Test
    public void okHttp2HooksRecordTheBoundCallAndTraceIt() throws Exception {
        // OkHttp 2 has no EventListener, so the test calls the hooks itself around execute().
        com.squareup.okhttp.OkHttpClient client = new com.squareup.okhttp.OkHttpClient();
        OkHttp2Interceptor hook = OkHttp2Interceptor.getInstance();
        hook.addTraceInterceptor(client.interceptors());
        com.squareup.okhttp.Call call = client.newCall(new com.squareup.okhttp.Request.Builder().url(base + "/api/hello").build());

        ShadowLog.clear();
        // The call is bound to the thread before callStart so later hooks without a call can find
        // it.
        hook.setCall(call);
        hook.callStart(call, false);
        com.squareup.okhttp.Response response = call.execute();
        hook.responseHeadersEnd(response);
        assertEquals("hello", response.body().string());
        // 5 is the byte length of "hello", the body just read.
        hook.responseBodyEnd(5);
        hook.callEnd();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OkHttp2Interceptor");
        // Takes the first INFO record; findFirst().get() throws if the tracker logged none.
        String record = logs.stream().filter(item -> item.type == Log.INFO).findFirst().get().msg;
        assertTrue(record, record.contains("traceId=" + traceHeaders.get(0) + ","));
        assertTrue(record, record.contains("url=" + base + "/api/hello, method=GET, userAgent=okhttp/2.7.5"));
        assertTrue(record, record.contains("responseCode=200, contentType=text/plain"));
    }
}
