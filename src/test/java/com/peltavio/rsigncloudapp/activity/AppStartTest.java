package com.peltavio.rsigncloudapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.fragment.HomeFragment;
import com.peltavio.rsigncloudapp.fragment.MainFragment;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.webSocket.JWebSocketClientService;
import com.peltavio.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app as Android starts it: the launcher asks for consent on first run, then the main screen
 * shows its tabs and initialises the key SDK.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start().useForApp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchReachesTheMainScreenWithItsTabs() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.findViewById(R.id.confirm_button).performClick();
        assertTrue(welcome.isFinishing());

        Intent next = shadowOf(welcome).getNextStartedActivity();
        bindServicesAsAndroidWould();
        CertManager.certOper = null;
        assertEquals(ChoiceActivity.class.getName(), next.getComponent().getClassName());
        ChoiceActivity choice = Robolectric.buildActivity(ChoiceActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MainFragment main = choice.findFragment(MainFragment.class);
        assertNotNull(main);
        assertTrue(main.isVisible());
        HomeFragment home = main.findChildFragment(HomeFragment.class);
        assertTrue(home.isVisible());
        // The key SDK's initialize, started by the main screen, answered it: the screen then set up
        // the certificate operator.
        assertNotNull(CertManager.certOper);
    }

    /** Robolectric creates no service on bindService: hand the activity the push service's binder. */
    static void bindServicesAsAndroidWould() {
        JWebSocketClientService service = Robolectric.setupService(JWebSocketClientService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), JWebSocketClientService.class),
                service.onBind(new Intent()));
    }
}
