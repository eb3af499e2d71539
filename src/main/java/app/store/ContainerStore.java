/*
 * Persistence contract for three record kinds: the device row keyed by mKeyId, applications keyed
 * by appName, and containers keyed by the pair appName and containerName. Callers read whole
 * records, insert new ones and change individual status, upload, PIN and certificate flags.
 */
package app.store;

import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;

import java.util.List;

/**
 * The SDK's records of the device, its applications and containers (tables mkey_info,
 * application_info and container_info).
 */
public interface ContainerStore {
    MKeyInfo getMKeyInfo();

    long insertMKeyInfo(MKeyInfo info);

    boolean updateMKeyStatus(String mKeyId, int status);

    boolean updateDeviceUpload(String mKeyId, int isUpload);

    AppInfo getAppInfo(String appName);

    long insertApp(AppInfo info);

    boolean updateAppInfo(AppInfo info);

    boolean updateAppStatus(String appName, int status);

    boolean updateAppPinFlag(String appName, int isPinSet);

    boolean saveApplicationNo(String appName, int isUpload, String applicationNo);

    boolean storePin(String appName, String pin);

    int deleteApp(String appName);

    /**
     * In DefaultContainerStore this clears containers and applications together and leaves the
     * device row in place.
     */
    int deleteAll();

    boolean hasContainer(String appName, String containerName);

    ContainerInfo getContainerInfo(String appName, String containerName);

    List<ContainerInfo> getContainers(String appName);

    long insertContainer(ContainerInfo info);

    /**
     * In DefaultContainerStore, negative numbers and an empty threshold number leave those columns
     * as stored.
     */
    boolean updateCertInfo(String appName, String containerName, long certNo, int isCertExist, String thresholdNo);

    boolean updateCertChangeFlag(String appName, String containerName, int certChangeFlag);

    boolean updateCertState(String appName, String containerName, int isCertExist);

    boolean removeContainer(String appName, String containerName);

    int deleteContainers(String appName);
}
