package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.base.FragmentTabAdapter;
import com.peltavio.rsigncloudapp.fragment.ApplicationSceneFragment;
import com.peltavio.rsigncloudapp.fragment.GuideFragment;
import com.peltavio.rsigncloudapp.fragment.HomeFragment;
import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.server.BackendRule;
import com.peltavio.rsigncloudapp.service.PushMessageReceiver;
import com.peltavio.rsigncloudapp.util.CertManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as Android starts it: the launcher asks for consent on first run, then the main screen
 * shows its tabs and initialises the key SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule
    public final BackendRule backend = new BackendRule();

    @Test
    public void launchReachesTheMainScreenWithItsTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(backend.context(), WelcomeActivity.class);
        WelcomeActivity welcome = backend.open(WelcomeActivity.class, launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.confirm_button).performClick();
        assertTrue(welcome.isFinishing());

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        backend.bindPushService();
        CertManager.certOper = null;
        ChoiceActivity choice = backend.open(ChoiceActivity.class, next);

        MainFragment main = choice.findFragment(MainFragment.class);
        assertTrue(main.isVisible());
        assertTrue(main.findChildFragment(HomeFragment.class).isVisible());
        // each tab's title names its page: the guide first, then the application scenes
        PagerAdapter pages = ((ViewPager) main.findChildFragment(HomeFragment.class).getView().findViewById(R.id.vp)).getAdapter();
        assertEquals("手机证申请指南", pages.getPageTitle(0));
        assertTrue(((FragmentTabAdapter) pages).getItem(0) instanceof GuideFragment);
        assertEquals("应用场景", pages.getPageTitle(1));
        assertTrue(((FragmentTabAdapter) pages).getItem(1) instanceof ApplicationSceneFragment);
        // The key SDK's initialize, started by the main screen, answers it from the platform: the
        // screen then sets up the certificate operator.
        backend.waitFor("the certificate operator", () -> CertManager.certOper != null);
    }

    /** Opened by another app with extras but no KEY, the main screen shows as on a plain launch. */
    @Test
    public void aLaunchWithOtherExtrasShowsTheMainScreen() {
        backend.bindPushService();
        ChoiceActivity choice = backend.open(ChoiceActivity.class, "from", "notification");
        assertTrue(choice.findFragment(MainFragment.class).isVisible());
    }

    /** Closed, the main screen lets go of the push service and of its receiver. */
    @Test
    public void aClosedMainScreenReleasesThePushService() {
        ChoiceActivity choice = backend.openMain();
        backend.close(choice);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        assertTrue(app.getBoundServiceConnections().isEmpty());
        assertTrue(app.getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof PushMessageReceiver));
    }
}
