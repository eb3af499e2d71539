package com.peltavio.rsigncloudapp.webSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.activity.ChoiceActivity;
import com.peltavio.rsigncloudapp.activity.SealSuccessActivity;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.StandInServer;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;

import app.core.CertPlatformTest;
import app.core.service.locator.ServiceLocator;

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
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The push jobs as the main screen joins them: ChoiceActivity starts and binds the socket
 * service and registers the push receiver; what the stand-in server pushes opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private static final String PIN = "112233";
    private static final String DATA = "5d41402abc4b2a76b9719d911017c592";
    private StandInServer server;
    private Application app;

    @Before
    public void logIn() throws IOException {
        server = StandInServer.start().useForApp();
        app = RuntimeEnvironment.getApplication();
        JsonObject login = post("BIZ.CLOGIN", "{\"loginName\":\"913301000000000001\",\"mobile\":\"13800000001\","
                + "\"password\":\"" + RequestUtils.digest("Admin123") + "\",\"sim\":\"" + DeviceUtils.getDeviceId(app) + "\"}");
        JsonObject user = JsonParser.parseString(login.get("body").getAsString()).getAsJsonObject();
        PrefsHelper.writePref(app, "login", true);
        PrefsHelper.writePref(app, "userId", user.get("userId").getAsString());
        PrefsHelper.writePref(app, "unToken", user.get("token").getAsString());
    }

    @After
    public void stop() {
        // the SDK keeps its key across tests: leave it without a certificate
        CertManager.deleteKey2(app);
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

    @Test
    public void pushedSigningRequestOpensTheSealScreenWhichSignsAndReports() throws Exception {
        applyForCertificate();
        ServiceController<JWebSocketClientService> socket = startMainScreen();

        // on a seal: reported with the seal and the signing certificate
        Map<String, String> report = signPushedRequest(server.backend().newSignRequest("1001", "7", DATA));
        assertEquals("7", report.get("signId"));
        assertTrue(ServiceLocator.getInstance().getSignatureService().verifyP7WithData(report.get("signdMsg"), DATA));
        assertEquals(CertManager.certOper.exportUserCert(), report.get("certBase64"));
        // on the user's key ("44"): reported by key
        report = signPushedRequest(server.backend().newSignRequest("1001", null, DATA));
        assertEquals("KEY-1001-C", report.get("keySn"));
        assertTrue(ServiceLocator.getInstance().getSignatureService().verifyP7WithData(report.get("dealData"), DATA));
        socket.destroy();
    }

    /** Opens the screen the push asks for, enters the PIN and returns what the server was told. */
    private Map<String, String> signPushedRequest(String transId) throws InterruptedException {
        Intent opened = awaitStartedActivity();
        assertEquals(SealSuccessActivity.class.getName(), opened.getComponent().getClassName());
        SealSuccessActivity screen = Robolectric.buildActivity(SealSuccessActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment pin = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) pin.getDialog().findViewById(R.id.password)).setText(PIN);
        TextView result = screen.findViewById(R.id.tv_successful);
        CertPlatformTest.await(() -> "签章成功！".equals(result.getText().toString()));
        return server.backend().signResult(transId);
    }

    /**
     * A personal certificate with the PIN, applied for through CertManager as the certificate
     * screens do, under the business user the signing screens open ("333").
     */
    private void applyForCertificate() throws InterruptedException {
        List<ResultVo> initialized = new ArrayList<>();
        List<ApplyCertResultVo> applied = new ArrayList<>();
        CertPlatformTest.Screen screen = new CertPlatformTest.Screen(app) {
            @Override
            public void initializeCallBack(ResultVo resultVo) {
                initialized.add(resultVo);
            }

            @Override
            public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
                applied.add(resultVo);
            }
        };
        CertManager.initMKey();
        CertManager.initBusinessUser333(screen);
        CertPlatformTest.await(() -> !initialized.isEmpty());
        CertManager.initInstances(screen);
        CertManager.processSingleOperation(screen, PIN, new Gson().fromJson("{operation:[{operationType:'1',"
                + "certificateType:'1',idCard:'330102198001011234',name:'王建国',beginTime:'2026-01-01',endTime:'2027-01-01'}]}",
                EffectiveTimeDataInfo.class));
        CertPlatformTest.await(() -> !applied.isEmpty());
        assertEquals(applied.get(0).getResultDesc(), 0, applied.get(0).getResultCode());
        PrefsHelper.writePref(app, "personalCA", true);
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
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(JWebSocketClientService.class.getName()));
        assertNotNull("the socket service was not started", started);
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
