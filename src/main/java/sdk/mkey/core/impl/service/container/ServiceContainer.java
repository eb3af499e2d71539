/*
 * Lazy registry of the SDK's objects: each getter builds its object on the first call, using the
 * stored context, and returns that same instance afterwards. All methods lock the same monitor,
 * and Java monitors are reentrant. So a constructor that calls another getter on the same thread
 * goes through instead of deadlocking. setContext should come first: objects built before it get a
 * null context, and objects built later keep whatever context was current then.
 */
package sdk.mkey.core.impl.service.container;

import android.content.Context;

import app.cert.CertApplyService;
import app.cert.PinManager;
import app.cert.SessionCipher;
import app.cert.SignService;
import app.cert.apply.CertApplier;
import app.cert.apply.DefaultLogRecorder;
import app.cert.apply.DefaultSessionCipher;
import app.cert.apply.PinHandler;
import app.cert.apply.SessionProxy;
import app.cert.apply.SignatureHandler;
import app.cert.sdk.core.base.cipher.api.PinCipher;
import app.core.CertNetClient;
import app.core.DefaultCertNetClient;
import app.device.CertExporter;
import app.device.CertParser;
import app.device.DefaultCertParser;
import app.device.DefaultDeviceDao;
import app.device.DeviceDao;
import app.device.SoftCertExporter;
import app.store.ContainerStore;
import app.store.DefaultContainerStore;
import app.store.DefaultKeyManager;
import app.store.KeyManager;
import sdk.internal.core.ops.impl.logic.manager.LogSink;

/**
 * Creates the SDK's services and back ends once each, when first asked for. The services' own
 * constructors ask for others, so every getter may be re-entered while another one runs.
 */
public class ServiceContainer {
    private Context context;
    /**
     * Guards initialize, so the back ends are built only on its first call.
     */
    private boolean initialized;

    private CertExporter certExporter;
    private ContainerStore containerStore;
    private CertParser certParser;
    private DeviceDao deviceDao;
    private CertNetClient certNetClient;
    private KeyManager keyManager;

    private PinManager pinManager;
    private CertApplyService certApplyService;
    private PinCipher pinCipher;
    private SessionCipher sessionCipher;
    private LogSink logSink;
    private SignService signService;

    /** Keeps the application context the services are built with. */
    public synchronized void setContext(Context context) {
        // A null context is ignored, and the previous one is kept.
        if (context != null) {
            // Replacing the context later does not rebuild objects already created; they keep the
            // old context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized Context getContext() {
        return context;
    }

    /** Creates the back ends; later calls do nothing. */
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        // The flag is set before building starts, so a constructor that re-enters initialize
        // returns at once instead of looping.
        initialized = true;
        // Only these six back ends are built eagerly; the service getters below stay lazy until
        // first asked for.
        getCertExporter();
        getContainerStore();
        getCertParser();
        getDeviceDao();
        getCertNetClient();
        getKeyManager();
    }

    public synchronized CertExporter getCertExporter() {
        // The check and the build both happen under the lock, so two threads can never create two
        // instances of the same object.
        if (certExporter == null) {
            certExporter = new SoftCertExporter(context);
        }
        return certExporter;
    }

    public synchronized ContainerStore getContainerStore() {
        if (containerStore == null) {
            containerStore = new DefaultContainerStore(context);
        }
        return containerStore;
    }

    public synchronized CertParser getCertParser() {
        if (certParser == null) {
            // DefaultCertParser, DefaultDeviceDao, DefaultKeyManager and the session objects are
            // built without a context, so setContext does not affect them.
            certParser = new DefaultCertParser();
        }
        return certParser;
    }

    public synchronized DeviceDao getDeviceDao() {
        if (deviceDao == null) {
            deviceDao = new DefaultDeviceDao();
        }
        return deviceDao;
    }

    public synchronized CertNetClient getCertNetClient() {
        if (certNetClient == null) {
            certNetClient = new DefaultCertNetClient(context);
        }
        return certNetClient;
    }

    public synchronized KeyManager getKeyManager() {
        if (keyManager == null) {
            keyManager = new DefaultKeyManager();
        }
        return keyManager;
    }

    public synchronized PinManager getPinManager() {
        if (pinManager == null) {
            pinManager = new PinHandler(context);
        }
        return pinManager;
    }

    public synchronized CertApplyService getSessionStore() {
        if (certApplyService == null) {
            certApplyService = new CertApplier(context);
        }
        return certApplyService;
    }

    public synchronized PinCipher getCodecService() {
        if (pinCipher == null) {
            pinCipher = new SessionProxy();
        }
        return pinCipher;
    }

    public synchronized SessionCipher getSessionCipher() {
        if (sessionCipher == null) {
            sessionCipher = new DefaultSessionCipher();
        }
        return sessionCipher;
    }

    public synchronized LogSink getSessionService() {
        if (logSink == null) {
            logSink = new DefaultLogRecorder();
        }
        return logSink;
    }

    public synchronized SignService getSignatureService() {
        if (signService == null) {
            signService = new SignatureHandler(context);
        }
        return signService;
    }
}
