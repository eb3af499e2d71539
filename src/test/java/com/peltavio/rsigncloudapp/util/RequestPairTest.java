/*
 * Runs the login screen against a local HTTP server and checks the identifiers the app sends. The
 * server records each request's inner body in arrival order. It answers login with a fixed user
 * and token, and any other request with a one-field body. The test reads the first recorded body
 * for the login and the second for a request made through MainModel. The system property that
 * points the app at the server is set before each test and cleared after it.
 */
package com.peltavio.rsigncloudapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.jess.arms.base.App;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.LoginActivity;
import com.peltavio.rsigncloudapp.mvp.model.MainModel;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The (token, sim) pair RequestUtils decides: login sends this device's id as sim and is answered
 * with a token; a later request carries that token and the same device id.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestPairTest {
    /**
     * Fixed login answer; its token is what the later request must carry.
     */
    private static final String LOGIN_REPLY = "{\"userId\":\"1001\",\"token\":\"T-42\",\"name\":\"王建国\","
            + "\"companyName\":\"杭州青禾科技有限公司\",\"ceo\":\"王建国\",\"mobilePhone\":\"13800000001\","
            + "\"idCard\":\"330102198001011234\",\"idType\":\"1\",\"type\":\"1\",\"authStatus\":\"1\",\"wid\":\"\","
            + "\"beginTime\":\"\",\"endtime\":\"\",\"isAct\":\"0\",\"actType\":\"\",\"certAllStauts\":\"0\",\"certMessage\":\"\"}";
    /**
     * A thread-safe list because the server's handler thread adds to it while the test thread
     * reads it; index 0 holds the login body and index 1 the next request's body.
     */
    private final List<JSONObject> bodies = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/appServer/post.json", exchange -> {
            String reply;
            try {
                JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The request's body field holds JSON as a string, so it is parsed a second time
                // before it is recorded.
                bodies.add(new JSONObject(request.getString("body")));
                // Only the login business code gets LOGIN_REPLY; every other request gets the
                // one-field body.
                boolean login = "BIZ.CLOGIN".equals(request.getJSONObject("head").getString("bizCode"));
                reply = new JSONObject().put("head", new JSONObject().put("code", "0000").put("message", "ok"))
                        .put("body", login ? LOGIN_REPLY : "{\"isDownCert\":\"1\"}").toString();
            } catch (Exception e) {
                // JSONException is checked and the handler may only throw IOException, so a
                // malformed request is rethrown unchecked and gets no reply.
                throw new IllegalStateException(e);
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            // The length is the byte count of the UTF-8 encoding, not the character count, because
            // multi-byte characters in the reply take several bytes each.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Set only after start, once the chosen port is known.
        System.setProperty("rsign.server", "127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        System.clearProperty("rsign.server");
        server.stop(0);
    }

    @Test
    public void loginThenALaterRequestCarryTheTokenAndThisDevice() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity screen = login.get();
        ((TextView) screen.findViewById(R.id.et_enterprise_num)).setText("913301000000000001");
        ((TextView) screen.findViewById(R.id.et_cell_phone)).setText("13800000001");
        ((TextView) screen.findViewById(R.id.et_password)).setText("Admin123");
        screen.findViewById(R.id.ck_ture).performClick();
        screen.findViewById(R.id.tv_login).performClick();
        // Waits up to 200 × 25 ms (5 s) for the screen to finish after login, idling the main
        // looper so that posted results run. The loop ends early once isFinishing is true; it
        // never fails by itself, so a login that never finishes shows up in the checks below.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Takes the activity through its end of life before the checks.
        login.pause().stop().destroy();

        // The sim in both requests must equal this device id.
        String device = DeviceUtils.getDeviceId(screen);
        JSONObject sent = bodies.get(0);
        assertEquals(device, sent.getString("sim"));
        // The password must be sent exactly as RequestUtils.encryptPassword encodes it, not as
        // typed.
        assertEquals(RequestUtils.encryptPassword("Admin123"), sent.getString("password"));

        // A second request through MainModel with the app's repository. blockingFirst waits for
        // its answer, so the second recorded body exists when it is read.
        new MainModel(((App) RuntimeEnvironment.getApplication()).getAppComponent().repositoryManager())
                .queryApply(screen, "1001").blockingFirst();
        JSONObject later = bodies.get(1);
        assertEquals("T-42", later.getString("token"));
        assertEquals(device, later.getString("sim"));
    }
}
