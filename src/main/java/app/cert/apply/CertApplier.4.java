package app.cert.apply;

import app.cert.CertApplyService;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_APPLY_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_DELAY_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_UNKNOWN_ERR;

/**
 * Holds per-request state in fields (applyResult, certNo, containerName, keyName, errorCode) that
 * the network callbacks read and write after the starting call has returned. Whatever one apply
 * leaves in these fields is still there for the next apply on the same instance.
 */
public class CertApplier implements CertApplyService {

    private ApplyCertResultVo applyResult;
    private CertNetClient netClient;
    private int operationType;
    private ContainerStore containerStore;
    private int certUsage;
    private String errorCode;
    private String errorDesc;
    private CertParser certParser;
    private int algkeyLen;
    private String appName;
    private String containerName;
    private String keyName;
    private Long containerHandle2;
    private CertExporter certExporter;
    private boolean doubleCert;
    private String algorithm;
    private String algorithm2;
    private int algorithmType;
    private String certProfile;
    /**
     * Stays -1 until a server reply carries a non-empty certNo. saveApplyResult receives -1 if no
     * reply ever did.
     */
    private long certNo = -1;

    /**
     * 先获取公钥结构类型，组装公钥结构体后按个人或企业提交证书申请，申请成功后保存下发的证书。
     */
    private void submitCertApply(final Enterprise enterprise, final User user, final String container, final String keyName, final String str_plain_text, final String applyNo, final int o_key_type, final int certType, final String o_ext_infos,
                                 final String appName, final String o_authority_id, final String str_sn_cut_param, final int algkeyLen, final String str_remark, final ApplyEnterpriseCertCallBack onApply1,
                                 final ApplyUserCertCallBack onApply) {
        // The key length sent here is the field this.algkeyLen. The later user or enterprise
        // submission sends the algkeyLen parameter instead, so the two can differ.
        netClient.postApplyRequest(o_authority_id,
                str_sn_cut_param, o_key_type, this.algkeyLen, new NetResultCallBack() {

                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();

                        ResultVo vo = NetResultConstant.convert(netResultVo);

                        applyCertResultVo.setResultCode(vo.getResultCode());
                        applyCertResultVo.setResultDesc(vo.getResultDesc());

                        // A null user callback selects the enterprise callback. Callers must
                        // supply exactly one of the two callbacks, or this line throws.
                        if (onApply == null) {
                            onApply1.applyEnterpriseCertCallBack(applyCertResultVo);
                        } else {
                            onApply.applyUserCertCallBack(applyCertResultVo);
                        }

                        // The operation log always gets SAR_CERT_APPLY_FAILED here, while the
                        // caller receives the code converted from the server result.
                        OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, 2, SAR_CERT_APPLY_FAILED.getCode() + "", SAR_CERT_APPLY_FAILED.getDesc());
                    }

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        LogUtil2.log("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultCode());
                        LogUtil2.log("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultDesc());

                        byte[] pubKeyBlob = null;
                        String subjectInfo;
                        String subject;
                        // The subject is built from the user when a user callback exists,
                        // otherwise from the enterprise. This mirrors the callback choice above.
                        if (onApply != null) {
                            subject = buildSubjectDn(user,null);
                        } else {
                            subject = buildSubjectDn(null,enterprise);
                        }

                        try {
                            pubKeyBlob = Base64Util.decodeBase64(str_plain_text);
                        } catch (Exception e) {
                        }

                        // getPubKeyBlobType must be a decimal integer string. Otherwise
                        // Integer.parseInt throws inside this callback and no apply callback is
                        // invoked.
                        subjectInfo = certParser.buildPubKeyStruct(containerHandle2,
                                container, Integer.parseInt(netResultVo.getPubKeyBlobType()), pubKeyBlob, pubKeyBlob.length, subject,
                                AlgorithmConstant.getAlgorithmId(algorithm), 0);

                        LogUtil2.log("----申请证书--->>>", "公钥体结构：" + subjectInfo);

                        // Exactly one of enterprise and user must be non-null. If both are set or
                        // both are null, nothing is submitted and neither callback fires.
                        if (enterprise == null && user != null) {
                            netClient.sendUserCertApply(user, applyNo, o_key_type, certType, o_ext_infos, appName, o_authority_id,
                                    subjectInfo, str_sn_cut_param, algkeyLen, str_remark, new NetResultCallBack() {
                                        @Override
                                        public void getSuccessResult(NetResultVo netResultVo) {
                                            saveIssuedCert(netResultVo, container, keyName, str_plain_text, new ApplyUserCertCallBack() {
                                                @Override
                                                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                                                    // Any non-OK result from saveIssuedCert reaches the
                                                    // caller as SAR_CERT_APPLY_FAILED. The specific code
                                                    // it carried is overwritten.
                                                    if (applyCertResultVo.getResultCode() != SAR_OK.getCode()) {
                                                        applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                                        applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());

                                                        OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, 2, SAR_CERT_APPLY_FAILED.getCode() + "", SAR_CERT_APPLY_FAILED.getDesc());
                                                    }
                                                    onApply.applyUserCertCallBack(applyCertResultVo);

                                                }
                                            });

                                        }

                                        @Override
                                        public void getFailureResult(NetResultVo netResultVo) {
                                            certUsage = 2;
                                            // This log code is hexadecimal, for example
                                            // Integer.toString(255, 16) gives "ff". The other
                                            // failure paths log the decimal code.
                                            errorCode = Integer.toString(SAR_CERT_APPLY_FAILED.getCode(), 16);
                                            errorDesc = SAR_CERT_APPLY_FAILED.getDesc();

                                            LogUtil2.log("------申请证书失败-1---->>", "结果：" + netResultVo.getResultCode());
                                            ResultVo vo = NetResultConstant.convert(netResultVo);

                                            // This writes into the shared applyResult field rather
                                            // than a new object, so applyResult must already be
                                            // set when this runs.
                                            applyResult.setResultCode(vo.getResultCode());
                                            applyResult.setResultDesc(vo.getResultDesc());

                                            LogUtil2.log("------申请证书失败-2---->>", "结果：" + vo.getResultDesc());
                                            onApply.applyUserCertCallBack(applyResult);

                                            OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, certUsage, errorCode, errorDesc);
                                        }

                                    });
                        } else if (enterprise != null && user == null) {
                            // The enterprise request takes the key type as a String, while the
                            // user request takes it as an int.
                            netClient.sendEnterpriseCertApply(enterprise, subjectInfo, applyNo, String.valueOf(o_key_type), certType, o_ext_infos, appName, o_authority_id, str_sn_cut_param, algkeyLen, str_remark, new NetResultCallBack() {
                                @Override
                                public void getFailureResult(NetResultVo netResultVo) {
                                    ResultVo vo = NetResultConstant.convert(netResultVo);

                                    applyResult.setResultCode(vo.getResultCode());
                                    applyResult.setResultDesc(vo.getResultDesc());

                                    onApply1.applyEnterpriseCertCallBack(applyResult);

                                    OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, 2, vo.getResultCode() + "", vo.getResultDesc());
                                }

                                @Override
                                public void getSuccessResult(NetResultVo netResultVo) {
                                    saveIssuedCert(netResultVo, container, keyName, str_plain_text, new ApplyUserCertCallBack() {
                                        @Override
                                        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                                            if (applyCertResultVo.getResultCode() != SAR_OK.getCode()) {
                                                applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                                applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());

                                                OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, 2, SAR_CERT_APPLY_FAILED.getCode() + "", SAR_CERT_APPLY_FAILED.getDesc());
                                            }
                                            onApply1.applyEnterpriseCertCallBack(applyCertResultVo);
                                        }
                                    });
                                }
                            });
                        }

                    }

                });
    }

    private void applyEnterpriseCert(Enterprise enterprise,
                                     String str_app_id, String str_access_token, ApplyEnterpriseCertCallBack onApply) {

        // algorithmType is set to 3 before the app id check, so the field changes even when the
        // method returns early.
        algorithmType = 3;

        // A known app id and any other non-empty id lead to the same call. Only a null or empty id
        // stops here, and it does so without calling onApply.
        if (ParamConstant.ALLOWED_APP_ID.equals(str_app_id)
                || ParamConstant.ALTERNATE_APP_ID.equals(str_app_id)) {

        } else if (!DataUtils.isEmpty(str_app_id)) {

        } else {
            return;
        }
        // The enterprise callback goes in the third argument and the user slot is null.
        // submitCertApply keys on that null.
        startCertApply(str_app_id, str_access_token, onApply, null);
    }

    /**
     * 双证时导出SM1数字信封换取SM4数字信封，否则直接使用返回的加密密钥，之后保存证书并记录申请结果
     *
     * @param netResultVo    申请证书结果
     * @param containerName  容器名
     * @param keyName        密钥名
     * @param str_plain_text 提交数字信封时一并发送的数据
     * @param callback       证书申请回调
     */
    private void saveIssuedCert(NetResultVo netResultVo, final String containerName, String keyName, String str_plain_text,
                                final ApplyUserCertCallBack callback) {
        final String signCert = netResultVo.getSignCert();
        final String encCert = netResultVo.getEncCert();
        // certNo is only replaced when the server sends one. Long.parseLong throws if the value is
        // not a decimal number.
        if (!DataUtils.isEmpty(netResultVo.getCertNo())) {
            this.certNo = Long.parseLong(netResultVo.getCertNo());
        }
        final EncKeyInfo keyInfo = new EncKeyInfo();
        keyInfo.setPfxCertPin(netResultVo.getPfxCertPin());

        final String encKey = netResultVo.getEncKey();
        LogUtil2.log("获取的加密密钥对", "密钥对为：" + (encKey == null ? "null" : "[" + encKey.length() + "]"));

        // In the double-cert path, the key the server returned is exported from the container and
        // exchanged through submitEnvelope for an SM4 envelope. Only then is the cert installed.
        if (doubleCert) {
            keyInfo.setEncKeyType("ENC_P7");
            keyInfo.setSymAlg("SM4_ECB");

            int keyUsage = 0;

            // These are fixed output buffers of 32 and 150 bytes for the export call.
            byte[] cbWrappedKey = new byte[32];
            byte[] pbEncryptedData = new byte[150];
            // Integer is immutable and passed by value, so exportEncKey cannot change this
            // variable. The encoding below always uses 150 bytes.
            Integer pulEncryptedDataLen = 150;

            byte[] bytesSignaturePayload = null;

            try {
                bytesSignaturePayload = Base64Util.decodeBase64(encKey);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // keyUsage is 1 for threshold keys and 0 otherwise, and it is passed straight to
            // exportEncKey.
            if ("THRESHOLD".equals(algorithm2)) {
                keyUsage = 1;
            }

            int ret = certExporter.exportEncKey(containerHandle2, containerName,
                    keyUsage, bytesSignaturePayload, bytesSignaturePayload.length, cbWrappedKey, pbEncryptedData, pulEncryptedDataLen);
            LogUtil2.log("调用核心库SM1ExportKey方法", "结果为：" + ret);

            // An export failure reaches the caller as SAR_UNKNOWN_ERR. The log uses the field
            // containerName, not the parameter.
            if (ret != SecureResultConstant.SAR_OK.getCode()) {
                ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
                applyCertResultVo.setResultCode(SAR_UNKNOWN_ERR.getCode());
                applyCertResultVo.setResultDesc(SAR_UNKNOWN_ERR.getDesc());

                callback.applyUserCertCallBack(applyCertResultVo);

                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, SAR_UNKNOWN_ERR.getCode() + "", SAR_UNKNOWN_ERR.getDesc() + "(导出sm1数字信封失败)");
                return;
            }

            String sm1PackFormat = Base64Util.encodeBase64(cbWrappedKey);
            String sm1Key = Base64Util.encodeBase64(pbEncryptedData, pulEncryptedDataLen);

            // For threshold keys the exported key is decrypted once more before submission. A null
            // result ends the flow here without this method calling callback.
            if ("THRESHOLD".equals(algorithm2)) {//加密密钥为门限密钥，解密一次
                sm1Key = decryptWithThreshold(sm1Key, containerName, callback);
                if (sm1Key == null) return;
            }
            netClient.submitEnvelope(sm1Key, "2", str_plain_text, sm1PackFormat, new NetResultCallBack() {
                @Override
                public void getSuccessResult(NetResultVo netResultVo) {
                    String sm4DigitalEnvelope = netResultVo.getSm4DigitalEnvelope();

                    keyInfo.setEncKey(sm4DigitalEnvelope);


                    LogUtil2.log("------->>", "内不保存：开始");
                    applyCertWithEncKey(containerName, keyName, signCert, encCert, keyInfo, new ApplyUserCertCallBack() {
                        @Override
                        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                            if (applyCertResultVo.getResultCode() == SAR_OK.getCode()) {
                                // The application number is read from the store before the apply
                                // result is saved. It is returned only if the save succeeds.
                                String applicationNo = containerStore.getContainerInfo(appName).getApplicationNo();

                                LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

                                // Success needs both the key install and this save. The save uses
                                // the fields containerName and certNo, not the containerName
                                // parameter.
                                if (containerStore.saveApplyResult(appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "")) {
                                    applyCertResultVo.setEncCert(encCert);
                                    applyCertResultVo.setSignCert(signCert);
                                    applyCertResultVo.setApplicationNo(applicationNo);
                                    applyCertResultVo.setResultCode(SAR_OK.getCode());
                                    applyCertResultVo.setResultDesc(SAR_OK.getDesc());
                                } else {
                                    applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                    applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                                }
                            } else {
                                applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                            }

                            callback.applyUserCertCallBack(applyCertResultVo);
                        }

                    });
                }

                @Override
                public void getFailureResult(NetResultVo netResultVo) {
                    // A failed envelope exchange reaches the caller as SAR_CERT_APPLY_FAILED and
                    // is not written to the operation log.
                    ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
                    applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                    applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());

                    callback.applyUserCertCallBack(applyCertResultVo);
                }
            });
        } else {
            // In the single-cert path, the protection type, symmetric algorithm and key are taken
            // as the server sent them, with no export step.
            keyInfo.setEncKeyType(netResultVo.getProtectedType());
            keyInfo.setSymAlg(netResultVo.getSymAlg());
            keyInfo.setEncKey(encKey);

            LogUtil2.log("------->>", "内不保存：开始");
            applyCertWithEncKey(containerName, keyName, signCert, encCert, keyInfo, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (applyCertResultVo.getResultCode() == SAR_OK.getCode()) {

                        String applicationNo = containerStore.getContainerInfo(appName).getApplicationNo();

                        LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

                        if (containerStore.saveApplyResult(appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "")) {
                            applyCertResultVo.setEncCert(encCert);
                            applyCertResultVo.setSignCert(signCert);
                            applyCertResultVo.setApplicationNo(applicationNo);
                            applyCertResultVo.setResultCode(SAR_OK.getCode());
                            applyCertResultVo.setResultDesc(SAR_OK.getDesc());
                        } else {
                            applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                            applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                        }
                    } else {
                        applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                        applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                    }

                    callback.applyUserCertCallBack(applyCertResultVo);

                }

            });
        }


    }

    private void applyUserCert(User user,
                               String str_app_id, String str_access_token, ApplyUserCertCallBack onApply) {

        // algorithmType is set to 3 before the app id check, just as in applyEnterpriseCert.
        algorithmType = 3;

        if (ParamConstant.ALLOWED_APP_ID.equals(str_app_id)
                || ParamConstant.ALTERNATE_APP_ID.equals(str_app_id)) {
        } else if (!DataUtils.isEmpty(str_app_id)) {
        } else {
            return;
        }
        // The user callback goes in the fourth argument and the enterprise slot is null.
        startCertApply(str_app_id, str_access_token, null, onApply);
    }


    /**
     * Fetches an already issued cert by the stored application number and saves it locally.
     * getContainerInfo(appName) must return a record.
     */
    private void applyPersonalCert(final ApplyUserCertCallBack callback) {
        final ApplyCertResultVo result = new ApplyCertResultVo();

        final String applicationNo = containerStore.getContainerInfo(appName).getApplicationNo();

        LogUtil2.log("---申请个人证书--->>>", "应用编号" + applicationNo);

        netClient.fetchCertByAppNo(certProfile,
                applicationNo, containerName, new NetResultCallBack() {
                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        ResultVo vo = NetResultConstant.convert(netResultVo);

                        result.setResultCode(vo.getResultCode());
                        result.setResultDesc(vo.getResultDesc());

                        callback.applyUserCertCallBack(result);

                        OperationLog.record(appName, containerName, keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());
                    }

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        final String signCert = netResultVo.getSignCert();
                        final String encCert = netResultVo.getEncCert();

                        // A missing sign cert returns SAR_CERT_NOT_EXIST with no description set,
                        // and nothing is written to the operation log.
                        if (null == signCert || signCert.length() == 0) {
                            result.setResultCode(SAR_CERT_NOT_EXIST.getCode());

                            callback.applyUserCertCallBack(result);

                            return;
                        }

                        byte[] bytesSignCer = null;
                        byte[] bytesEncCert = null;

                        // A sign cert that is not valid Base64 ends the flow with SAR_UNKNOWN_ERR.
                        try {
                            bytesSignCer = Base64Util.decodeBase64(signCert);
                        } catch (Exception e) {
                            result.setResultCode(SAR_UNKNOWN_ERR.getCode());
                            result.setResultDesc(SAR_UNKNOWN_ERR.getDesc());

                            callback.applyUserCertCallBack(result);

                            OperationLog.record(appName, containerName, keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());

                            return;
                        }

                        // An enc cert that fails to decode only prints the trace. bytesEncCert
                        // stays null and is still passed to saveCertificate.
                        try {
                            bytesEncCert = Base64Util.decodeBase64(encCert);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // These literal type strings are what saveCertificate receives, so keep
                        // the spelling exactly as written.
                        String signType = "signleCert";

                        if (doubleCert) {
                            signType = "doubleCert";
                        }

                        if (!DataUtils.isEmpty(netResultVo.getCertNo())) {
                            certNo = Long.parseLong(netResultVo.getCertNo());
                        }

                        saveCertificate("", "", signType,
                                bytesSignCer, bytesEncCert, new ApplyUserCertCallBack() {
                                    @Override
                                    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                                        LogUtil2.log("----内部保存证书---->>", "结果：" + applyCertResultVo.getResultCode());

                                        if (SAR_OK.getCode() == applyCertResultVo.getResultCode()) {
                                            applyCertResultVo.setEncCert(encCert);
                                            applyCertResultVo.setSignCert(signCert);
                                            applyCertResultVo.setResultCode(SAR_OK.getCode());
                                            applyCertResultVo.setResultDesc(SAR_OK.getDesc());

                                            // The return value of saveApplyResult is ignored here,
                                            // so the caller gets SAR_OK even if this save fails.
                                            containerStore.saveApplyResult(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "");

                                            LogUtil2.log("----内部保存证书---->>", "1");
                                        } else {
                                            LogUtil2.log("----内部保存证书---->>", "2");

                                            // A failed local save reaches the caller as
                                            // SAR_CERT_DELAY_FAILED, not SAR_CERT_APPLY_FAILED.
                                            applyCertResultVo.setResultCode(SAR_CERT_DELAY_FAILED.getCode());
                                            applyCertResultVo.setResultDesc(SAR_CERT_DELAY_FAILED.getDesc());

                                            OperationLog.record(appName, containerName, keyName, operationType, 2, applyCertResultVo.getResultCode() + "", applyCertResultVo.getResultDesc());
                                        }

                                        LogUtil2.log("----内部保存证书---->>", "3");
                                        callback.applyUserCertCallBack(applyCertResultVo);
                                    }

                                });
                    }
                });
    }

}
