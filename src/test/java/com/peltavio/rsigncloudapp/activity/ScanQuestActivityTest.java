package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jess.arms.base.App;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.Info.LoginInfo;
import com.peltavio.rsigncloudapp.Info.LoginTokenInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.ResultChapterWithdrawalFragment;
import com.peltavio.rsigncloudapp.fragment.SignatureListFragement;
import com.peltavio.rsigncloudapp.mvp.model.LoginModel;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.DeviceUtils;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.StandInServer;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The QR-code jobs against the stand-in backend and CA platform: the app started, the
 * administrator logged in with a certificate on the device, the screen of a scanned request does
 * its job.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQuestActivityTest {
    private static final String PIN = "112233";
    private StandInServer server;
    private Application app;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Hears the SDK's answer to the certificate application, as the certificate screen does. */
    static class CertificateScreen extends ContextWrapper implements ApplyUserCertCallBack {
        final List<ApplyCertResultVo> applied = new ArrayList<>();

        CertificateScreen(Application base) {
            super(base);
        }

        @Override
        public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
            applied.add(resultVo);
        }
    }

    @Before
    public void logInWithCertificate() throws IOException {
        server = StandInServer.start().useForApp();
        app = RuntimeEnvironment.getApplication();
        LoginInfo reply = new LoginModel(((App) app).getAppComponent().repositoryManager())
                .login("913301000000000001", "13800000001", RequestUtils.encryptPassword("Admin123"),
                        DeviceUtils.getDeviceId(app), true).blockingFirst();
        LoginTokenInfo login = new Gson().fromJson(reply.getBody(), LoginTokenInfo.class);
        PrefsHelper.writePref(app, "unToken", login.getToken());
        PrefsHelper.writePref(app, "userId", login.getUserId());
        PrefsHelper.writePref(app, "login", true);

        // the app started: the main screen initialises the key SDK
        AppStartTest.bindServicesAsAndroidWould();
        CertManager.certOper = null;
        open(Robolectric.buildActivity(ChoiceActivity.class));
        await(() -> CertManager.certOper != null);

        // the certificate, with the PIN, as the certificate application leaves them
        CertificateScreen screen = new CertificateScreen(app);
        CertManager.processSingleOperation(screen, PIN, new Gson().fromJson("{operation:[{operationType:'1',"
                + "certificateType:'1',idCard:'330102198001011234',name:'王建国',beginTime:'2026-01-01',"
                + "endTime:'2027-01-01'}]}", EffectiveTimeDataInfo.class));
        await(() -> !screen.applied.isEmpty());
        assertEquals(0, screen.applied.get(0).getResultCode());
        PrefsHelper.writePref(app, "pin", PIN);
        PrefsHelper.writePref(app, "personalCA", true);
    }

    /** Started screens are closed after each test, which takes them off the event bus. */
    private <T extends Activity> T open(ActivityController<T> controller) {
        controllers.add(controller);
        return controller.setup().get();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        CertManager.deleteKey2(app);
        server.stop();
    }

    @Test
    public void authorizedLogin() {
        String authIdent = server.backend().newQrRequest("1", null);
        ScanQuestActivity activity = scan("1", authIdent);

        activity.findViewById(R.id.tvLogin).performClick();
        await(activity::isFinishing);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileEncryption() {
        String authIdent = server.backend().newQrRequest("2", null);
        ScanQuestActivity activity = scan("2", authIdent);

        enterPin(activity);
        await(activity::isFinishing);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("加密成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bidDocumentDecryption() {
        String authIdent = server.backend().newQrRequest("3", null);
        ScanQuestActivity activity = scan("3", authIdent);

        enterPin(activity);
        await(activity::isFinishing);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("解密成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentSealThroughTheSignatureList() {
        String authIdent = server.backend().newQrRequest("4", "7");
        ScanQuestActivity activity = scan("4", authIdent);

        enterPin(activity);
        signFirstSeal(activity);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("签章成功", ShadowToast.getTextOfLatestToast());
    }

    /** The list's confirm button with no seal chosen asks for one and sends nothing. */
    @Test
    public void signatureListWantsASeal() {
        String authIdent = server.backend().newQrRequest("6", "7");
        ScanQuestActivity activity = scan("6", authIdent);
        activity.findViewById(R.id.tv_login).performClick();
        enterPin(activity);
        await(() -> activity.findFragment(SignatureListFragement.class) != null);

        activity.findFragment(SignatureListFragement.class).getView().findViewById(R.id.bt_ture).performClick();

        assertEquals("请选择签名", ShadowToast.getTextOfLatestToast());
        assertFalse(server.backend().qrConfirmed(authIdent));
    }

    @Test
    public void publicKey() {
        String authIdent = server.backend().newQrRequest("6", "7");
        ScanQuestActivity activity = scan("6", authIdent);

        activity.findViewById(R.id.tv_login).performClick();
        enterPin(activity);
        signFirstSeal(activity);

        assertTrue(server.backend().qrConfirmed(authIdent));
        assertEquals("签章成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sealWithdrawalShowsItsResult() {
        String authIdent = server.backend().newQrRequest("5", "7");
        ScanQuestActivity activity = scan("5", authIdent);

        enterPin(activity);
        await(() -> activity.findFragment(ResultChapterWithdrawalFragment.class) != null);

        assertTrue(server.backend().qrConfirmed(authIdent));
        TextView result = activity.findFragment(ResultChapterWithdrawalFragment.class).getView().findViewById(R.id.tv_title2);
        assertEquals(activity.getString(R.string.apply_reset_approved), result.getText().toString());
    }

    /** An action the app does not know shows no screen. */
    @Test
    public void unknownActionShowsNothing() {
        ScanQuestActivity activity = scan("9", server.backend().newQrRequest("9", null));

        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    /**
     * Opens the screen of a scanned request with the extras and the "Token" pref that
     * ChoiceActivity's scan result leaves (zxing-android-embedded 3.6.0 cannot hand ChoiceActivity
     * the result here: it needs the old support library).
     */
    private ScanQuestActivity scan(String action, String authIdent) {
        PrefsHelper.writePref(app, "Token", authIdent);
        return open(Robolectric.buildActivity(ScanQuestActivity.class, new Intent(app, ScanQuestActivity.class)
                .putExtra("action", action).putExtra("authIdent", authIdent).putExtra("USSCode", (String) null)));
    }

    /** Chooses the first seal of the signature list and confirms it; waits until the screen closes. */
    private void signFirstSeal(ScanQuestActivity activity) {
        await(() -> activity.findFragment(SignatureListFragement.class) != null
                && ((RecyclerView) activity.findFragment(SignatureListFragement.class).getView()
                .findViewById(R.id.rv_list)).getChildCount() > 0);
        SignatureListFragement list = activity.findFragment(SignatureListFragement.class);
        ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getChildAt(0).performClick();
        list.getView().findViewById(R.id.bt_ture).performClick();
        await(activity::isFinishing);
    }

    /** Types the certificate PIN into the PIN dialog once the screen's own requests are answered. */
    private static void enterPin(ScanQuestActivity activity) {
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText field = dialog.getDialog().findViewById(R.id.password);
        field.setText(PIN);
    }

    /** Lets the requests a screen sent by itself come back. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            idle();
        }
    }

    /** Replies arrive on the main thread: run its queue until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
