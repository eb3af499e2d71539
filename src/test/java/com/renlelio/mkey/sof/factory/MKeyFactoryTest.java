/*
 * Drives one MKeyWithPin from MKeyFactory with no active network. initialize reports its result to
 * the context when that context implements InitializeCallBack. A certificate query on a key with
 * no certificate returns null and leaves an error code on the key. setContext is called before
 * each step on the same mKey.
 */
package com.renlelio.mkey.sof.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.ConnectivityManager;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MKeyFactoryTest {

    /** A screen that hears the initialize result, as the app's activities do. */
    static class Screen extends ContextWrapper implements InitializeCallBack {
        /**
         * Every initialize answer, in arrival order.
         */
        final List<ResultVo> results = new ArrayList<>();

        Screen(Context base) {
            super(base);
        }

        @Override
        public void initializeCallBack(ResultVo resultVo) {
            results.add(resultVo);
        }
    }

    @Test
    public void initializeAnswersTheScreenAndAMissingCertificateIsReported() {
        Context app = RuntimeEnvironment.getApplication();
        // With no active network, initialize is still expected to answer success.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Screen screen = new Screen(app);
        MKeyWithPin mKey = MKeyFactory.getMKeyWithPinInstance();

        mKey.setContext(screen).initialize("222", "YOUR_BUSI_NO", "signature");
        assertEquals(1, screen.results.size());
        assertEquals("成功", screen.results.get(0).getResultDesc());

        // no certificate applied for yet: the code the screens answer by deleting the key
        CertOperWithPin certOper = mKey.setContext(screen).getCertOperInstance("B000003", "111", "SM2_1", 256, true);
        assertNull(certOper.setContext(screen).getCertInfo(12));
        // The code is read from mKey after the certOper call, so the failure is visible through
        // the key's last error.
        assertEquals(184549420, mKey.getLastError().getResultCode());
        assertTrue(mKey.setContext(screen).deleteKey());

        // a context that is no callback gets no call and no error
        mKey.setContext(app).initialize("222", "YOUR_BUSI_NO", "signature");
        // Without a callback, the result is readable only through getLastError.
        assertEquals("成功", mKey.getLastError().getResultDesc());
    }
}
