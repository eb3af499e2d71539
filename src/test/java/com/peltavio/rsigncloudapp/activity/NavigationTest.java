/*
 * Checks moves between screens with BackendRule's waitFor, click and shown helpers instead of
 * idling the looper by hand. The agreement test opens ApplyActivity on its agreement page, taps
 * agree, and waits for the face step to be added. The My-tab test signs in as the admin with
 * personalCA set. For each fragment row it waits until the screen is visible, presses back and
 * waits until it is gone, so every row starts from the bare main screen. The last two rows start
 * activities and are checked through the intent they record.
 */
package com.peltavio.rsigncloudapp.activity;

import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_MOBILE;
import static com.peltavio.rsigncloudapp.server.BackendRule.ADMIN_PASSWORD;
import static com.peltavio.rsigncloudapp.server.BackendRule.click;
import static com.peltavio.rsigncloudapp.server.BackendRule.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.AboutFragment;
import com.peltavio.rsigncloudapp.fragment.AgreementFragmnent;
import com.peltavio.rsigncloudapp.fragment.FaceRecognitionFragment;
import com.peltavio.rsigncloudapp.fragment.HistoryFragment;
import com.peltavio.rsigncloudapp.fragment.PersonalCertificateFragment;
import com.peltavio.rsigncloudapp.fragment.SealViewFragment;
import com.peltavio.rsigncloudapp.fragment.UserProtocolFragment;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.util.PrefsHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Screen-to-screen steps: the apply flow moves on by the event its agreement screen posts, and
 * each row of the My tab opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void agreementLeadsToTheFaceStep() {
        // Stored before the screen opens, so the value is in place when the agreement moves the
        // flow on.
        PrefsHelper.writePref(backend.context(), "authStatus", "0");
        ApplyActivity apply = backend.open(ApplyActivity.class, "Apply", "agree");
        AgreementFragmnent agreement = apply.findFragment(AgreementFragmnent.class);
        agreement.getView().findViewById(R.id.tvAgree).performClick();
        backend.waitFor("the face step", () -> apply.findFragment(FaceRecognitionFragment.class) != null);
        // The agreement stays in the host, hidden under the face step, rather than being removed.
        assertTrue(agreement.isHidden());
    }

    @Test
    public void myTabRowsOpenTheirScreens() {
        backend.signIn(ADMIN_MOBILE, ADMIN_PASSWORD);
        PrefsHelper.writePref(backend.context(), "personalCA", true);
        ChoiceActivity main = backend.openMain();
        opens(main, R.id.rl_see, SealViewFragment.class);
        opens(main, R.id.rl_shield, PersonalCertificateFragment.class);
        opens(main, R.id.rl_history, HistoryFragment.class);
        opens(main, R.id.rl_userProtocol, UserProtocolFragment.class);
        opens(main, R.id.rl_about, AboutFragment.class);

        // These two rows start activities instead of fragments, so the started intent is checked
        // rather than a shown screen.
        click(main, R.id.rl_commonProblem);
        assertEquals(CommonPromblemActivity.class.getName(), nextActivity(main));
        click(main, R.id.rl_sealAuthorization);
        assertEquals(AuthorizationActivity.class.getName(), nextActivity(main));
    }

    /** Taps a row, sees its screen over the main one, and goes back. */
    private void opens(ChoiceActivity main, int row, Class<? extends Fragment> screen) {
        click(main, row);
        // Null is checked first, because until the row's transaction runs shown finds nothing.
        backend.waitFor(screen.getSimpleName(), () -> shown(main, screen) != null && shown(main, screen).isVisible());
        main.onBackPressed();
        // Waiting until the fragment is gone keeps the next row from being tapped while this one
        // is still on top.
        backend.waitFor("the main screen again", () -> shown(main, screen) == null);
    }

    private static String nextActivity(ChoiceActivity main) {
        // Removes the recorded intent, so the second row's check sees only its own.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull(next);
        return next.getComponent().getClassName();
    }
}
