/*
 * Drives push-triggered screens end to end through BackendRule. Each test signs in, opens the main
 * screen and has the rule's backend create a request. It then waits until the app starts the
 * matching activity and checks that screen and what the backend was told. awaitOpened drains
 * started intents on the main looper, and signPushedRequest types PINs into the seal screen's
 * dialog. applyForCertificate runs CertManager's certificate flow first, because signing needs a
 * certificate. The key is deleted after every test.
 */
package com.peltavio.rsigncloudapp.webSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.Gson;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.activity.BiddingFileEncryptionActivity;
import com.peltavio.rsigncloudapp.activity.SealSuccessActivity;
import com.peltavio.rsigncloudapp.contract.BiddingDocumentsView;
import com.peltavio.rsigncloudapp.mvp.model.BiddingDocumentsModel;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingDocumentsPresenter;
import com.peltavio.rsigncloudapp.mvp.presenter.BiddingDocumentsPresenterFactory;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.CertPlatformTest;
import app.core.service.locator.ServiceLocator;

/**
 * The push jobs as the main screen joins them: ChoiceActivity starts and binds the socket
 * service and registers the push receiver; what the stand-in server pushes opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The PIN the certificate is applied with in applyForCertificate, and later typed to sign.
     */
    private static final String PIN = "112233";
    /**
     * The data the backend asks to be signed; every reported signature is verified against it.
     */
    private static final String DATA = "5d41402abc4b2a76b9719d911017c592";

    @Rule
    public final BackendRule rule = new BackendRule();

    @Before
    public void signIn() {
        // Every test starts signed in as the rule's admin user.
        rule.signIn(BackendRule.ADMIN_MOBILE, BackendRule.ADMIN_PASSWORD);
    }

    @After
    public void deleteKey() {
        // the SDK keeps its key across tests: leave it without a certificate
        CertManager.deleteKey(rule.context());
    }

    @Test
    public void pushedDecryptionResultOpensTheResultScreenWhichClosesItself() throws Exception {
        rule.openMain();
        // the app confirms a bid-document decryption the web page shows as a QR code
        String authIdent = rule.backend().newQrRequest("3", "9");
        BiddingDocumentsPresenter confirm = rule.presenter(BiddingDocumentsPresenterFactory.class,
                new BiddingDocumentsModel(rule.repository()), rule.view(BiddingDocumentsView.class));
        // The result screen is opened afterwards, not by this call, so the test waits for its
        // intent instead of expecting it now.
        confirm.fetchBiddingDocuments(rule.context(), authIdent, "3", "1001", "MIIB");

        BiddingFileEncryptionActivity result = rule.open(BiddingFileEncryptionActivity.class,
                awaitOpened(BiddingFileEncryptionActivity.class));
        assertEquals("解密成功！", ((TextView) result.findViewById(R.id.tv_successful)).getText().toString());
        // Sleeps just past five seconds, so the result screen is expected to close itself within
        // that time.
        Thread.sleep(5500);
        assertTrue(result.isFinishing());
    }

    @Test
    public void pushedSigningRequestOpensTheSealScreenWhichSignsAndReports() throws Exception {
        applyForCertificate();
        rule.openMain();

        // on a seal: reported with the seal and the signing certificate
        Map<String, String> report = signPushedRequest(rule.backend().newSignRequest("1001", "7", DATA), "654321");
        // This request, with a seal id, gets one wrong PIN before the right one; it is reported
        // with signId, signdMsg and certBase64.
        assertEquals("7", report.get("signId"));
        assertTrue(ServiceLocator.getInstance().getSignatureService().verifyP7WithData(report.get("signdMsg"), DATA));
        // The reported certificate must be the one the key exports, that is, the one applied for
        // at the start.
        assertEquals(CertManager.certOper.exportUserCert(), report.get("certBase64"));
        // on the user's key ("44"): reported by key
        report = signPushedRequest(rule.backend().newSignRequest("1001", null, DATA));
        // The second request has no seal id and gets no wrong PIN; it is reported with keySn and
        // dealData instead.
        assertEquals("KEY-1001-C", report.get("keySn"));
        assertTrue(ServiceLocator.getInstance().getSignatureService().verifyP7WithData(report.get("dealData"), DATA));
    }

    /**
     * Opens the screen the push asks for, enters the wrong PINs (the PIN dialog stays for the next
     * try), then the PIN, and returns what the server was told.
     */
    private Map<String, String> signPushedRequest(String transId, String... wrongPins) {
        SealSuccessActivity screen = rule.open(SealSuccessActivity.class, awaitOpened(SealSuccessActivity.class));
        // The PIN dialog is found by the tag "dialog" and must already be showing when the screen
        // opens.
        DialogFragment pin = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        EditText input = pin.getDialog().findViewById(R.id.password);
        for (String wrong : wrongPins) {
            input.setText(wrong);
            // String.valueOf turns a missing toast (null) into the text "null", so the check fails
            // quietly until the failure toast appears.
            rule.waitFor("the wrong PIN's message", () -> String.valueOf(BackendRule.toast()).startsWith("PIN码验证失败"));
            // The dialog must still be open for the next try.
            assertTrue(pin.getDialog().isShowing());
        }
        input.setText(PIN);
        TextView result = screen.findViewById(R.id.tv_successful);
        // No button is pressed: the entered text alone is expected to lead to the signing and the
        // success text.
        rule.waitFor("签章成功", () -> "签章成功！".equals(result.getText().toString()));
        // The backend's record of the reported result for this transaction id.
        return rule.backend().signResult(transId);
    }

    /** Runs the main looper until the app starts the screen (as the push router starts it). */
    private Intent awaitOpened(Class<?> screen) {
        // A one-element array lets the lambda hand the intent back.
        Intent[] opened = new Intent[1];
        rule.waitFor(screen.getSimpleName(), () -> {
            // Each round drains every started intent and keeps the last one for the wanted class;
            // intents for other screens are discarded.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent().getClassName().equals(screen.getName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    /**
     * A personal certificate with the PIN, applied for through CertManager as the certificate
     * screens do, under the business user the signing screens open ("333").
     */
    private void applyForCertificate() {
        // Filled by the SDK callbacks; the waits below poll these lists because the answers arrive
        // asynchronously.
        List<ResultVo> initialized = new ArrayList<>();
        List<ApplyCertResultVo> applied = new ArrayList<>();
        CertPlatformTest.Screen screen = new CertPlatformTest.Screen(rule.context()) {
            @Override
            public void initializeCallBack(ResultVo resultVo) {
                initialized.add(resultVo);
            }

            @Override
            public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
                applied.add(resultVo);
            }
        };
        // The calls run in this order, and the initialize answer is awaited before initInstances
        // and the certificate request.
        CertManager.initMKey();
        CertManager.initBusinessUser333(screen);
        rule.waitFor("initialize", () -> !initialized.isEmpty());
        CertManager.initInstances(screen);
        // Gson's lenient parsing of a String accepts the unquoted keys and single quotes in this
        // JSON, which asks for one operation.
        CertManager.processSingleOperation(screen, PIN, new Gson().fromJson("{operation:[{operationType:'1',"
                + "certificateType:'1',idCard:'330102198001011234',name:'王建国',beginTime:'2026-01-01',endTime:'2027-01-01'}]}",
                EffectiveTimeDataInfo.class));
        rule.waitFor("certificate", () -> !applied.isEmpty());
        // The result code must be 0; otherwise the SDK's description is the failure message.
        assertEquals(applied.get(0).getResultDesc(), 0, applied.get(0).getResultCode());
        // Records in preferences that a personal certificate now exists.
        PrefsHelper.writePref(rule.context(), "personalCA", true);
    }
}
