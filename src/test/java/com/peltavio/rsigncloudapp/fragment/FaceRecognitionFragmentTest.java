/*
 * Drives the face check from its three hosts and checks where each flow goes after the liveness
 * screen it starts. The hosts are ApplyActivity's apply and security screens and
 * RetrievePasswordActivity. Setup grants the camera permission, registers a front camera and
 * pauses the Choreographer. liveness builds the started FaceLivenessActivity and fires its preview
 * surface callback, and passLiveness feeds uniform frames until the screen finishes. await polls
 * for the next step while stepping the main looper. The liveness controller is kept in a field so
 * teardown can pause, stop and destroy it.
 */
package com.peltavio.rsigncloudapp.fragment;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static com.peltavio.rsigncloudapp.server.BackendRule.COMPANY;
import static com.peltavio.rsigncloudapp.server.BackendRule.shown;
import static com.peltavio.rsigncloudapp.server.BackendRule.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;

import com.alibaba.security.biometrics.face.auth.FaceLivenessActivity;
import com.alibaba.security.biometrics.face.auth.camera.CameraMgr;
import com.alibaba.security.biometrics.face.auth.widget.CameraSurfaceView;
import com.alibaba.security.rp.RPSDK;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.App;
import com.peltavio.rsigncloudapp.activity.ApplyActivity;
import com.peltavio.rsigncloudapp.activity.CertificateApplicationActivity;
import com.peltavio.rsigncloudapp.activity.RetrievePasswordActivity;
import com.peltavio.rsigncloudapp.mvp.model.ModifyingCertificatePasswordModel;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

/**
 * The face check as the apply, password-retrieval and unlock flows open it: the token comes from
 * the backend stand-in's :7450 call, the liveness screen runs on camera frames, and the stand-in's
 * gateway verifies the run.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceRecognitionFragmentTest {
    @Rule
    public final BackendRule app = new BackendRule();
    /**
     * Set by liveness each time it builds a screen; only the last one built is torn down.
     */
    private ActivityController<FaceLivenessActivity> liveness;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        // Registered as camera id 0, so the only camera the SDK can find faces front.
        ShadowCamera.addCameraInfo(0, front);
        // the liveness screen's circle animations never end: its clock is advanced a vsync at a time
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void closeLiveness() {
        if (liveness != null) {
            liveness.pause().stop().destroy();
        }
    }

    @Test
    public void applyFlowPassesOnToTheCertificateApplication() {
        // the App's start (once a process) initialises the face check
        assertTrue(RPSDK.getContext() instanceof App);
        app.signIn("13800000002", "Staff123");
        ApplyActivity apply = app.open(ApplyActivity.class, "Apply", "face");
        apply.findViewById(R.id.bt_faceRecognition).performClick();

        FaceLivenessActivity screen = liveness(apply);
        // The face check obtains the token before it starts the liveness screen, so the intent
        // must already carry a non-empty one.
        assertFalse(screen.getIntent().getStringExtra("verifyToken").isEmpty());
        passLiveness(screen);

        // await returns the first non-null intent, and getNextStartedActivity consumes it.
        Intent next = await("the certificate application", () -> shadowOf(apply).getNextStartedActivity());
        assertEquals(CertificateApplicationActivity.class.getName(), next.getComponent().getClassName());
        // Read with an empty default, so a missing preference fails the comparison instead of
        // throwing.
        assertEquals("1", PrefsHelper.readPref(apply, "authStatus", ""));
    }

    @Test
    public void passwordRetrievalPassesOnToTheNewPassword() {
        // Opened with an explicit intent carrying the company and mobile extras, rather than
        // through the two-string open used elsewhere.
        RetrievePasswordActivity retrieve = app.open(RetrievePasswordActivity.class, new Intent(app.context(), RetrievePasswordActivity.class)
                .putExtra("id", COMPANY).putExtra("num", ADMIN_MOBILE));
        retrieve.findViewById(R.id.bt_starIdentification).performClick();
        FaceRecognitionFragment face = await("the face step", () -> shown(retrieve, FaceRecognitionFragment.class));
        face.getView().findViewById(R.id.bt_faceRecognition).performClick();

        passLiveness(liveness(retrieve));

        await("the new password step", () -> shown(retrieve, ForgetThePasswordFragment.class));
    }

    @Test
    public void unlockPassesOnToTheNewPassword() {
        // The kept name given here is the one the two unlock tests differ by; with it, the check
        // passes and a toast follows.
        ApplyActivity security = lockedAccountOpensTheFaceCheck("王建国");
        passLiveness(liveness(security));

        await("the new password step", () -> shown(security, ForgetThePasswordFragment.class));
        assertEquals("解锁成功", toast());
    }

    @Test
    public void aCheckTheUserCancelsReturnsWithTheCancelResult() {
        app.signIn("13800000002", "Staff123");
        ApplyActivity apply = app.open(ApplyActivity.class, "Apply", "face");
        apply.findViewById(R.id.bt_faceRecognition).performClick();

        // Clicking the SDK's close area ends the run without any frames being fed.
        liveness(apply).findViewById(com.alibaba.security.biometrics.facelivenesssdk.R.id.simple_close_area).performClick();

        // await stops only on a non-null value, so a false comparison is turned into null to keep
        // polling.
        await("the cancel result", () -> "未认证,您取消了认证".equals(toast()) ? true : null);
        assertNotNull(shown(apply, FaceRecognitionFragment.class));
        // The host keeps the face fragment and starts nothing further.
        assertNull(shadowOf(apply).getNextStartedActivity());
    }

    @Test
    public void aCheckOfSomeoneElseFailsAndSaysSo() {
        // the name kept for the account is not the one the ID number is registered under
        ApplyActivity security = lockedAccountOpensTheFaceCheck("王建军");
        passLiveness(liveness(security));

        await("the failure", () -> "认证不通过".equals(toast()) ? true : null);
        // After the failure, the security screen must not show the new-password fragment.
        assertNull(shown(security, ForgetThePasswordFragment.class));
    }

    /** Signs the administrator in, locks his password and opens the unlock face check from the security screen. */
    private ApplyActivity lockedAccountOpensTheFaceCheck(String keptName) {
        // The ID number returned by signIn and the kept name are stored under the idcard and
        // UserName preferences before the security screen opens.
        String idCard = app.signIn(ADMIN_MOBILE, ADMIN_PASSWORD).getIdCard();
        Context context = app.context();
        PrefsHelper.writePref(context, "idcard", idCard);
        PrefsHelper.writePref(context, "UserName", keptName);
        // Runs the password-locking query through the model and blocks for its first reply, so it
        // is done before the security screen opens.
        new ModifyingCertificatePasswordModel(app.repository()).queryPasswordLocking(context, "1001").blockingFirst();

        ApplyActivity security = app.open(ApplyActivity.class, "Apply", "security");
        security.findViewById(R.id.rl_login_password).performClick();
        FaceRecognitionFragment face = await("the unlock face check", () -> shown(security, FaceRecognitionFragment.class));
        face.getView().findViewById(R.id.bt_faceRecognition).performClick();
        return security;
    }

    /** The liveness screen the face check opens from the host, shown with the front camera. */
    private FaceLivenessActivity liveness(Activity host) {
        Intent started = await("the liveness screen", () -> shadowOf(host).getNextStartedActivity());
        assertEquals(FaceLivenessActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the screen through create, start and resume; the controller is kept so
        // teardown can end it.
        liveness = Robolectric.buildActivity(FaceLivenessActivity.class, started).setup();
        CameraSurfaceView preview = liveness.get().findViewById(com.alibaba.security.biometrics.facelivenesssdk.R.id.abface_camera_surfaceview);
        // The surface callback is invoked directly, because nothing in the test environment calls
        // it on its own.
        preview.surfaceCreated(preview.getHolder());
        return liveness.get();
    }

    /** Shows a lit face to the camera until the run is done and the screen closes. */
    private static void passLiveness(FaceLivenessActivity screen) {
        CameraSurfaceView preview = screen.findViewById(com.alibaba.security.biometrics.facelivenesssdk.R.id.abface_camera_surfaceview);
        // One YUV 4:2:0 preview frame holds width × height × 3/2 bytes, for example 640 × 480
        // gives 460800; the size is read from CameraMgr so it matches the preview the SDK set up.
        byte[] frame = new byte[CameraMgr.getInstance().getPreviewWidth() * CameraMgr.getInstance().getPreviewHeight() * 3 / 2];
        // Every byte is 128, the middle of the unsigned byte range.
        Arrays.fill(frame, (byte) 128);
        // At most 100 frames, each followed by 17 ms of looper time, which gives the run about 1.7
        // s of simulated time to finish.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            preview.onPreviewFrame(frame, null);
            // With the Choreographer paused, idleFor moves the clock forward by about one 60 Hz
            // frame, so animations and delayed work advance step by step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        assertTrue("the liveness run did not end", screen.isFinishing());
    }

    /**
     * Runs the main looper a vsync at a time (the liveness screen's animations never let it idle)
     * until the value shows, 10 s at most.
     */
    private static <T> T await(String what, Supplier<T> value) {
        // Up to 400 rounds of a 25 ms real sleep give the 10 s limit; each round also advances the
        // looper by 17 ms.
        for (int i = 0; i < 400; i++) {
            T found = value.get();
            // Suppliers return null to mean "not yet", so any non-null value ends the wait.
            if (found != null) {
                return found;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
        // The last toast goes into the message to show what the app reported before the wait ran
        // out.
        fail("no " + what + " within 10 s; last toast: " + toast());
        // fail always throws; the return exists only to satisfy the compiler.
        return null;
    }
}
