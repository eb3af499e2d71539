/*
 * Declares every request the SDK sends to the CA platform: application checks and device upload,
 * certificate apply and fetch, reapply, update, extension, status change, whitelist and auth code,
 * and the threshold PIN, decrypt and sign exchanges. Methods with a NetResultCallBack return void
 * and deliver the platform's answer to it. Only modifyPin, requestThresholdDecrypt,
 * requestThresholdSign and thresholdSign return a NetResultVo directly. User and enterprise forms
 * of one request are separate methods, with their parameters in different orders.
 */
package app.core;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

/**
 * Client of the CA platform. Each request answers through the callback, or returns the answer
 * when it has no callback.
 */
public interface CertNetClient {
    void verifyApplication(String businessNo, String businessUserName, String appToken, NetResultCallBack callBack);

    void queryAppState(String businessNo, String mKeyId, String appName, NetResultCallBack callBack);

    void uploadDevice(String businessNo, String mKeyId, String appName, NetResultCallBack callBack);

    void fetchApplicationNo(String keyName, String certProfile, String mKeyId, String appName, NetResultCallBack callBack);

    void queryPubKeyBlobType(String certApplyNo, String certProfile, int algorithmType, int keyLength,
                             NetResultCallBack callBack);

    void sendUserCertApply(User user, String containerName, int algorithmType, int doubleCert, String mKeyId,
                           String appName, String certApplyNo, String pubKeyStruct, String certProfile, int certType,
                           String remark, NetResultCallBack callBack);

    /**
     * Unlike sendUserCertApply, pubKeyStruct comes second, before containerName, and algorithmType
     * is a String rather than an int. Swapping two String arguments here still compiles.
     */
    void sendEnterpriseCertApply(Enterprise enterprise, String pubKeyStruct, String containerName, String algorithmType,
                                 int doubleCert, String mKeyId, String appName, String certApplyNo, String certProfile,
                                 int certType, String remark, NetResultCallBack callBack);

    /**
     * Takes the number as applicationNo, while most other requests call it certApplyNo.
     */
    void fetchCertByAppNo(String certProfile, String applicationNo, String containerName, NetResultCallBack callBack);

    void submitEnvelope(String encKey, String type, String publicKey, String keyDigest, NetResultCallBack callBack);

    /**
     * holder is an Object, so one method serves both holder kinds; DefaultCertNetClient names it
     * enterprise when it is an Enterprise and user otherwise.
     */
    void requestKeyPair(Object holder, String containerName, int algorithmType, String mKeyId, String appName,
                        String certProfile, String certApplyNo, int doubleCert, NetResultCallBack callBack);

    void fetchCertOwner(String appName, String mKeyId, String containerName, String certApplyNo, String certProfile,
                        long certNo, NetResultCallBack callBack);

    void submitUserReapply(String pin, String pubKeyStruct, String certApplyNo, String certProfile, User user,
                           String mKeyId, String appName, String containerName, String signCert,
                           NetResultCallBack callBack);

    void submitEnterpriseReapply(String pin, String pubKeyStruct, String certApplyNo, String certProfile,
                                 Enterprise enterprise, String mKeyId, String appName, String containerName,
                                 String signCert, NetResultCallBack callBack);

    /**
     * signCert comes right after the holder here, while in submitUserReapply it comes last, after
     * containerName.
     */
    void updateCertUser(long certNo, String pubKeyStruct, String certApplyNo, String certProfile, User user,
                        String signCert, String mKeyId, String appName, NetResultCallBack callBack);

    void updateCertEnterprise(long certNo, String pubKeyStruct, String certApplyNo, String certProfile,
                              Enterprise enterprise, String signCert, String mKeyId, String appName,
                              NetResultCallBack callBack);

    void requestCertUpdate(long certNo, String pubKeyStruct, int certType, String certApplyNo, String certProfile,
                           String kind, String mKeyId, String appName, NetResultCallBack callBack);

    /**
     * Takes the container handle as a String, whereas the device API works with Long handles.
     */
    void requestThresholdParam(String containerHandle, String appName, String mKeyId, String data, String pin,
                               NetResultCallBack callBack);

    void delayCert(long certNo, int month, String certApplyNo, String certProfile, String pin, String mKeyId,
                   String appName, NetResultCallBack callBack);

    void updateStatus(String containerName, String appName, String mKeyId, long certNo, String certApplyNo,
                      String certProfile, int certStatus, NetResultCallBack callBack);

    /**
     * Needs an authCode; sendAuthCode takes the same profile and phone without one.
     */
    void checkWhiteList(String certProfile, String phone, String authCode, NetResultCallBack callBack);

    void sendAuthCode(String certProfile, String phone, NetResultCallBack callBack);

    /**
     * The synchronous threshold and PIN requests carry thresholdNo explicitly and hand the
     * NetResultVo back to the caller instead of a callback.
     */
    NetResultVo modifyPin(String certName, String appName, String containerName, String thresholdNo, String oldPin,
                          String newPin);

    NetResultVo requestThresholdDecrypt(String containerHandle, String appName, String containerName, String data,
                                        String pin, String thresholdNo);

    NetResultVo requestThresholdSign(String deviceId, String containerName, String userData, String partialSignature,
                                     String digest, String pin, String thresholdNo);

    NetResultVo thresholdSign(String businessNo, String applicationNo, String deviceId, String signData, String appName);
}
