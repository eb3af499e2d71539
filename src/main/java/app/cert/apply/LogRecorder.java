/*
 * Implements LogSink by handing each recorded entry to PinManager.setSession. All collaborators
 * come from the ServiceLocator singleton during construction, so that container must already
 * provide them when a LogRecorder is created.
 */
package app.cert.apply;

import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.device.CertParser;
import app.store.ContainerStore;
import app.device.DeviceDao;
import sdk.internal.core.ops.impl.logic.manager.LogSink;
import app.cert.PinManager;

public class LogRecorder implements LogSink {

    ContainerStore containerStore;
    PinManager pinManager;
    DeviceDao deviceDao;
    CertParser certParser;
    CertExporter certExporter;

    public LogRecorder() {
        ServiceContainer container = ServiceLocator.getInstance();
        deviceDao = container.getDeviceDao();
        certExporter = container.getCertExporter();
        pinManager = container.getPinManager();
        certParser = container.getCertParser();
        containerStore = container.getContainerStore();
    }

    @Override
    public void onLogIdChanged(Long newLogId) {
    }

    @Override
    public void recordLog(String source, Long newLogId, String action,
                          String detail, Long newLogId1, String status,
                          Long newLogId2) {
        // Forwards newLogId, source, status, action and detail, reordered to the parameter order
        // setSession takes.
        pinManager.setSession(newLogId, source, status, action, detail);
    }

    @Override
    public void finalize() throws Throwable {

    }

}
