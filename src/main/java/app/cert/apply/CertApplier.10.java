package app.cert.apply;

import android.content.Context;
import app.cert.CertApplyService;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Per-operation state (pin, applyResult, algorithmType, containerName) lives in fields. The nested
 * callbacks read these fields when they run, not when they are created, so fields must not be
 * reused for another operation while one is still in flight.
 */
public class CertApplier implements CertApplyService {
    private String appName;
    private String containerName;
    private int certType;
    private User user;
    private Enterprise enterprise;
    private String accessToken;
    private Context context;
    private CertNetClient netClient;
    private CertParser certParser;
    private ContainerStore containerStore;
    private int operationType;
    private ApplyCertResultVo applyResult;
    private String keyName;
    private String pin;
    private String certApplyNo;
    private String algorithm;           // 算法
    private String algorithm2;
    private String certProfile;
    private int algkeyLen;
    private int algorithmType;          // 1:RSA，2:SM2，3:THRESHOLD
    private Long containerHandle2;

    /**
     * 变更证书的个人/企业信息：生成公钥结构体、提交变更、记录日志
     */
    private void updateCertInfo(final boolean isUser, final String certId, final long publicKeyId, final String sbjtInfo,
                                final UpdateUserInfoCallBack userCallBack, final UpdateEntInfoCallBack entCallBack) {

        // 算法类型转换
        algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
        // Maps the algorithm name to the numeric type sent to queryAlgorithmParams: RSA is 1, SM2
        // is 2, THRESHOLD is 3. Any other name leaves algorithmType at whatever value it already
        // held.
        if ("RSA".equals(algorithm2)) {
            algorithmType = 1;
        } else if ("SM2".equals(algorithm2)) {
            algorithmType = 2;
        } else if ("THRESHOLD".equals(algorithm2)) {
            algorithmType = 3;
        }

		/*
		 * 获取证书公钥相关参数（公钥结构体类型）
		 */
        netClient.queryAlgorithmParams(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo result) {
                // parseInt throws NumberFormatException if the blob type is null or not numeric.
                // Nothing here catches it, so no callback or operation log would follow.
                int blobType = Integer.parseInt(result.getPubKeyBlobType());
                                /*
                                 * 获取公钥结构体
                                 */
                String cn = "";
                // A subject DN is built only for blob type 2. Every other blob type sends an empty
                // cn to encodePublicKey.
                if (blobType == 2) {
                    if (isUser) {// 个人证书
                        cn = buildSubjectDn(user, null);
                    } else {// 企业证书
                        cn = buildSubjectDn(null, enterprise);
                    }
                }

                byte[] decodePubKey = null;
                try {
                    // If sbjtInfo is not valid Base64, the operation is reported as an update
                    // failure for the chosen kind. It returns before any key encoding or network
                    // call and leaves the container status unchanged.
                    decodePubKey = Base64Util.decodeBase64(sbjtInfo);
                } catch (Exception e) {
                    String retCode;
                    String retDesc;
                    if (isUser) {
                        // Codes are logged in hex text, so a code of 255 is written as "ff". The
                        // network-failure paths below log the decimal form instead
                        // (resultVo.getResultCode() + "").
                        retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                        retDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                    } else {
                        retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                        retDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                    }

                    if (isUser) {
                        userCallBack.updateUserInfoCallBack(applyResult);
                    } else {
                        entCallBack.updateEntInfoCallBack(applyResult);
                    }

                    // The log is written after the callback has been invoked. The 2 passed here is
                    // the same value used on every failure path in this class.
                    OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                    return;
                }
                int algorithmCode = AlgorithmConstant.getAlgorithmId(algorithm);
                // Uses containerHandle2 and the pin stored in the field, which applyCertAfterPin
                // sets once PIN entry succeeds.
                String publicKeyUnZipBase64 = certParser.encodePublicKey(containerHandle2, pin, blobType, decodePubKey,
                        decodePubKey.length, cn, algorithmCode, 1);

                LogUtil2.log("---变更证书用户信息--->>>", "---公钥结构体--->>>" + publicKeyUnZipBase64);
                // An empty encoding result is treated as a failure and handled in the else branch
                // below, with no network call made.
                if (!DataUtils.isEmpty(publicKeyUnZipBase64)) {
                                        /*
                                         * 开始变更证书信息
                                         */
                    if (isUser) {
                        // 提交个人证书信息变更
                        netClient.updateCertUser(publicKeyId, publicKeyUnZipBase64, certApplyNo, certProfile, user, "", accessToken, appName,
                                new NetResultCallBack() {

                                    @Override
                                    public void getSuccessResult(NetResultVo result) {
                                        // ASN1编码算法信息
                                        byte[] algOid = new byte[27];
                                        algOid[0] = 0x30;
                                        algOid[1] = 0x59;
                                        algOid[2] = 0x30;
                                        algOid[3] = 0x13;
                                        algOid[4] = 0x06;
                                        algOid[5] = 0x07;
                                        algOid[6] = 0x2a;
                                        algOid[7] = (byte) 0x86;
                                        algOid[8] = (byte) 0x48;
                                        algOid[9] = (byte) 0xce;
                                        algOid[10] = 0x3d;
                                        algOid[11] = 0x02;
                                        algOid[12] = 0x01;

                                        algOid[13] = 0x06;
                                        algOid[14] = 0x08;
                                        algOid[15] = 0x2a;
                                        algOid[16] = (byte) 0x81;
                                        algOid[17] = (byte) 0x1c;
                                        algOid[18] = (byte) 0xcf;
                                        algOid[19] = 0x55;
                                        algOid[20] = 0x01;
                                        algOid[21] = (byte) 0x82;
                                        algOid[22] = 0x2d;
                                        algOid[23] = 0x03;
                                        algOid[24] = 0x42;
                                        algOid[26] = 0x04;

                                        // The result is built from the original sbjtInfo text, not
                                        // from the bytes decoded earlier.
                                        String certB64 = Base64Util.encodeBase64(algOid) + sbjtInfo;

                                        /*
                                         * 处理变更结果、更新容器状态、记录日志
                                         */
                                        saveIssuedCert(result, pin, certId, certB64, new ApplyUserCertCallBack() {

                                            @Override
                                            public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                                                // This applyResult is the callback parameter and
                                                // shadows the field. On success the container is
                                                // marked STATUS_UPDATE_SUCCESS, and no operation log
                                                // is written in this branch.
                                                if (applyResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                                    // 保存标识
                                                    boolean result = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_SUCCESS);
                                                    // The application number is cleared in the result
                                                    // handed to the caller.
                                                    applyResult.setApplicationNo("");
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                } else {
                                                    // Any non-OK code from saveIssuedCert is replaced by
                                                    // the user-info update failure code. The original
                                                    // code is therefore not passed on.
                                                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                                    // 保存标识
                                                    boolean result = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                    String retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                                                    String retDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                                                    OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                                                }
                                                userCallBack.updateUserInfoCallBack(applyResult);
                                            }
                                        });
                                    }

                                    @Override
                                    public void getFailureResult(NetResultVo result) {
                                        // The submission failed: the server result is converted to
                                        // a local code and the container is marked
                                        // STATUS_UPDATE_FAILED. The caller is notified first and
                                        // the operation log is written afterwards.
                                        ResultVo resultVo = NetResultConstant.convert(result);
                                        applyResult.setResultCode(resultVo.getResultCode());
                                        applyResult.setResultDesc(resultVo.getResultDesc());
                                        String retCode = resultVo.getResultCode() + "";
                                        String retDesc = resultVo.getResultDesc();
                                        boolean updateResult = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);    // 记录变更失败
                                        LogUtil2.log("---保存标识---->>", "结果" + updateResult);
                                        userCallBack.updateUserInfoCallBack(applyResult);
                                        {
                                            OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                                        }
                                    }
                                });
                    } else {
                        // 提交企业证书信息变更
                        netClient.updateCertEnterprise(publicKeyId, publicKeyUnZipBase64, certApplyNo, certProfile, enterprise, "", accessToken, appName,
                                new NetResultCallBack() {

                                    @Override
                                    public void getSuccessResult(NetResultVo result) {
                                        // ASN1编码算法信息
                                        byte[] algOid = new byte[27];
                                        // Same fixed 27-byte prefix as in the user branch. Both
                                        // copies must change together.
                                        algOid[0] = 0x30;
                                        algOid[1] = 0x59;
                                        algOid[2] = 0x30;
                                        algOid[3] = 0x13;
                                        algOid[4] = 0x06;
                                        algOid[5] = 0x07;
                                        algOid[6] = 0x2a;
                                        algOid[7] = (byte) 0x86;
                                        algOid[8] = (byte) 0x48;
                                        algOid[9] = (byte) 0xce;
                                        algOid[10] = 0x3d;
                                        algOid[11] = 0x02;
                                        algOid[12] = 0x01;

                                        algOid[13] = 0x06;
                                        algOid[14] = 0x08;
                                        algOid[15] = 0x2a;
                                        algOid[16] = (byte) 0x81;
                                        algOid[17] = (byte) 0x1c;
                                        algOid[18] = (byte) 0xcf;
                                        algOid[19] = 0x55;
                                        algOid[20] = 0x01;
                                        algOid[21] = (byte) 0x82;
                                        algOid[22] = 0x2d;
                                        algOid[23] = 0x03;
                                        algOid[24] = 0x42;
                                        algOid[26] = 0x04;

                                        String certB64 = Base64Util.encodeBase64(algOid) + sbjtInfo;

                                        /*
                                         * 处理变更结果、更新容器状态、记录日志
                                         */
                                        saveIssuedCert(result, pin, certId, certB64, new ApplyUserCertCallBack() {

                                            @Override
                                            public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                                                if (applyResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                                    // 保存标识
                                                    boolean result = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_SUCCESS);
                                                    applyResult.setApplicationNo("");
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                } else {
                                                    // Any non-OK code is replaced by the enterprise-info
                                                    // update failure code.
                                                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                                    // 保存标识
                                                    boolean result = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                    String retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                                                    String retDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                                                    OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                                                }
                                                entCallBack.updateEntInfoCallBack(applyResult);
                                            }
                                        });
                                    }

                                    @Override
                                    public void getFailureResult(NetResultVo result) {
                                        // Enterprise submission failure: the result is converted,
                                        // the container is marked STATUS_UPDATE_FAILED, the caller
                                        // is notified, and the log is written after that.
                                        ResultVo resultVo = NetResultConstant.convert(result);
                                        applyResult.setResultCode(resultVo.getResultCode());
                                        applyResult.setResultDesc(resultVo.getResultDesc());
                                        String retCode = resultVo.getResultCode() + "";
                                        String retDesc = resultVo.getResultDesc();
                                        boolean updateResult = containerStore.updateStatus(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);    // 记录变更失败
                                        LogUtil2.log("---保存标识---->>", "结果" + updateResult);
                                        entCallBack.updateEntInfoCallBack(applyResult);
                                        {
                                            OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                                        }
                                    }
                                });
                    }
                } else {
                    // The encoding step produced nothing. Only a failure code is reported here and
                    // the container status is left unchanged.
                    String retCode;
                    String retDesc;
                    if (isUser) {
                        retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                        retDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                        userCallBack.updateUserInfoCallBack(applyResult);
                    } else {
                        retCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                        retDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                        entCallBack.updateEntInfoCallBack(applyResult);
                    }
                    OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                }
            }

            @Override
            public void getFailureResult(NetResultVo result) {
                // The algorithm parameter query failed. Unlike the later submission failures, this
                // path does not touch the container status.
                ResultVo resultVo = NetResultConstant.convert(result);
                applyResult.setResultCode(resultVo.getResultCode());
                applyResult.setResultDesc(resultVo.getResultDesc());
                String errCode = resultVo.getResultCode() + "";
                String errMsg = resultVo.getResultDesc();
                if (isUser) {
                    userCallBack.updateUserInfoCallBack(applyResult);
                } else {
                    entCallBack.updateEntInfoCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, errCode, errMsg);    // 写入操作日志
            }
        });
    }

    /**
     * pin码输入完毕执行方法
     */
    private void applyCertAfterPin(boolean isExistCert, final String certKind, PinResultVo result, final String containerName,
                                   final ApplyEnterpriseCertCallBack entCallBack, final ApplyUserCertCallBack userCallBack) {
        // Runs after PIN entry. Only a SAR_OK result stores the PIN in the field, where later
        // steps (key pair, cert fetch) read it. Any other result is returned to the caller as it
        // came.
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            pin = result.getSetPin();
        } else {
            applyResult.setResultCode(result.getResultCode());
            applyResult.setResultDesc(result.getResultDesc());
            // A null entCallBack selects the user flow throughout this method, so userCallBack
            // must then be non-null.
            if (entCallBack == null) {
                userCallBack.applyUserCertCallBack(applyResult);
            } else {
                entCallBack.applyEnterpriseCertCallBack(applyResult);
            }
            // Logs the containerName field, not the containerName parameter passed to this method.
            OperationLog.record(appName, this.containerName, keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());    // 写入操作日志
            return;
        }

        final ApplyUserCertCallBack nextCallBack;
        // New and reset applications show a progress dialog. Each completion path in this branch
        // wraps the caller's callback so the dialog is dismissed before the caller sees the
        // result.
        if (ParamConstant.APPLY_KIND_NEW.equals(certKind) || ParamConstant.APPLY_KIND_RESET.equals(certKind)) {

            showProgress(context);

            // 判断容器是否已经存在
            if (!isExistCert) {
                LogUtil2.log("---申请个人证书--->>>", "容器不存在，创建容器");
                if (entCallBack == null) {
                    // Only one of the two callbacks is wrapped. The other is passed as received,
                    // so a null entCallBack stays null.
                    createContainer(certKind, containerName, entCallBack, new ApplyUserCertCallBack() {

                        @Override
                        public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                            dismissProcessDialog(context);
                            userCallBack.applyUserCertCallBack(applyResult);
                        }
                    });
                } else {
                    createContainer(certKind, containerName, new ApplyEnterpriseCertCallBack() {
                        @Override
                        public void applyEnterpriseCertCallBack(ApplyCertResultVo applyResult) {
                            dismissProcessDialog(context);
                            entCallBack.applyEnterpriseCertCallBack(applyResult);
                        }
                    }, userCallBack);
                }
                // The container was missing, so creation takes over the rest of the flow and
                // fetchUserCert is skipped.
                return;
            } else {
                LogUtil2.log("---申请个人证书--->>>", "容器存在，生成密钥对");
                nextCallBack = new ApplyUserCertCallBack() {

                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                        // Only SAR_CERT_NOT_EXIST from the cert lookup leads to key pair
                        // generation. Every other code, including SAR_OK, is returned to the
                        // caller unchanged.
                        if (applyResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {

                            if (entCallBack == null) {
                                startKeyPairApply(pin, certKind, containerName, entCallBack, new ApplyUserCertCallBack() {

                                    @Override
                                    public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                                        dismissProcessDialog(context);
                                        userCallBack.applyUserCertCallBack(applyResult);
                                    }
                                });
                            } else {
                                startKeyPairApply(pin, certKind, containerName, new ApplyEnterpriseCertCallBack() {

                                    @Override
                                    public void applyEnterpriseCertCallBack(ApplyCertResultVo applyResult) {
                                        dismissProcessDialog(context);
                                        entCallBack.applyEnterpriseCertCallBack(applyResult);
                                    }
                                }, userCallBack);
                            }
                        } else {
                            if (entCallBack == null) {
                                userCallBack.applyUserCertCallBack(applyResult);
                            } else {
                                entCallBack.applyEnterpriseCertCallBack(applyResult);
                            }
                        }
                    }
                };
            }
        } else {
            // Other application kinds show no progress dialog. A missing container again hands
            // over to createContainer and skips the lookup.
            if (!isExistCert) {
                createContainer(pin, containerName, entCallBack, userCallBack);
                return;
            }
            nextCallBack = new ApplyUserCertCallBack() {

                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                    if (applyResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                        // The kind passed on is always APPLY_KIND_REAPPLY here, whatever certKind
                        // was given.
                        startKeyPairApply(pin, ParamConstant.APPLY_KIND_REAPPLY, containerName, entCallBack, userCallBack);
                    } else {
                        if (entCallBack == null) {
                            userCallBack.applyUserCertCallBack(applyResult);
                        } else {
                            entCallBack.applyEnterpriseCertCallBack(applyResult);
                        }
                    }
                }
            };
        }
        // Reached only when the container exists. The existing cert is looked up first, and
        // nextCallBack decides from the lookup result whether to generate a key pair.
        fetchUserCert(pin, certKind, nextCallBack);
    }

}
