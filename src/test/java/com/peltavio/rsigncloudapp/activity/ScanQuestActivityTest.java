package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.google.zxing.client.android.Intents;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The QR-code jobs against the stand-in backend and CA platform: the app started, the
 * administrator logged in with a certificate on the device, the screen of a scanned request does
 * its job.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanQuestActivityTest {
    private static final String PIN = "112233";
    @Rule
    public final BackendRule backend = new BackendRule();
    private Application app;
    private ChoiceActivity main;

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
        app = RuntimeEnvironment.getApplication();
        LoginInfo reply = new LoginModel(((App) app).getAppComponent().repositoryManager())
                .login("913301000000000001", "13800000001", RequestUtils.encryptPassword("Admin123"),
                        DeviceUtils.getDeviceId(app), true).blockingFirst();
        LoginTokenInfo login = new Gson().fromJson(reply.getBody(), LoginTokenInfo.class);
        PrefsHelper.writePref(app, "unToken", login.getToken());
        PrefsHelper.writePref(app, "userId", login.getUserId());
        PrefsHelper.writePref(app, "login", true);

        // the app started: the main screen initialises the key SDK
        backend.bindPushService();
        CertManager.certOper = null;
        main = backend.open(ChoiceActivity.class, null, null);
        backend.waitFor("the key SDK", () -> CertManager.certOper != null);

        // the certificate, with the PIN, as the certificate application leaves them
        CertificateScreen screen = new CertificateScreen(app);
        CertManager.processSingleOperation(screen, PIN, new Gson().fromJson("{operation:[{operationType:'1',"
                + "certificateType:'1',idCard:'330102198001011234',name:'王建国',beginTime:'2026-01-01',"
                + "endTime:'2027-01-01'}]}", EffectiveTimeDataInfo.class));
        backend.waitFor("the certificate", () -> !screen.applied.isEmpty());
        assertEquals(0, screen.applied.get(0).getResultCode());
        PrefsHelper.writePref(app, "pin", PIN);
        PrefsHelper.writePref(app, "personalCA", true);
    }

    @After
    public void deleteKey() {
        CertManager.deleteKey(app);
    }

    @Test
    public void authorizedLogin() {
        String authIdent = backend.backend().newQrRequest("1", null);
        ScanQuestActivity activity = scan("1", authIdent);

        activity.findViewById(R.id.tvLogin).performClick();
        backend.waitFor("the screen", activity::isFinishing);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fileEncryption() {
        String authIdent = backend.backend().newQrRequest("2", null);
        ScanQuestActivity activity = scan("2", authIdent);

        enterPin(activity);
        backend.waitFor("the screen", activity::isFinishing);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertEquals("加密成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bidDocumentDecryption() {
        String authIdent = backend.backend().newQrRequest("3", null);
        ScanQuestActivity activity = scan("3", authIdent);

        enterPin(activity);
        backend.waitFor("the screen", activity::isFinishing);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertEquals("解密成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void documentSealThroughTheSignatureList() {
        String authIdent = backend.backend().newQrRequest("4", "7");
        ScanQuestActivity activity = scan("4", authIdent);

        enterPin(activity);
        signFirstSeal(activity);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertEquals("签章成功", ShadowToast.getTextOfLatestToast());
    }

    /** Turned while the PIN is asked, the document seal screen keeps its request and asks again. */
    @Test
    public void aTurnedDocumentSealScreenStillSeals() {
        String authIdent = backend.backend().newQrRequest("4", "7");
        ScanQuestActivity activity = scan("4", authIdent);
        backend.waitFor("the PIN dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        ScanQuestActivity turned = backend.recreate(activity);

        enterPin(turned);
        signFirstSeal(turned);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertNull(turned.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    /** The list's confirm button with no seal chosen asks for one and sends nothing. */
    @Test
    public void signatureListWantsASeal() {
        String authIdent = backend.backend().newQrRequest("6", "7");
        ScanQuestActivity activity = scan("6", authIdent);
        activity.findViewById(R.id.tv_login).performClick();
        enterPin(activity);
        backend.waitFor("the screen", () -> activity.findFragment(SignatureListFragement.class) != null);

        activity.findFragment(SignatureListFragement.class).getView().findViewById(R.id.bt_ture).performClick();

        assertEquals("请选择签名", ShadowToast.getTextOfLatestToast());
        assertFalse(backend.backend().qrConfirmed(authIdent));
    }

    @Test
    public void publicKey() {
        String authIdent = backend.backend().newQrRequest("6", "7");
        ScanQuestActivity activity = scan("6", authIdent);

        activity.findViewById(R.id.tv_login).performClick();
        enterPin(activity);
        signFirstSeal(activity);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        assertEquals("签章成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sealWithdrawalShowsItsResult() {
        String authIdent = backend.backend().newQrRequest("5", "7");
        ScanQuestActivity activity = scan("5", authIdent);

        enterPin(activity);
        backend.waitFor("the screen", () -> activity.findFragment(ResultChapterWithdrawalFragment.class) != null);

        assertTrue(backend.backend().qrConfirmed(authIdent));
        TextView result = activity.findFragment(ResultChapterWithdrawalFragment.class).getView().findViewById(R.id.tv_title2);
        assertEquals(activity.getString(R.string.apply_reset_approved), result.getText().toString());
    }

    /** Each withdrawal scan is judged by its own signature list: a seal the key has not signed opens mode 0. */
    @Test
    public void aWithdrawalOfAnUnsignedSealAfterASignedOneOpensModeZero() {
        assertEquals("5", scan("5", backend.backend().newQrRequest("5", "7")).getIntent().getStringExtra("action"));
        assertEquals("0", scan("5", backend.backend().newQrRequest("5", "none")).getIntent().getStringExtra("action"));
    }

    /** A code with an action the app does not know opens nothing; one that is no request asks for a rescan. */
    @Test
    public void unknownActionOpensNothing() {
        deliverScan("9", backend.backend().newQrRequest("9", null));
        settle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        BackendRule.click(main, R.id.iv_scan);
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "not a request"));
        assertEquals("二维码不正确，请重新扫描二维码", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Scans a request's QR code from the main screen: the scanner hands its content back to
     * ChoiceActivity, which opens the request's screen.
     */
    private ScanQuestActivity scan(String action, String authIdent) {
        deliverScan(action, authIdent);
        Intent[] opened = new Intent[1];
        backend.waitFor("the request's screen", () -> (opened[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ScanQuestActivity.class.getName(), opened[0].getComponent().getClassName());
        return backend.open(ScanQuestActivity.class, opened[0]);
    }

    private void deliverScan(String action, String authIdent) {
        BackendRule.click(main, R.id.iv_scan);
        Intent scanner = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scanner.getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT,
                "{\"action\":\"" + action + "\",\"authIdent\":\"" + authIdent + "\"}"));
    }

    /** Chooses the first seal of the signature list and confirms it; waits until the screen closes. */
    private void signFirstSeal(ScanQuestActivity activity) {
        backend.waitFor("the screen", () -> activity.findFragment(SignatureListFragement.class) != null
                && ((RecyclerView) activity.findFragment(SignatureListFragement.class).getView()
                .findViewById(R.id.rv_list)).getChildCount() > 0);
        SignatureListFragement list = activity.findFragment(SignatureListFragement.class);
        ((RecyclerView) list.getView().findViewById(R.id.rv_list)).getChildAt(0).performClick();
        list.getView().findViewById(R.id.bt_ture).performClick();
        backend.waitFor("the screen", activity::isFinishing);
    }

    /** Types the certificate PIN into the PIN dialog once the screen's own requests are answered. */
    private void enterPin(ScanQuestActivity activity) {
        backend.waitFor("the PIN dialog", () -> activity.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        settle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText field = dialog.getDialog().findViewById(R.id.password);
        field.setText(PIN);
    }

    /** Lets the requests a screen sent by itself come back. */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
