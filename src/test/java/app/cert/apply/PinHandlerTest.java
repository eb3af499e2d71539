/*
 * Robolectric tests of PIN handling: the PIN hash helper, the countdown of remaining tries, a PIN
 * change, and the lock after too many wrong tries and its expiry. Each test gets the
 * ServiceContainer for the test application and creates an application on the CertExporter under
 * its own name and id. It then binds the PinManager to that application with setSession and drives
 * verifyPin.
 */
package app.cert.apply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import app.cert.PinManager;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;

import com.renlelio.mkey.sof.constant.KeyConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;

import org.bouncycastle.crypto.digests.SM3Digest;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import sdk.mkey.core.impl.service.container.ServiceContainer;

@RunWith(RobolectricTestRunner.class)
public class PinHandlerTest {

    @Test
    public void hashDataIsTheDeviceSm3DigestInBase64() {
        // Called only for its side effect of setting up the locator; the returned container is not
        // used.
        ServiceLocator.forContext(RuntimeEnvironment.getApplication());
        // An SM3 digest is 32 bytes long. 15 is the length of the input string, so the whole
        // string is hashed.
        byte[] sm3 = new byte[32];
        SM3Digest digest = new SM3Digest();
        digest.update("B000003111SM2_1".getBytes(), 0, 15);
        digest.doFinal(sm3, 0);
        // hashData returns the Base64 digest with every slash removed, which the expected value
        // reproduces.
        String expected = Base64.encodeToString(sm3, Base64.NO_WRAP).replace("/", "");
        assertEquals(expected, MKeyCertManager.hashData("B000003111SM2_1", null));
    }

    @Test
    public void wrongPinCountsDownAndTheChangedPinVerifies() {
        ServiceContainer container = ServiceLocator.forContext(RuntimeEnvironment.getApplication());
        CertExporter device = container.getCertExporter();
        Long app = Long.valueOf(5000);
        // The application is created with the hash of the default PIN, not the PIN itself. The 6
        // matches the six remaining tries that the correct PIN reports further down.
        assertEquals(0, device.createApplication("pin-app", MKeyCertManager.hashData(KeyConstant.DEFAULT_PIN, null),
                6, 16, app));
        PinManager pins = container.getPinManager();
        pins.setSession(app, "pin-app", "user", "SM2_1", "cert");

        PinResultVo wrong = pins.verifyPin("999999", 0);
        assertEquals(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getCode(), wrong.getResultCode());
        // The description ends with the count of tries left: 5 after the first wrong PIN, 4 after
        // the second.
        assertTrue(wrong.getResultDesc(), wrong.getResultDesc().endsWith("还可输入5次"));
        assertTrue(pins.verifyPin("999998", 0).getResultDesc().endsWith("还可输入4次"));

        // The change succeeds with the default PIN as the old PIN even after two failures, and
        // getSetPin returns the hash of the new PIN.
        PinResultVo changed = pins.changePinByThreshold("pin-app", app, "cert", "SM2_1", "", KeyConstant.DEFAULT_PIN, "135790");
        assertEquals(ResultCodeConstant.SAR_OK.getDesc(), changed.getResultDesc());
        assertEquals(MKeyCertManager.hashData("135790", null), changed.getSetPin());

        PinResultVo ok = pins.verifyPin("135790", 0);
        assertEquals(0, ok.getResultCode());
        // A correct PIN resets the count to the full 6, and the old PIN no longer verifies.
        assertEquals(Integer.valueOf(6), ok.getRemainRetryCount());
        assertEquals(ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getCode(), pins.verifyPin(KeyConstant.DEFAULT_PIN, 0).getResultCode());
    }

    @Test
    public void sixWrongPinsLockTheApplicationUntilADayHasPassed() {
        ServiceContainer container = ServiceLocator.forContext(RuntimeEnvironment.getApplication());
        Long app = Long.valueOf(5100);
        container.getCertExporter().createApplication("lock-app", MKeyCertManager.hashData(KeyConstant.DEFAULT_PIN, null),
                6, 16, app);
        AppInfo row = new AppInfo();
        row.setAppName("lock-app");
        // An AppInfo row is stored so that the store has a place for the lock time read below.
        container.getContainerStore().insertApp(row);
        PinManager pins = container.getPinManager();
        pins.setSession(app, "lock-app", "user", "SM2_1", "cert");

        for (int i = 0; i < 5; i++) {
            pins.verifyPin("999999", 0);
        }
        // The sixth wrong try in a row locks the application instead of counting down further.
        PinResultVo locked = pins.verifyPin("999999", 0);
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getCode(), locked.getResultCode());
        String lockTime = container.getContainerStore().getAppInfo("lock-app").getPinLockTimeST();
        // The lock time is kept as 14 digits, in the yyyyMMddHHmmss form.
        assertEquals(14, lockTime.length());
        // still locked for the right PIN within the day
        assertEquals(ResultCodeConstant.SAR_PIN_LOCKED.getCode(), pins.verifyPin(KeyConstant.DEFAULT_PIN, 0).getResultCode());

        AppInfo stored = container.getContainerStore().getAppInfo("lock-app");
        // 90,000,000 ms is 25 hours, so this moves the lock time back by more than a day.
        stored.setPinLockTimeST(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - 90_000_000L)));
        container.getContainerStore().updateAppInfo(stored);
        // After that, the right PIN is accepted and the lock time is cleared to an empty string.
        assertEquals(0, pins.verifyPin(KeyConstant.DEFAULT_PIN, 0).getResultCode());
        assertEquals("", container.getContainerStore().getAppInfo("lock-app").getPinLockTimeST());
    }
}
