/*
 * Applies for a certificate through CertPlatformTest, starts the SDK's asynchronous signing and
 * works the PIN screen it launches. A wrong PIN must leave a failure toast, no result and the
 * screen still open. The right PIN must give exactly one successful result and a finishing screen.
 * The local server is started before and stopped after each test, and the key is deleted at the
 * end.
 */
package com.renlelio.mkey.sof.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.peltavio.rsigncloudapp.R;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.server.StandInServer;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.SignResultVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.core.CertPlatformTest;
import app.core.CertPlatformTest.Screen;
import app.core.service.locator.ServiceLocator;

/**
 * The app's certificate screens are not built yet, so a plain test screen implementing the SDK's
 * callbacks drives the SDK; the SDK's asynchronous P7 signing asks for the PIN on its own screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InputPinActivityTest {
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
    public void signingTakesThePinFromTheScreenAndAWrongPinIsRefused() throws Exception {
        Screen screen = new Screen(RuntimeEnvironment.getApplication());
        CertPlatformTest.applyForCertificate(screen);

        List<SignResultVo> signed = new ArrayList<>();
        // the SDK's services outlive a test's application: the PIN screen starts from this screen
        ServiceLocator.getInstance().getPinManager().setContext(screen);
        // The callback adds every result to signed, so its size shows how many times signing
        // answered.
        ServiceLocator.getInstance().getSignatureService().signDataAsyncMode3("login token", signed::add);
        // Signing only starts the PIN activity; Robolectric does not launch it, so the test builds
        // it from that intent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InputPinActivity.class.getName(), started.getComponent().getClassName());
        InputPinActivity pinScreen = Robolectric.buildActivity(InputPinActivity.class, started).setup().get();
        EditText pin = pinScreen.findViewById(R.id.mkey_pin);

        pin.setText("999999");
        pinScreen.findViewById(R.id.mkey_pin_ok).performClick();
        // The toast text is the assertion message, so a failure shows what was displayed.
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getDesc()));
        // A refused PIN must not answer the callback at all.
        assertTrue(signed.isEmpty());
        assertFalse(pinScreen.isFinishing());

        pin.setText("112233");
        pinScreen.findViewById(R.id.mkey_pin_ok).performClick();
        // The right PIN answers once, during the click, with code 0.
        assertEquals(1, signed.size());
        assertEquals(signed.get(0).getResultDesc(), 0, signed.get(0).getResultCode());
        assertNotNull(signed.get(0).getSignData());
        assertTrue(pinScreen.isFinishing());

        // the SDK keeps its key across tests: leave it without a certificate
        assertTrue(CertManager.deleteKey(screen));
    }
}
