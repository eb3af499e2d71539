package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.CertificatePasswordFragment;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.ForgetThePasswordFragment;
import com.peltavio.rsigncloudapp.message.DataWrapperA;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.PrefsHelper;
import com.peltavio.rsigncloudapp.server.BackendRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/**
 * The certificate PIN, changed from the security settings with the old PIN, and set anew after a
 * forgotten PIN once the face check has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificatePinTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Before
    public void signInWithACertificate() throws Exception {
        backend.signIn("13800000002", "Staff123");
        CertificateApplicationActivityTest.apply(backend, "112233");
    }

    @After
    public void deleteKeys() throws InterruptedException {
        CertJobs.deleteKeys();
    }

    @Test
    public void thePinIsChangedWithTheOldPin() throws Exception {
        ApplyActivity settings = openSecuritySettings();
        View screen = settings.findFragment(CertificatePasswordFragment.class).getView();

        change(screen, "654321", "445566", R.id.tv_change_password);
        CertJobs.await(() -> "旧密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        change(screen, "112233", "445566", R.id.tv_change_password);
        CertJobs.await(settings::isFinishing);
        assertEquals("手机证书密码更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("445566", PrefsHelper.readPref(settings, "pin", ""));
        CertManager.initInstances(settings);
        assertTrue(CertManager.verifyExchangeCert(settings, "445566"));
    }

    @Test
    public void aForgottenPinIsSetAnewAfterTheFaceCheck() throws Exception {
        ApplyActivity settings = openSecuritySettings();
        settings.findFragment(CertificatePasswordFragment.class).getView().findViewById(R.id.tv_forget_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(settings.findFragment(FaceRecognitionFragment.class));
        // the face check passed: its screen opens the reset of the certificate PIN (type "0")
        EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("0")), "Apply");
        shadowOf(Looper.getMainLooper()).idle();
        View screen = settings.findFragment(ForgetThePasswordFragment.class).getView();

        change(screen, null, "778899", R.id.tv_change_password);
        CertJobs.await(settings::isFinishing);
        assertEquals("手机证书密码更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("778899", PrefsHelper.readPref(settings, "pin", ""));
        CertManager.initInstances(settings);
        assertTrue(CertManager.verifyExchangeCert(settings, "778899"));
    }

    /** Turned at the new PIN, the reset screen keeps its type and sets the PIN. */
    @Test
    public void aTurnedPinResetStillSetsThePin() throws Exception {
        ApplyActivity settings = openSecuritySettings();
        EventBus.getDefault().post(new DataWrapperA(ForgetThePasswordFragment.newInstance("0")), "Apply");
        shadowOf(Looper.getMainLooper()).idle();
        ApplyActivity turned = backend.recreate(settings);

        change(turned.findFragment(ForgetThePasswordFragment.class).getView(), null, "778899", R.id.tv_change_password);
        CertJobs.await(turned::isFinishing);
        assertEquals("778899", PrefsHelper.readPref(turned, "pin", ""));
    }

    /** The security settings as the My screen opens them, on their certificate PIN page. */
    private ApplyActivity openSecuritySettings() {
        Intent intent = new Intent(CertJobs.app(), ApplyActivity.class).putExtra("Apply", "security");
        ApplyActivity settings = backend.open(ApplyActivity.class, intent);
        settings.findViewById(R.id.rl_certificate_password).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void change(View screen, String oldPin, String newPin, int button) {
        if (oldPin != null) {
            ((TextView) screen.findViewById(R.id.et_old_password)).setText(oldPin);
        }
        ((TextView) screen.findViewById(R.id.et_new_password)).setText(newPin);
        ((TextView) screen.findViewById(R.id.et_confirm_password)).setText(newPin);
        screen.findViewById(button).performClick();
    }
}
