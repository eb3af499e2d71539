package com.peltavio.rsigncloudapp.webSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The push jobs as the main screen joins them: ChoiceActivity starts and binds the socket
 * service and registers the push receiver; what the stand-in server pushes opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private StandInServer server;
    private Application app;

    @Before
    public void logIn() throws IOException {
        server = StandInServer.start().useForApp();
        app = RuntimeEnvironment.getApplication();
        // the key SDK initializes offline (its CA platform client is not reached)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        JsonObject login = post("BIZ.CLOGIN", "{\"loginName\":\"913301000000000001\",\"mobile\":\"13800000001\","
                + "\"password\":\"" + RequestUtils.digest("Admin123") + "\",\"sim\":\"" + DeviceUtils.getDeviceId(app) + "\"}");
        JsonObject user = JsonParser.parseString(login.get("body").getAsString()).getAsJsonObject();
        PrefsHelper.writePref(app, "login", true);
        PrefsHelper.writePref(app, "userId", user.get("userId").getAsString());
        PrefsHelper.writePref(app, "unToken", user.get("token").getAsString());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pushedDecryptionResultOpensTheResultScreenWhichClosesItself() throws Exception {
        ServiceController<JWebSocketClientService> socket = startMainScreen();
        String authIdent = server.backend().newQrRequest("3", "9");
        post("BIZ.CREATEINNERTOKEN", "{\"token\":\"" + RequestUtils.getToken(app) + "\",\"authIdent\":\"" + authIdent
                + "\",\"action\":\"3\",\"certBase64\":\"MIIB\"}");

        Intent opened = awaitStartedActivity();
        assertEquals(BiddingFileEncryptionActivity.class.getName(), opened.getComponent().getClassName());
        Activity result = Robolectric.buildActivity(BiddingFileEncryptionActivity.class, opened).setup().get();
        assertEquals("解密成功！", ((TextView) result.findViewById(R.id.tv_successful)).getText().toString());
        Thread.sleep(5500);
        assertTrue(result.isFinishing());
        socket.destroy();
    }

    /**
     * Launches the main screen with the socket service it starts and binds (created here, as the
     * system would create it for the binding).
     */
    private ServiceController<JWebSocketClientService> startMainScreen() {
        ServiceController<JWebSocketClientService> socket = Robolectric.buildService(JWebSocketClientService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JWebSocketClientService.class),
                socket.get().onBind(null));
        Robolectric.buildActivity(ChoiceActivity.class).setup();
        assertEquals(JWebSocketClientService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        return socket;
    }

    private Intent awaitStartedActivity() throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("nothing was opened");
    }

    private JsonObject post(String bizCode, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + server.address() + "/appServer/post.json").openConnection();
        c.setDoOutput(true);
        JsonObject envelope = new JsonObject();
        JsonObject head = new JsonObject();
        head.addProperty("bizCode", bizCode);
        envelope.add("head", head);
        envelope.addProperty("body", body);
        try (OutputStream out = c.getOutputStream()) {
            out.write(envelope.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals(reply.toString(), "0000", reply.getAsJsonObject("head").get("code").getAsString());
            return reply;
        }
    }
}
