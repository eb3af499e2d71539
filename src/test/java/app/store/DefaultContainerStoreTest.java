/*
 * Drives AppStateHandler against the ContainerStore taken from ServiceLocator, with Robolectric
 * reporting no network. A first initialize stores an application record under a name derived from
 * the app id, and a second finds and opens it. Container certificate fields are then updated in
 * two steps. deleteKey must remove the containers while the application record stays readable.
 */
package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import app.cert.apply.AppStateHandler;
import app.cert.apply.MKeyCertManager;
import app.core.service.locator.ServiceLocator;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.ResultVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultContainerStoreTest {

    @Test
    public void offlineInitializeStoresTheApplicationAndDeleteKeyRecreatesIt() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes the device look offline, which is the path this test covers.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ContainerStore store = ServiceLocator.forContext(context).getContainerStore();
        List<ResultVo> results = new ArrayList<>();

        // The result is read right after the call, so the callback must run before initialize
        // returns or get(0) throws.
        new AppStateHandler(context).initialize("333", "B000003", "token", results::add);
        assertEquals(0, results.get(0).getResultCode());
        // The store keys the application by hashData of the app id, so the test derives the same
        // name to find it.
        String appName = MKeyCertManager.hashData("333", null);
        AppInfo app = store.getAppInfo(appName);
        assertEquals("B000003", app.getBusinessNo());
        // A freshly stored application has no PIN yet.
        assertEquals(0, app.getIsPinSet());
        assertNotNull(store.getMKeyInfo().getmKeyId());

        // a second start finds the stored application and opens it
        AppStateHandler manager = new AppStateHandler(context);
        manager.initialize("333", "B000003", "token", results::add);
        assertEquals(0, results.get(1).getResultCode());

        ContainerInfo container = new ContainerInfo();
        container.setAppName(appName);
        container.setContainerName("c1");
        store.insertContainer(container);
        assertTrue(store.updateCertInfo(appName, "c1", 42L, 1, ""));
        assertEquals(42L, store.getContainerInfo(appName, "c1").getCertNo());
        // Passing -1 for the certificate number and type is expected to leave the stored 42 in
        // place while the threshold number is replaced with "T-9".
        assertTrue(store.updateCertInfo(appName, "c1", -1L, -1, "T-9"));
        assertEquals(42L, store.getContainerInfo(appName, "c1").getCertNo());
        assertEquals("T-9", store.getContainerInfo(appName, "c1").getThresholdNo());

        // After deleting the key the container is gone, yet the application record is still found
        // with its business number.
        assertTrue(manager.deleteKey());
        assertFalse(store.hasContainer(appName, "c1"));
        assertEquals("B000003", store.getAppInfo(appName).getBusinessNo());
    }
}
