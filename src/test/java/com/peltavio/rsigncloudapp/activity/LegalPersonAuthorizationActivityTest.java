/*
 * Signs in with the administrator account and writes the preferences the screen reads before
 * opening LegalPersonAuthorizationActivity from the main screen. enterPin taps the start button,
 * lets the fragment manager add the PIN dialog, and types into it; the dialog reacts to the typed
 * text with no confirm tap. The success path waits for the screen to close and checks both
 * certificate flags, the corporate serial and the key's PIN. The failure path checks the two
 * wrong-PIN toasts and the reset screen started with Apply set to wrong.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.Navigator;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.server.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The administrator's certificate screen, opened from the main screen when the company's
 * certificates need work: the certificate PIN is asked for in its dialog, and both certificates
 * the backend holds are applied for again on this device and the authorization activated.
 */
@RunWith(RobolectricTestRunner.class)
public class LegalPersonAuthorizationActivityTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void deleteKeys() throws InterruptedException {
        CertJobs.deleteKeys();
    }

    @Test
    public void bothCertificatesAreAppliedForAgainWithTheCertificatePin() throws Exception {
        backend.signIn("13800000001", "Admin123");
        // The PIN the dialog's input is checked against is stored before the screen opens.
        PrefsHelper.writePref(CertJobs.app(), "pin", "112233");
        PrefsHelper.writePref(CertJobs.app(), "isact", "1");
        PrefsHelper.writePref(CertJobs.app(), "actType", "1");
        // Read before opening, so the later change of value comes from this screen.
        assertEquals("3", CertJobs.personalOperation());
        LegalPersonAuthorizationActivity screen = open();

        enterPin(screen, "112233");
        // Waits for the screen to close, then reads its toast.
        CertJobs.await(screen::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertEquals(true, PrefsHelper.readPref(screen, "personalCA", false));
        assertEquals(true, PrefsHelper.readPref(screen, "corporateCA", false));
        // Here getCertInfo(3) is compared with the corporate serial, not with the personal one as
        // in CertificateApplicationActivityTest.
        assertEquals(CertManager.certOper.getCertInfo(3), PrefsHelper.readPref(screen, "corporateCASN", ""));
        assertTrue(CertManager.verifyExchangeCert(screen, "112233"));
        assertEquals("5", CertJobs.personalOperation());
    }

    @Test
    public void wrongPinsLeadToResettingIt() throws Exception {
        backend.signIn("13800000001", "Admin123");
        PrefsHelper.writePref(CertJobs.app(), "pin", "112233");
        LegalPersonAuthorizationActivity screen = open();

        enterPin(screen, "999999");
        assertEquals("证书密码错误", ShadowToast.getTextOfLatestToast());
        // One wrong PIN keeps the screen open for another try.
        assertFalse(screen.isFinishing());
        // the count starts at one, so the second wrong PIN already sends the user to reset it
        enterPin(screen, "999998");
        assertEquals("证书密码错误，请重置密码", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The reset goes through ApplyActivity, and corporateCA stays false because nothing was
        // applied for.
        Intent reset = shadowOf(screen).getNextStartedActivity();
        assertEquals(ApplyActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("wrong", reset.getStringExtra("Apply"));
        assertEquals(false, PrefsHelper.readPref(screen, "corporateCA", false));
    }

    private LegalPersonAuthorizationActivity open() throws Exception {
        // Reached from a fresh main screen through Navigator each time.
        ChoiceActivity main = CertJobs.openMain(backend);
        Navigator.openLegalPersonAuthorization(main);
        return CertJobs.next(backend, main, LegalPersonAuthorizationActivity.class);
    }

    /** Taps the start button and types the PIN into the dialog it shows. */
    private static void enterPin(LegalPersonAuthorizationActivity screen, String pin) {
        screen.findViewById(R.id.log_in_bt).performClick();
        // The dialog is added by a fragment transaction; running pending ones here lets
        // findFragmentByTag find it at once.
        screen.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getDialog().findViewById(R.id.password)).setText(pin);
    }
}
