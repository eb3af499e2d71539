/*
 * Drives the certificate screen end to end against BackendRule's backend, reaching it through
 * ChoiceActivity and Navigator as a user would. Each test checks the result in three places: the
 * preferences, the key SDK behind CertManager.certOper, and the value CertJobs.personalOperation()
 * reads from the backend. The certificate state lives in CertManager and the preferences rather
 * than in the activity, so every later call sees what the last apply left. The shared apply helper
 * is also used by CertificatePinTest and DeleteKeyCheckTest to put a certificate on the device
 * first.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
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

import java.time.LocalDate;
import java.time.ZoneId;

/**
 * The personal certificate screen as the face check opens it: the backend says what the
 * certificate needs, the user sets its PIN, the key SDK does it with the CA platform and the
 * backend records the certificate.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateApplicationActivityTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own rule; sign-in,
     * screen opening and waiting all go through it.
     */
    @Rule
    public final BackendRule backend = new BackendRule();

    /**
     * Runs after every test, a failing one too, so a key one test makes is not found by the next.
     */
    @After
    public void deleteKeys() throws InterruptedException {
        CertJobs.deleteKeys();
    }

    @Test
    public void aNewPersonalCertificateGetsTheChosenPinAndIsRecorded() throws Exception {
        backend.signIn("13800000002", "Staff123");
        // Read before applying, so the later change of value can only come from this apply.
        assertEquals("1", CertJobs.personalOperation());
        CertificateApplicationActivity screen = apply(backend, "112233");
        // The screen stores the PIN it was given, and the SDK's exchange certificate must open
        // with that same PIN.
        assertEquals("112233", PrefsHelper.readPref(screen, "pin", ""));
        assertTrue(CertManager.verifyExchangeCert(screen, "112233"));
        // The serial the screen saved must equal what getCertInfo(3) now returns, which ties the
        // preference to the key just made.
        assertEquals(CertManager.certOper.getCertInfo(3), PrefsHelper.readPref(screen, "personalCASN", ""));
        // the backend holds the record of the certificate on this device
        assertEquals("5", CertJobs.personalOperation());
    }

    @Test
    public void aCertificateNearItsEndIsExtendedToTheGrantedDay() throws Exception {
        backend.signIn("13800000002", "Staff123");
        apply(backend, "112233");
        // the backend's record says the certificate ends in ten days
        LocalDate end = LocalDate.now(ZoneId.of("GMT+08:00")).plusDays(10);
        // Same user and serial as the certificate just applied for, with a one-year term that ends
        // on end.
        JsonObject record = new JsonObject();
        record.addProperty("userId", "1002");
        record.addProperty("certificateType", "1");
        record.addProperty("ser_number", CertManager.certOper.getCertInfo(3));
        record.addProperty("beginTime", end.minusYears(1).toString());
        record.addProperty("endTime", end.toString());
        record.addProperty("status", "0");
        CertJobs.post("BIZ.SYNCERTTORZT", record);
        assertEquals("2", CertJobs.personalOperation());

        // Same PIN as the first apply, since the key from that apply is still on the device.
        apply(backend, "112233");
        // The renewed getCertInfo(12) must start with end plus one year: with end ten days ahead,
        // that is one year and ten days from today. The info itself is the failure message, so a
        // mismatch shows the actual value.
        assertTrue(CertManager.certOper.getCertInfo(12), CertManager.certOper.getCertInfo(12).startsWith(end.plusYears(1).toString()));
        assertEquals("5", CertJobs.personalOperation());
    }

    @Test
    public void aCertificateThisDeviceLostIsAppliedForAgain() throws Exception {
        backend.signIn("13800000002", "Staff123");
        apply(backend, "112233");
        String first = CertManager.certOper.getCertInfo(3);
        // the key is gone from this phone
        assertTrue(CertManager.deleteKey(CertJobs.app()));
        PrefsHelper.writePref(CertJobs.app(), "personalCA", false);
        assertEquals("3", CertJobs.personalOperation());

        // A different PIN shows that the new key takes the PIN given now, not the earlier one.
        apply(backend, "445566");
        String second = CertManager.certOper.getCertInfo(3);
        // A new serial proves that a new certificate was made rather than the old one being
        // restored.
        assertNotEquals(first, second);
        assertEquals(second, PrefsHelper.readPref(CertJobs.app(), "personalCASN", ""));
        assertTrue(CertManager.verifyExchangeCert(CertJobs.app(), "445566"));
        assertEquals("5", CertJobs.personalOperation());
    }

    /** Two different passwords stop at the warning: no certificate is applied for. */
    @Test
    public void twoDifferentPasswordsApplyForNothing() throws Exception {
        backend.signIn("13800000002", "Staff123");
        ChoiceActivity main = CertJobs.openMain(backend);
        Navigator.openCertificateApplication(main);
        CertificateApplicationActivity screen = CertJobs.next(backend, main, CertificateApplicationActivity.class);
        BackendRule.type(screen, R.id.et_password, "112233");
        BackendRule.type(screen, R.id.et_password_ture, "112234");
        // The toast is read straight after the click, and the backend's value is unchanged from
        // before.
        screen.findViewById(R.id.bt_exit).performClick();
        assertEquals("两次密码输入不同", ShadowToast.getTextOfLatestToast());
        assertEquals("1", CertJobs.personalOperation());
    }

    /** Opens the screen, sets the PIN and waits until the screen closes with its success message. */
    static CertificateApplicationActivity apply(BackendRule backend, String pin) throws Exception {
        // Each call opens a fresh main screen, so apply can run more than once in a test, as the
        // renewal and re-application tests do.
        ChoiceActivity main = CertJobs.openMain(backend);
        // as the face check's screen opens it once the face is verified
        Navigator.openCertificateApplication(main);
        CertificateApplicationActivity screen = CertJobs.next(backend, main, CertificateApplicationActivity.class);
        BackendRule.type(screen, R.id.et_password, pin);
        BackendRule.type(screen, R.id.et_password_ture, pin);
        screen.findViewById(R.id.bt_exit).performClick();
        // Waits for the screen to close, then checks the toast, so a close caused by an error is
        // not taken for success.
        CertJobs.await(screen::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        return screen;
    }
}
