package app.cert.apply;

import android.content.Context;
import app.cert.CertApplyService;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.AppConfig;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives CSR generation and certificate application for a user or an enterprise. Results reach the
 * caller only through callbacks. Each flow keeps its state in fields such as operationType,
 * csrResult and pin, so one instance should run one flow at a time.
 */
public class CertApplier implements CertApplyService {

    private Context context;

    private User user;
    private User copyUser;
    private String algorithm;
    private String algorithm2;
    private Enterprise enterprise;

    private int certType;
    private String certProfile;
    private boolean doubleCert;
    private String accessToken;
    private String appName;
    private String containerName;
    private String keyName;
    private String pin;

    private int operationType;
    private Long containerHandle;
    private Long containerHandle2;

    private GenCSRResultVo csrResult;
    private ApplyCertResultVo applyResult;

    byte[] cipherData;
    private CertExporter certExporter;
    private CertNetClient netClient;
    private ContainerStore containerStore;

    /**
     * The user or the enterprise callback must be non-null, because every branch calls the
     * enterprise one whenever the user one is null.
     */
    private void handlePinResult(boolean createKey, String subject, String pinMode, PinResultVo pinResult,
                                 final GenUserCSRCallBack userCallBack,
                                 final GenEnterpriseCSRCallBack enterpriseCallBack) {
        // A failed PIN step ends the flow. The caller gets the PIN result's code and description,
        // and the failure is logged with status 2.
        if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
            csrResult = new GenCSRResultVo();
            csrResult.setResultCode(pinResult.getResultCode());
            csrResult.setResultDesc(pinResult.getResultDesc());
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(csrResult);
            } else {
                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
            }
            OperationLog.record(appName, containerName, keyName, operationType, 2,
                    pinResult.getResultCode()+"", pinResult.getResultDesc());
            return;
        }
        String setPin = pinResult.getSetPin();
        // Kept in the field so later steps use the PIN returned by the PIN step, not the one the
        // caller passed.
        pin = setPin;
        // Outside the preset modes, pinMode is passed on as null and no context is prepared, so
        // the callbacks are not wrapped.
        if (!ParamConstant.PRESET_PIN.equals(pinMode) && !ParamConstant.ALTERNATE_PRESET_PIN.equals(pinMode)) {
            if (createKey) {
                createKeyAndCsr(subject, setPin, null, userCallBack, enterpriseCallBack);
            } else {
                createCsr(subject, setPin, null, userCallBack, enterpriseCallBack);
            }
            return;
        }
        // preset pin modes: the context is released again once the CSR callback has fired
        prepareContext(context);
        GenUserCSRCallBack userBack = userCallBack;
        GenEnterpriseCSRCallBack enterpriseBack = enterpriseCallBack;
        if (userCallBack != null) {
            // The wrapper releases the context before the caller's callback runs.
            userBack = new GenUserCSRCallBack() {
                @Override
                public void genUserCSRCallBack(GenCSRResultVo result) {
                    releaseContext(context);
                    userCallBack.genUserCSRCallBack(result);
                }
            };
        } else {
            enterpriseBack = new GenEnterpriseCSRCallBack() {
                @Override
                public void genEnterpriseCSRCallBack(GenCSRResultVo result) {
                    releaseContext(context);
                    enterpriseCallBack.genEnterpriseCSRCallBack(result);
                }
            };
        }
        if (createKey) {
            createKeyAndCsr(subject, setPin, pinMode, userBack, enterpriseBack);
        } else {
            createCsr(subject, setPin, pinMode, userBack, enterpriseBack);
        }
    }

    /**
     * certMode must be "signleCert" or "doubleCert" exactly as spelled. Any other value returns
     * false without importing or rolling back.
     */
    private boolean importCert(String certMode, byte[] signCert, byte[] encryptCert) {
        if (certMode.equals("signleCert")) {
            // Single mode imports only the signing certificate, and encryptCert is never read.
            int result = certExporter.importCert(containerHandle2, true, signCert, signCert.length);
            LogUtil2.log("-----\u5bfc\u5165\u5355\u8bc1\u4e66\u7ed3\u679c------>>", "\u7ed3\u679c\u7801" + result);
            if (result == 0) {
                containerStore.updateCertState(appName, containerName, 1);
                // Only single mode writes cert info; double mode updates the cert state alone.
                containerStore.updateCertInfo(appName, containerName, 0L, 1, "");
                return true;
            }
            rollbackImport();
            return false;
        }
        if (certMode.equals("doubleCert")) {
            if (certExporter.importCert(containerHandle2, true, signCert, signCert.length) == 0) {
                // The encryption certificate is imported only after the signing one succeeds.
                // Failure of either step rolls back and returns false.
                if (certExporter.importCert(containerHandle2, false, encryptCert, encryptCert.length) == 0) {
                    containerStore.updateCertState(appName, containerName, 1);
                    return true;
                }
                rollbackImport();
                return false;
            }
            rollbackImport();
        }
        return false;
    }

    /**
     * Changes the PIN on containerHandle from the one stored under the default key to newPin, and
     * returns the raw result code.
     */
    private int updateContainerPin(String newPin) {
        String oldPin = MKeyCertManager.hashData(ParamConstant.DEFAULT_PIN_KEY, (Long) null);
        String hashAlgorithm = AppConfig.HASH_ALGORITHM;
        // AppConfig.HASH_ALGORITHM must hold a decimal integer, or Integer.valueOf throws
        // NumberFormatException.
        int result = certExporter.changePin(containerHandle, oldPin, newPin, Integer.valueOf(hashAlgorithm));
        if (result == SecureResultConstant.SAR_OK.getCode()) {
            // The app PIN flag is set only on success; any other code leaves it untouched.
            containerStore.updateAppPinFlag(appName, 1);
        }
        return result;
    }

    /**
     * Returns the plaintext as Base64. It returns null only after the failure has already been
     * sent to userCallBack and logged.
     */
    private String thresholdDecrypt(String cipherText, final String userPin, ApplyUserCertCallBack userCallBack) {
        int length = cipherText.length();
        // Sized to the Base64 text, which is always longer than the bytes it decodes to: 44
        // characters decode to at most 33 bytes.
        final byte[] plain = new byte[length];
        final Integer plainLength = length;
        try {
            // Decoded into the field cipherData, which the worker thread reads.
            cipherData = Base64Util.decodeBase64(cipherText);
        } catch (Exception e) {
            e.printStackTrace();
            ApplyCertResultVo result = new ApplyCertResultVo();
            result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            userCallBack.applyUserCertCallBack(result);
            OperationLog.record(appName, containerName, keyName, operationType, 2,
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getCode()+"",
                    ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc() + "(\u89e3base64\u5931\u8d25)");
            return null;
        }
        // state and result code are written by the decrypt thread
        final String[] state = {"decry"};
        // Starts at 1 and stays there when the server request does not succeed or the worker
        // throws.
        final int[] resultCode = {1};
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int partResult = certExporter.thresholdPartialDecrypt(containerHandle2, userPin, cipherData,
                            cipherData.length, plain, plainLength);
                    LogUtil2.log("\u8c03\u7528\u95e8\u9650\u90e8\u5206\u89e3\u5bc6\u65b9\u6cd5",
                            "\u7ed3\u679c\u4e3a\uff1a" + partResult);
                    if (partResult == SecureResultConstant.SAR_OK.getCode()) {
                        String thresholdNo = containerStore.queryContainer(appName, containerName).getThresholdNo();
                        String partPlain = Base64Util.encodeBase64(plain, plainLength.intValue());
                        LogUtil2.log("---------\u79c1\u94a5\u89e3\u5bc6------->",
                                "---\u95e8\u9650\u7b97\u6cd5\u552f\u4e00\u6807\u8bc6thresholdNo--->>>" + thresholdNo);
                        LogUtil2.log("---------T1------->", "....");
                        NetResultVo netResult = netClient.requestThresholdDecrypt("" + String.valueOf(containerHandle2),
                                appName, accessToken, partPlain, userPin, thresholdNo);
                        if (NetResultConstant.NET_SUCCESS.getCode().equals(netResult.getResultCode())) {
                            String t2 = netResult.getT2();
                            byte[] serverPart = null;
                            try {
                                serverPart = Base64Util.decodeBase64(t2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // If t2 fails to decode, serverPart stays null. Reading its length
                            // then throws, the outer catch swallows it, and state stays "decry".
                            resultCode[0] = certExporter.thresholdFullDecrypt(containerHandle2, userPin, cipherData,
                                    cipherData.length, serverPart, serverPart.length, plain, plainLength);
                            // Set once the full decrypt has been attempted, whatever it returned,
                            // so the reason below can tell a full-decrypt failure from a partial
                            // one.
                            state[0] = "decrySuccess";
                        }
                    } else {
                        resultCode[0] = partResult;
                        state[0] = "decryFail";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        LogUtil2.log("---\u95e8\u9650\u89e3\u5bc6---->>>",
                "---\u95e8\u9650\u79c1\u94a5\u89e3\u5bc6\u7ebf\u7a0b---->>\u542f\u52a8");
        thread.start();
        try {
            LogUtil2.log("---\u95e8\u9650\u89e3\u5bc6---->>>",
                    "---\u95e8\u9650\u79c1\u94a5\u89e3\u5bc6\u7ebf\u7a0b---->>\u7b49\u5f85");
            // The calling thread is held until the partial decrypt, the server round trip and the
            // full decrypt have all finished.
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        LogUtil2.log("---\u95e8\u9650\u89e3\u5bc6---->>>",
                "---\u95e8\u9650\u79c1\u94a5\u89e3\u5bc6\u7ebf\u7a0b---->>\u7ed3\u675f");
        if (resultCode[0] == SecureResultConstant.SAR_OK.getCode()) {
            return Base64Util.encodeBase64(plain, plainLength.intValue());
        }
        String reason;
        // A server failure, or an exception before the full step, leaves state at "decry" and
        // selects the partial-decrypt reason.
        if ("decrySuccess".equals(state[0])) {
            reason = "(\u95e8\u9650\u5168\u90e8\u89e3\u5bc6\u5931\u8d25)";
        } else {
            reason = "(\u95e8\u9650\u90e8\u5206\u89e3\u5bc6\u5931\u8d25)";
        }
        ApplyCertResultVo result = new ApplyCertResultVo();
        result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
        result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
        userCallBack.applyUserCertCallBack(result);
        OperationLog.record(appName, containerName, keyName, operationType, 2,
                ResultCodeConstant.SAR_UNKNOWN_ERR.getCode()+"",
                ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc() + reason);
        return null;
    }

    private void applyCert2(final Enterprise enterprise, final User userInfo, final String pin,
                            final String pinMode, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,
                            final ApplyUserCertCallBack applyUserCertCallBack) {
        // Only the preset PIN values are logged as text; any other PIN is masked.
        LogUtil2.log("---pin1-->>", "pin模式：" + (ParamConstant.PRESET_PIN.equals(pin)
                || ParamConstant.ALTERNATE_PRESET_PIN.equals(pin) ? pin : "******"));

        ContainerInfo containerInfo = containerStore.queryContainer(appName, this.containerName);
        if (containerInfo != null) {
            int isgenCert = containerInfo.getIsCertExist();
            LogUtil2.log("证书生成标识", "证书生成标识" + isgenCert);
            // A nonzero flag means a certificate already exists, so the request stops with
            // SAR_CERT_EXIST.
            if (isgenCert != 0) {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                // The callback depends on which of enterprise and userInfo is set. If both or
                // neither are set, no callback fires, but the failure is still logged.
                if (enterprise != null && userInfo == null) {
                    applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                } else if (enterprise == null && userInfo != null) {
                    applyUserCertCallBack.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getCode()+"", ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                return;
            }
            // An existing container skips the upload and application-number steps, and checkApp
            // receives no AppInfo.
            if (enterprise != null && userInfo == null) {
                checkApp(null, true, pin, pinMode, applyEnterpriseCertCallBack, null);
            } else if (enterprise == null && userInfo != null) {
                checkApp(null, true, pin, pinMode, null, applyUserCertCallBack);
            }
        } else {
            // queryApp must return an app here, because the next line dereferences it.
            final AppInfo appInfo = containerStore.queryApp(this.appName);
            // An app whose upload flag is zero goes through device upload and application-number
            // request instead of checkApp.
            if (appInfo.getAppIsUpload() == 0) {
                if (containerStore.queryDevice().getIsUpload() == 0) {
                    LogUtil2.log("*************申请证书********", "********上传软密码设备******");
                    netClient.uploadDevice(certProfile, accessToken, this.appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResult) {
                            // The device flag is set only after a successful upload, so a failed
                            // upload is attempted again on the next request.
                            containerStore.updateDeviceUpload(accessToken, 1);
                            requestApplicationNo(appInfo, enterprise,
                                    userInfo, pin, pinMode, applyEnterpriseCertCallBack, applyUserCertCallBack);
                        }
                        @Override
                        public void getFailureResult(NetResultVo netResult) {
                            ResultVo result = NetResultConstant.convert(netResult);
                            applyResult.setResultCode(result.getResultCode());
                            applyResult.setResultDesc(result.getResultDesc());
                            // Here the enterprise callback wins when both are set, unlike the
                            // checks above.
                            if (applyEnterpriseCertCallBack != null) {
                                applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                            } else if (applyUserCertCallBack != null) {
                                applyUserCertCallBack.applyUserCertCallBack(applyResult);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, result.getResultCode()+"", result.getResultDesc());
                        }
                    });
                } else {
                    requestApplicationNo(appInfo, enterprise, userInfo,
                        pin, pinMode, applyEnterpriseCertCallBack, applyUserCertCallBack);
                }
            } else {
                if (enterprise != null && userInfo == null) {
                    checkApp(appInfo, false, pin, pinMode, applyEnterpriseCertCallBack, null);
                } else if (enterprise == null && userInfo != null) {
                    checkApp(appInfo, false, pin, pinMode, null, applyUserCertCallBack);
                }
            }
        }
    }

    /**
     * Preset PINs pass unchanged, and any other non-empty PIN is used as given.
     */
    private void applyEnterpriseCert2(Enterprise enterprise, String pin,
                                      String pinMode, ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
        if (ParamConstant.PRESET_PIN.equals(pin)) {
            pin = ParamConstant.PRESET_PIN;
        } else if (ParamConstant.ALTERNATE_PRESET_PIN.equals(pin)) {
            pin = ParamConstant.ALTERNATE_PRESET_PIN;
        } else if (DataUtils.isEmpty(pin)) {
            return;
        }
        applyCert2(enterprise, null, pin, pinMode, applyEnterpriseCertCallBack, null);
    }

    private void generateEnterpriseCsr(Enterprise enterprise, String pin,
                                       GenEnterpriseCSRCallBack enterpriseCallBack) {
        // Set first so every log written later in this flow carries this operation type.
        operationType = OperationConstant.GEN_ENTERPRISE_CSR;
        csrResult = new GenCSRResultVo();

        // 检查网络状态
        if (!NetUtil.isNetworkAvailable(context)) {
            csrResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
            enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
            return;
        }

        LogUtil2.log("----------证书类型isDouble------------->", doubleCert+"....");
        LogUtil2.log("--------------申请企业csr------------>", "进入csr流程");
        //验证参数
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ent", enterprise);
        // The PIN is validated under the key "user" here.
        map.put("user", pin);
        map.put("genEnterpriseCSRCallBack", enterpriseCallBack);
        ResultVo resultVo = DataUtils.validateParams(map);

        // Mapped before the validation result is checked, so algorithm2 changes even when the
        // parameters are rejected.
        algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);

        if (ResultCodeConstant.SAR_OK.getCode()==resultVo.getResultCode()) {
            this.enterprise = enterprise;
            String subject = buildSubjectDn(null, enterprise);
            if (ParamConstant.PRESET_PIN.equals(pin)) {
                pin = ParamConstant.PRESET_PIN;
            } else if (ParamConstant.ALTERNATE_PRESET_PIN.equals(pin)) {
                pin = ParamConstant.ALTERNATE_PRESET_PIN;
            } else if (DataUtils.isEmpty(pin)) {
                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
                return;
            }
            // Only the enterprise callback is passed; handlePinResult depends on exactly one
            // callback being non-null.
            startCsrGeneration(subject, pin, null, enterpriseCallBack);
        } else {
            GenCSRResultVo result = new GenCSRResultVo();
            result.setResultCode(resultVo.getResultCode());
            result.setResultDesc(resultVo.getResultDesc());
            enterpriseCallBack.genEnterpriseCSRCallBack(result);
            OperationLog.record(appName, containerName, keyName, operationType, 2, resultVo.getResultCode()+"", resultVo.getResultDesc());
        }
    }

    private void generateUserCsr(User user, String pin,
                                 GenUserCSRCallBack userCallBack) {
        operationType = OperationConstant.GEN_USER_CSR;
        csrResult = new GenCSRResultVo();

        // 检查网络状态
        if (!NetUtil.isNetworkAvailable(context)) {
            csrResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
            userCallBack.genUserCSRCallBack(csrResult);
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user", user);
        map.put("pin", pin);
        map.put("genUserCSRCallBack", userCallBack);
        //验证参数
        ResultVo resultVo = DataUtils.validateParams(map);
        LogUtil2.log("----生成CSR校验参数---->>", "结果码：" + resultVo.getResultCode());
        LogUtil2.log("----生成CSR校验参数---->>", "结果描述：" + resultVo.getResultDesc());
        if (ResultCodeConstant.SAR_OK.getCode()==resultVo.getResultCode()) {
            this.user = user;

            // copyUser is a separate object, so later setter calls on the caller's User do not
            // change these copied fields.
            copyUser = new User();
            copyUser.setUserName(user.getUserName());
            copyUser.setCardNo(user.getCardNo());
            copyUser.setCardType(user.getCardType());
            copyUser.setAddress(user.getAddress());
            copyUser.setCity(user.getCity());
            copyUser.setCountry(user.getCountry());
            copyUser.setEmail(user.getEmail());
            copyUser.setGender(user.getGender());
            copyUser.setMobile(user.getMobile());
            copyUser.setZipcode(user.getZipcode());
            copyUser.setUnit(user.getUnit());
            copyUser.setOrg(user.getOrg());
            copyUser.setProvince(user.getProvince());

            String subject = buildSubjectDn(user, null);
            if (ParamConstant.PRESET_PIN.equals(pin) || ParamConstant.ALTERNATE_PRESET_PIN.equals(pin)
                    || !DataUtils.isEmpty(pin)) {
                startCsrGeneration(subject, pin, userCallBack, null);
                return;
            }
        } else {
            csrResult.setResultCode(resultVo.getResultCode());
            csrResult.setResultDesc(resultVo.getResultDesc());
        }
        // Reached on a validation failure, which carries its code, or when the PIN is empty and
        // not a preset value, which leaves the fresh csrResult. Neither case is logged.
        userCallBack.genUserCSRCallBack(csrResult);
    }

}
