/*
 * Starts a JDK HttpServer on a free loopback port and points the rsign.server system property at
 * it. The test then uses the ApiService from the App's component. A 200 reply must reach the
 * caller with its head code, and the request's bizCode must arrive at the server. After the status
 * is switched to 500, a subscriber built on the component's error handler must not see onNext.
 * Instead, a toast appears and one "stop" event is posted on EventBus, which onStop collects. The
 * property is cleared and the server stopped after each test.
 */
package com.peltavio.rsigncloudapp.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jess.arms.di.component.AppComponent;
import com.peltavio.rsigncloudapp.Info.RequestUpdataInfo;
import com.peltavio.rsigncloudapp.Info.UpdataInfo;
import com.peltavio.rsigncloudapp.activity.App;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.network.api.ApiService;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

/**
 * The app component GlobalConfiguration configures, as App builds it: its ApiService reaches the
 * server the rsign.server setting names, and a failed call ends in ResponseErrorHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalConfigurationTest {
    private HttpServer server;
    /**
     * Read by the server's handler on every exchange, so changing it between calls changes the
     * status of the next reply.
     */
    private int status = 200;
    /**
     * The handler appends each request's head.bizCode in order of arrival, so index 0 is the first
     * call.
     */
    private final List<String> bizCodes = new ArrayList<>();
    private final List<String> stops = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and backlog 0 takes the system default; the
        // real port is read back from getAddress() below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appServer/post.json", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                bizCodes.add(new JSONObject(request).getJSONObject("head").getString("bizCode"));
            } catch (Exception e) {
                // A body without head.bizCode ends the handler here, before any reply is written.
                throw new IllegalStateException(e);
            }
            byte[] reply = "{\"head\":{\"code\":\"0118\",\"message\":\"已是最新版本\"},\"body\":\"\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // The same body goes out whatever the status; the declared length is the exact UTF-8
            // byte count.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        // Only host and port are given, with no scheme, and the property is set before the test
        // obtains its ApiService.
        System.setProperty("rsign.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("rsign.server");
        server.stop(0);
    }

    @Test
    public void callsReachTheSettingAndErrorsReachTheHandler() {
        AppComponent appComponent = ((App) RuntimeEnvironment.getApplication()).getAppComponent();
        ApiService api = appComponent.repositoryManager().obtainRetrofitService(ApiService.class);
        RequestUpdataInfo request = new RequestUpdataInfo();
        request.setHead(new RequestUpdataInfo.HeadBean("BIZ.GETAPPVERSION", "YOUR_APP_ID", "RSYZ",
                new RequestUpdataInfo.HeadBean.SafetyBean("", "")));
        request.setBody("{}");

        // Blocks for the first emission, so the server has received the request before the bizCode
        // check.
        UpdataInfo reply = api.updata(request).blockingFirst();
        assertEquals("0118", reply.getHead().getCode());
        assertEquals("BIZ.GETAPPVERSION", bizCodes.get(0));

        // Registered before the failing call so that onStop receives the event the failure posts.
        EventBus.getDefault().register(this);
        status = 500;
        api.updata(request).subscribe(new ErrorHandleSubscriber<UpdataInfo>(appComponent.rxErrorHandler()) {
            @Override
            public void onNext(UpdataInfo updataInfo) {
                fail("a failed call reached the caller");
            }
        });
        // Runs whatever the failure posted to the main looper, so the toast and event exist before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络出错", ShadowToast.getTextOfLatestToast());
        // Exactly one event, carrying the text "stop".
        assertEquals("[stop]", stops.toString());
        EventBus.getDefault().unregister(this);
    }

    /**
     * The tag must equal the one the event is posted with; EventBus passes the TextHolder as the
     * only argument.
     */
    @Subscriber(tag = "stop")
    public void onStop(TextHolder holder) {
        stops.add(holder.getText());
    }
}
