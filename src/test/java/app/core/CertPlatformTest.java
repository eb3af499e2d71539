/*
 * End-to-end Robolectric test of the certificate flow against a local server that is started
 * before each test and stopped after it. The key is initialized, a personal certificate is applied
 * for, and its fields are read back through CertManager. The SDK answers through callbacks from
 * other threads, so Screen records each answer in a list and await runs the main looper until an
 * answer arrives.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.google.gson.Gson;
import com.peltavio.rsigncloudapp.Info.EffectiveTimeDataInfo;
import com.peltavio.rsigncloudapp.util.CertManager;
import com.peltavio.rsigncloudapp.util.CertParser;
import com.peltavio.rsigncloudapp.util.RequestUtils;
import com.peltavio.server.StandInServer;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

import org.bouncycastle.asn1.x509.Certificate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CertPlatformTest {

    /** A screen that hears the SDK's answers, as the certificate screens do. */
    public static class Screen extends ContextWrapper implements InitializeCallBack, ApplyUserCertCallBack {
        /**
         * One entry per callback, in the order they arrive; the helpers read element 0.
         */
        final List<ResultVo> initialized = new ArrayList<>();
        final List<ApplyCertResultVo> applied = new ArrayList<>();

        public Screen(Context base) {
            super(base);
        }

        @Override
        public void initializeCallBack(ResultVo resultVo) {
            initialized.add(resultVo);
        }

        @Override
        public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
            applied.add(resultVo);
        }
    }

    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start().useForApp();
    }

    @After
    public void stopServer() {
        // Stopped after each test, so the next test starts with a fresh server.
        server.stop();
    }

    /** Runs the main looper until the condition holds (the platform answers on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 20 ms, about 20 seconds in all. Each round runs the main looper's
        // pending tasks, so callbacks posted there are delivered.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A condition that is still false after the last round fails the test here.
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Initializes the key and applies for a personal certificate with the PIN 112233 through
     * CertManager, as the certificate screens do; the certificate's result.
     */
    public static ApplyCertResultVo applyForCertificate(Screen screen) throws InterruptedException {
        CertManager.initMKey();
        CertManager.initBusinessUser222(screen);
        await(() -> !screen.initialized.isEmpty());
        // Result code 0 means success; the apply step below runs only after it.
        assertEquals(0, screen.initialized.get(0).getResultCode());

        CertManager.initInstances(screen);
        // Gson's lenient parsing accepts the unquoted keys and single-quoted values; operationType
        // and certificateType are passed on as they are given.
        EffectiveTimeDataInfo apply = new Gson().fromJson("{operation:[{operationType:'1',certificateType:'1',"
                + "idCard:'110101199003071234',name:'张三',beginTime:'2026-01-01',endTime:'2027-01-01'}]}",
                EffectiveTimeDataInfo.class);
        // The PIN given here is the one that verifyExchangeCert checks later.
        CertManager.processSingleOperation(screen, "112233", apply);
        await(() -> !screen.applied.isEmpty());
        ApplyCertResultVo result = screen.applied.get(0);
        assertEquals(result.getResultDesc(), 0, result.getResultCode());
        // the screens take the instances again once the certificate is there
        CertManager.initInstances(screen);
        return result;
    }

    @Test
    public void personalSm2CertificateIsIssuedByThePlatformAndRead() throws Exception {
        Screen screen = new Screen(RuntimeEnvironment.getApplication());
        ApplyCertResultVo result = applyForCertificate(screen);
        assertNotNull(result.getSignCert());

        // getCertInfo takes a field number. As the assertions here read them, 2 is the holder's
        // name, 3 the serial in hexadecimal, and 11 and 12 the start and end of validity.
        assertEquals("张三", CertManager.certOper.getCertInfo(2));
        // the holder's name in the platform's extension, as the screens read it
        assertEquals("张三", CertParser.extractCertName(CertManager.certOper.exportUserCert()));
        // The serial is read straight from the DER certificate the platform returned, so this
        // checks the SDK's hex serial against the one actually issued.
        BigInteger serial = Certificate.getInstance(Base64.getDecoder().decode(result.getSignCert()))
                .getSerialNumber().getValue();
        assertEquals(serial, new BigInteger(CertManager.certOper.getCertInfo(3), 16));
        String notBefore = CertManager.certOper.getCertInfo(11);
        String notAfter = CertManager.certOper.getCertInfo(12);
        // 365 days from 2026-01-01 to 2027-01-01
        assertEquals(365, RequestUtils.daysBetween(notBefore, notAfter));
        // the encryption key arrived in its envelope: what its certificate encrypts, the PIN decrypts
        assertTrue(CertManager.verifyExchangeCert(screen, "112233"));

        // the SDK keeps its key across tests: leave it without a certificate
        assertTrue(CertManager.deleteKey(screen));
    }
}
