/*
 * Implements CertNetClient as thin requests to the CA platform. Every method packs its arguments
 * into a name/value map with params, then hands the map and an operation name either to post, for
 * callback requests, or to send, for synchronous ones. The operation name is the same string as
 * the method name. Both helpers resolve the address through AppConfig.getServerUrl and pass the
 * one Context from the constructor to the token variant of NetUtil. The class keeps no other
 * state, and each map is built fresh per call.
 */
package app.core;

import android.content.Context;

import com.renlelio.mkey.sof.constant.AppConfig;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The CA platform client over NetUtil: each operation posts its parameters, named as here, to the
 * platform address of AppConfig followed by the operation's name.
 */
public class DefaultCertNetClient implements CertNetClient {
    /**
     * Passed unchanged to every NetUtil call; it is set once in the constructor and never
     * replaced.
     */
    private final Context context;

    public DefaultCertNetClient(Context context) {
        this.context = context;
    }

    /** The parameters as name/value pairs; absent values are left out. */
    private static Map<String, Object> params(Object... pairs) {
        // Reads names at even indexes and values at odd ones. For example, params("a", "x", "b",
        // null, "c", 3) yields {a=x, c=3}, so a null value drops its name entirely rather than
        // sending an empty entry.
        Map<String, Object> params = new HashMap<>();
        // The count must be even: an odd count makes pairs[i + 1] throw
        // ArrayIndexOutOfBoundsException, and a name that is not a String throws
        // ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                // A name given twice keeps its last non-null value, since HashMap.put replaces the
                // earlier one; the map keeps no insertion order.
                params.put((String) pairs[i], pairs[i + 1]);
            }
        }
        return params;
    }

    private void post(String operation, Map<String, Object> params, NetResultCallBack callBack) {
        // Returns nothing; the answer reaches the caller only through callBack, which NetUtil
        // receives unchanged.
        NetUtil.requestAsyncWithToken(context, AppConfig.getServerUrl(operation), params, callBack);
    }

    private NetResultVo send(String operation, Map<String, Object> params) {
        // Returns NetUtil's result as is, with no check for a null or failed NetResultVo.
        return NetUtil.requestSyncWithToken(context, AppConfig.getServerUrl(operation), params);
    }

    @Override
    public void verifyApplication(String businessNo, String businessUserName, String appToken, NetResultCallBack callBack) {
        // Each String left null here is omitted from the request, so the platform sees it as
        // absent rather than empty.
        post("verifyApplication", params("businessNo", businessNo, "businessUserName", businessUserName,
                "appToken", appToken), callBack);
    }

    @Override
    public void queryAppState(String businessNo, String mKeyId, String appName, NetResultCallBack callBack) {
        post("queryAppState", params("businessNo", businessNo, "mKeyId", mKeyId, "appName", appName), callBack);
    }

    @Override
    public void uploadDevice(String businessNo, String mKeyId, String appName, NetResultCallBack callBack) {
        post("uploadDevice", params("businessNo", businessNo, "mKeyId", mKeyId, "appName", appName), callBack);
    }

    @Override
    public void fetchApplicationNo(String keyName, String certProfile, String mKeyId, String appName,
                                   NetResultCallBack callBack) {
        post("fetchApplicationNo", params("keyName", keyName, "certProfile", certProfile, "mKeyId", mKeyId,
                "appName", appName), callBack);
    }

    @Override
    public void queryPubKeyBlobType(String certApplyNo, String certProfile, int algorithmType, int keyLength,
                                    NetResultCallBack callBack) {
        // algorithmType and keyLength are ints boxed by the varargs call, so they are never null
        // and are always sent; keyLength 2048 goes as Integer 2048.
        post("queryPubKeyBlobType", params("certApplyNo", certApplyNo, "certProfile", certProfile,
                "algorithmType", algorithmType, "keyLength", keyLength), callBack);
    }

    @Override
    public void sendUserCertApply(User user, String containerName, int algorithmType, int doubleCert, String mKeyId,
                                  String appName, String certApplyNo, String pubKeyStruct, String certProfile,
                                  int certType, String remark, NetResultCallBack callBack) {
        // The User object goes into the map as is, and NetUtil decides how it is encoded. remark
        // is dropped when null, while the int fields always go.
        post("sendUserCertApply", params("user", user, "containerName", containerName, "algorithmType", algorithmType,
                "doubleCert", doubleCert, "mKeyId", mKeyId, "appName", appName, "certApplyNo", certApplyNo,
                "pubKeyStruct", pubKeyStruct, "certProfile", certProfile, "certType", certType,
                "remark", remark), callBack);
    }

    @Override
    public void sendEnterpriseCertApply(Enterprise enterprise, String pubKeyStruct, String containerName,
                                        String algorithmType, int doubleCert, String mKeyId, String appName,
                                        String certApplyNo, String certProfile, int certType, String remark,
                                        NetResultCallBack callBack) {
        // Here algorithmType is a String, so unlike in the user request it is left out when null.
        post("sendEnterpriseCertApply", params("enterprise", enterprise, "pubKeyStruct", pubKeyStruct,
                "containerName", containerName, "algorithmType", algorithmType, "doubleCert", doubleCert,
                "mKeyId", mKeyId, "appName", appName, "certApplyNo", certApplyNo, "certProfile", certProfile,
                "certType", certType, "remark", remark), callBack);
    }

    @Override
    public void fetchCertByAppNo(String certProfile, String applicationNo, String containerName,
                                 NetResultCallBack callBack) {
        // The number is sent under applicationNo, not certApplyNo as in the apply requests;
        // changing either name changes what the platform receives.
        post("fetchCertByAppNo", params("certProfile", certProfile, "applicationNo", applicationNo,
                "containerName", containerName), callBack);
    }

    @Override
    public void submitEnvelope(String encKey, String type, String publicKey, String keyDigest,
                               NetResultCallBack callBack) {
        post("submitEnvelope", params("encKey", encKey, "type", type, "publicKey", publicKey,
                "keyDigest", keyDigest), callBack);
    }

    @Override
    public void requestKeyPair(Object holder, String containerName, int algorithmType, String mKeyId, String appName,
                               String certProfile, String certApplyNo, int doubleCert, NetResultCallBack callBack) {
        // The key follows the holder's runtime type: an Enterprise goes as enterprise, and a User
        // or any other object as user. A null holder is dropped like any null value.
        post("requestKeyPair", params(holder instanceof Enterprise ? "enterprise" : "user", holder,
                "containerName", containerName, "algorithmType", algorithmType, "mKeyId", mKeyId, "appName", appName,
                "certProfile", certProfile, "certApplyNo", certApplyNo, "doubleCert", doubleCert), callBack);
    }

    @Override
    public void fetchCertOwner(String appName, String mKeyId, String containerName, String certApplyNo,
                               String certProfile, long certNo, NetResultCallBack callBack) {
        // certNo is a long boxed to Long, so it is always sent, even when it is 0.
        post("fetchCertOwner", params("appName", appName, "mKeyId", mKeyId, "containerName", containerName,
                "certApplyNo", certApplyNo, "certProfile", certProfile, "certNo", certNo), callBack);
    }

    @Override
    public void submitUserReapply(String pin, String pubKeyStruct, String certApplyNo, String certProfile, User user,
                                  String mKeyId, String appName, String containerName, String signCert,
                                  NetResultCallBack callBack) {
        // Sends the same field names as the enterprise reapply, with user in place of enterprise;
        // signCert is dropped when null.
        post("submitUserReapply", params("pubKeyStruct", pubKeyStruct, "certApplyNo", certApplyNo,
                "certProfile", certProfile, "user", user, "mKeyId", mKeyId, "appName", appName,
                "containerName", containerName, "signCert", signCert), callBack);
    }

    @Override
    public void submitEnterpriseReapply(String pin, String pubKeyStruct, String certApplyNo, String certProfile,
                                        Enterprise enterprise, String mKeyId, String appName, String containerName,
                                        String signCert, NetResultCallBack callBack) {
        post("submitEnterpriseReapply", params("pubKeyStruct", pubKeyStruct, "certApplyNo", certApplyNo,
                "certProfile", certProfile, "enterprise", enterprise, "mKeyId", mKeyId, "appName", appName,
                "containerName", containerName, "signCert", signCert), callBack);
    }

    @Override
    public void updateCertUser(long certNo, String pubKeyStruct, String certApplyNo, String certProfile, User user,
                               String signCert, String mKeyId, String appName, NetResultCallBack callBack) {
        // The order of the pairs has no effect on the request, because the map keeps none.
        post("updateCertUser", params("certNo", certNo, "pubKeyStruct", pubKeyStruct, "certApplyNo", certApplyNo,
                "certProfile", certProfile, "user", user, "signCert", signCert, "mKeyId", mKeyId,
                "appName", appName), callBack);
    }

    @Override
    public void updateCertEnterprise(long certNo, String pubKeyStruct, String certApplyNo, String certProfile,
                                     Enterprise enterprise, String signCert, String mKeyId, String appName,
                                     NetResultCallBack callBack) {
        post("updateCertEnterprise", params("certNo", certNo, "pubKeyStruct", pubKeyStruct,
                "certApplyNo", certApplyNo, "certProfile", certProfile, "enterprise", enterprise,
                "signCert", signCert, "mKeyId", mKeyId, "appName", appName), callBack);
    }

    @Override
    public void requestCertUpdate(long certNo, String pubKeyStruct, int certType, String certApplyNo,
                                  String certProfile, String kind, String mKeyId, String appName,
                                  NetResultCallBack callBack) {
        // kind is a String sent as is, while certType and certNo always go.
        post("requestCertUpdate", params("certNo", certNo, "pubKeyStruct", pubKeyStruct, "certType", certType,
                "certApplyNo", certApplyNo, "certProfile", certProfile, "kind", kind, "mKeyId", mKeyId,
                "appName", appName), callBack);
    }

    @Override
    public void requestThresholdParam(String containerHandle, String appName, String mKeyId, String data, String pin,
                                      NetResultCallBack callBack) {
        post("requestThresholdParam", params("containerHandle", containerHandle, "appName", appName,
                "mKeyId", mKeyId, "data", data), callBack);
    }

    @Override
    public void delayCert(long certNo, int month, String certApplyNo, String certProfile, String pin, String mKeyId,
                          String appName, NetResultCallBack callBack) {
        // month is sent as a boxed Integer, so 0 or a negative month still reaches the platform
        // unchanged.
        post("delayCert", params("certNo", certNo, "month", month, "certApplyNo", certApplyNo,
                "certProfile", certProfile, "mKeyId", mKeyId, "appName", appName), callBack);
    }

    @Override
    public void updateStatus(String containerName, String appName, String mKeyId, long certNo, String certApplyNo,
                             String certProfile, int certStatus, NetResultCallBack callBack) {
        // certStatus is an int here and is therefore always present.
        post("updateStatus", params("containerName", containerName, "appName", appName, "mKeyId", mKeyId,
                "certNo", certNo, "certApplyNo", certApplyNo, "certProfile", certProfile, "certStatus", certStatus),
                callBack);
    }

    @Override
    public void checkWhiteList(String certProfile, String phone, String authCode, NetResultCallBack callBack) {
        // With authCode null, only certProfile and phone are sent, so the request differs from
        // sendAuthCode only in its operation name.
        post("checkWhiteList", params("certProfile", certProfile, "phone", phone, "authCode", authCode), callBack);
    }

    @Override
    public void sendAuthCode(String certProfile, String phone, NetResultCallBack callBack) {
        post("sendAuthCode", params("certProfile", certProfile, "phone", phone), callBack);
    }

    @Override
    public NetResultVo modifyPin(String certName, String appName, String containerName, String thresholdNo,
                                 String oldPin, String newPin) {
        // The result comes back from send rather than through a callback; both PINs go into the
        // map when they are non-null.
        return send("modifyPin", params("certName", certName, "appName", appName, "containerName", containerName,
                "thresholdNo", thresholdNo, "oldPin", oldPin, "newPin", newPin));
    }

    @Override
    public NetResultVo requestThresholdDecrypt(String containerHandle, String appName, String containerName,
                                               String data, String pin, String thresholdNo) {
        // containerHandle is sent as the String it is given, next to thresholdNo.
        return send("requestThresholdDecrypt", params("containerHandle", containerHandle, "appName", appName,
                "containerName", containerName, "data", data, "thresholdNo", thresholdNo));
    }

    @Override
    public NetResultVo requestThresholdSign(String deviceId, String containerName, String userData,
                                            String partialSignature, String digest, String pin, String thresholdNo) {
        // Sends the partialSignature and digest together with thresholdNo; null entries are left
        // out, as everywhere else.
        return send("requestThresholdSign", params("deviceId", deviceId, "containerName", containerName,
                "userData", userData, "partialSignature", partialSignature, "digest", digest,
                "thresholdNo", thresholdNo));
    }

    @Override
    public NetResultVo thresholdSign(String businessNo, String applicationNo, String deviceId, String signData,
                                     String appName) {
        // Uses applicationNo, like fetchCertByAppNo, and businessNo, like verifyApplication.
        return send("thresholdSign", params("businessNo", businessNo, "applicationNo", applicationNo,
                "deviceId", deviceId, "signData", signData, "appName", appName));
    }
}
