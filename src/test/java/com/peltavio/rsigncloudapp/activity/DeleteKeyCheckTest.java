/*
 * Puts a certificate on the device with CertificateApplicationActivityTest.apply, then posts the
 * deleteKey event that starts the main screen's check. The check runs once while the backend's
 * record exists and once after the BIZ.DELREMOTEMOBILECER call removes it. The outcome is read
 * from the personalCA and personalCASN preferences and from the SDK, which must export no user
 * certificate once the key is deleted. check waits on the loading dialog the main screen shows,
 * because the result arrives after the event has been handled.
 */
package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.peltavio.rsigncloudapp.app.event.TextHolder;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.server.BackendRule;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.simple.eventbus.EventBus;

/**
 * The main screen's check, when a user with a certificate logs in again, whether the backend
 * still holds the certificate on this phone: the key stays while it does and is deleted once the
 * backend has none.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteKeyCheckTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @After
    public void deleteKeys() throws InterruptedException {
        CertJobs.deleteKeys();
    }

    @Test
    public void theKeyIsDeletedOnceTheBackendHoldsNoCertificateForIt() throws Exception {
        backend.signIn("13800000002", "Staff123");
        CertificateApplicationActivityTest.apply(backend, "112233");
        // The serial is read before any check, so the first check can be shown to leave it as it
        // was.
        String serial = PrefsHelper.readPref(CertJobs.app(), "personalCASN", "").toString();
        ChoiceActivity main = CertJobs.openMain(backend);

        check();
        assertEquals(true, PrefsHelper.readPref(main, "personalCA", false));
        assertEquals(serial, PrefsHelper.readPref(main, "personalCASN", ""));

        // the certificate's record is deleted at the backend (as when it is revoked)
        JsonObject record = new JsonObject();
        // aid matches the userId the certificate's record was made for.
        record.addProperty("aid", "1002");
        record.addProperty("operateType", 1);
        CertJobs.post("BIZ.DELREMOTEMOBILECER", record);
        check();
        assertEquals(false, PrefsHelper.readPref(main, "personalCA", false));
        assertEquals("", PrefsHelper.readPref(main, "personalCASN", ""));
        // The SDK is set up again for this screen before it is asked for a certificate, so the
        // answer reflects the deleted key.
        CertManager.initInstances(main);
        assertNull(CertManager.certOper.exportUserCert());
    }

    /** The login screen's event for a user logging in again; waits until the check has ended. */
    private static void check() throws InterruptedException {
        // Kept so a new loading dialog can be told apart from an older one that is still reported
        // as the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        EventBus.getDefault().post(new TextHolder("deleteKey"), "deleteKey");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog loading = ShadowDialog.getLatestDialog();
        // A new dialog proves the event reached the main screen; waiting on a stale dialog could
        // pass at once.
        assertNotSame(before, loading);
        // The check is over once its loading dialog closes.
        CertJobs.await(() -> !loading.isShowing());
    }
}
