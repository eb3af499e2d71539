package com.alibaba.security.rp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alibaba.security.biometrics.face.auth.FaceContext;
import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.biometrics.facelivenesssdk.R;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs the verification flow of the face check SDK against a gateway on this machine, reached
 * through the setting rsign.server.
 */
@RunWith(RobolectricTestRunner.class)
public class RPSDKTest {
    private HttpServer gateway;
    /** Last request body and Authorization header per gateway path. */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    private final Map<String, String> auth = new ConcurrentHashMap<>();

    @Before
    public void startGateway() throws Exception {
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/cloud/auth/wireless/start",
                "{\"data\":{\"steps\":[{\"name\":\"FACE_LIVENESS\",\"extras\":{\"actionCount\":1}}]}}");
        answer("/cloud/auth/wireless/upload", "{\"data\":[{\"code\":200}]}");
        answer("/cloud/auth/wireless/verify", "{\"data\":{\"status\":1}}");
        gateway.start();
        System.setProperty("rsign.server", "127.0.0.1:" + gateway.getAddress().getPort());
    }

    private void answer(String path, String body) {
        gateway.createContext(path, exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                ByteArrayOutputStream read = new ByteArrayOutputStream();
                in.transferTo(read);
                bodies.put(path, read.toString(StandardCharsets.UTF_8));
            }
            auth.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    @After
    public void stopGateway() {
        System.clearProperty("rsign.server");
        gateway.stop(0);
    }

    @Test
    public void startWithTokenOpensTheLivenessScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RPSDK.initialize(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        RPSDK.start("token-7450", host, (audit, code) -> { });

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull("the liveness screen was not opened", started);
        assertEquals(FaceLivenessActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("token-7450", started.getStringExtra("verifyToken"));
        assertEquals(1, started.getIntExtra("KEY_ACTION_COUNT", -1));

        // the start call carried the token and the device info, signed as "acs <appKey>:<signature>"
        JSONObject start = new JSONObject(bodies.get("/cloud/auth/wireless/start"));
        assertEquals("token-7450", start.getString("verifyToken"));
        assertTrue(start.getJSONObject("clientInfo").has("deviceInfo"));
        assertTrue(auth.get("/cloud/auth/wireless/start").matches("acs \\w+:[A-Za-z0-9+/]{27}="));
    }

    /** Starts a verification and returns the liveness screen it opens, shown with a front camera. */
    private FaceLivenessActivity openLiveness(RPSDK.RPCompletedListener listener) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(0, front);
        // the screen's endless circle animations draw a frame only as the clock passes a vsync
        ShadowChoreographer.setPaused(true);
        RPSDK.initialize(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RPSDK.start("token-7450", host, listener);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(host).getNextStartedActivity();
        }
        FaceLivenessActivity liveness = Robolectric.buildActivity(FaceLivenessActivity.class, started).setup().get();
        CameraSurfaceView preview = liveness.findViewById(R.id.abface_camera_surfaceview);
        preview.surfaceCreated(preview.getHolder());
        return liveness;
    }

    /** Runs the main looper until the listener has answered. */
    private static String[] await(AtomicReference<String[]> result) throws InterruptedException {
        for (int i = 0; i < 200 && result.get() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        return result.get();
    }

    @Test
    public void aLivenessRunOnCameraFramesPassesTheVerification() throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        FaceLivenessActivity liveness = openLiveness((audit, code) ->
                result.set(new String[]{audit.name(), code, String.valueOf(Looper.myLooper() == Looper.getMainLooper())}));
        CameraSurfaceView preview = liveness.findViewById(R.id.abface_camera_surfaceview);
        int width = CameraMgr.getInstance().getPreviewWidth();
        int height = CameraMgr.getInstance().getPreviewHeight();
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 40 && !liveness.isFinishing(); i++) {
            preview.onPreviewFrame(frame, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        assertTrue("the screen stays open after the run", liveness.isFinishing());

        assertEquals("[AUDIT_PASS, null, true]", Arrays.toString(await(result)));
        // the uploaded material holds the run's one action and the token as its key
        JSONObject upload = new JSONObject(bodies.get("/cloud/auth/wireless/upload"));
        JSONObject material = new JSONObject(upload.getJSONArray("materials").getJSONObject(0).getString("material"));
        assertEquals("token-7450", material.getString("key"));
        assertEquals(1, material.getJSONArray("actions").length());
        assertEquals("token-7450", new JSONObject(bodies.get("/cloud/auth/wireless/verify")).getString("verifyToken"));
    }

    /** 重新上传 on the network error's prompt starts the run again, from the face's adjustment. */
    @Test
    public void aNetworkErrorsReuploadStartsTheRunAgain() throws Exception {
        FaceLivenessActivity liveness = openLiveness((audit, code) -> { });
        CameraSurfaceView preview = liveness.findViewById(R.id.abface_camera_surfaceview);
        byte[] frame = new byte[CameraMgr.getInstance().getPreviewWidth() * CameraMgr.getInstance().getPreviewHeight() * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int i = 0; i < 10; i++) {
            preview.onPreviewFrame(frame, null);
        }
        assertEquals(3, FaceContext.getInstance().getActionState().getCurrentPhase());

        liveness.onDetectError(10007, null);
        liveness.findViewById(R.id.face_error_prompt_button).performClick();
        assertEquals(1, FaceContext.getInstance().getActionState().getCurrentPhase());
    }

    @Test
    public void closingTheLivenessScreenEndsAsUserAbort() throws Exception {
        AtomicReference<String[]> result = new AtomicReference<>();
        FaceLivenessActivity liveness = openLiveness((audit, code) -> result.set(new String[]{audit.name()}));

        liveness.findViewById(R.id.simple_close_area).performClick();

        assertTrue(liveness.isFinishing());
        assertEquals("[AUDIT_NOT]", Arrays.toString(await(result)));
        assertTrue(bodies.get("/cloud/auth/wireless/verify") == null);
    }
}
