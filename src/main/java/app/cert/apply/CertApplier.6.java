package app.cert.apply;

import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import app.cert.CertApplyService;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import java.util.Arrays;

/**
 * Applies for certificates and writes the returned keys and certificates into a device container,
 * including the SM2 threshold flow. Every result goes back through the callback passed in.
 */
public class CertApplier implements CertApplyService {
    private String containerName;
    private String algorithm;
    private User user;
    private String accessToken;
    private String appName;
    private boolean doubleCert;
    private int doubleFlag;
    private ContainerStore containerStore;
    private CertParser certParser;
    private CertNetClient netClient;
    private CertExporter certExporter;
    private String algorithm2;
    private Long containerHandle2;
    private String certApplyNo;
    private int algorithmType;
    private String certProfile;
    private int certType;
    private Enterprise enterprise;
    private ApplyCertResultVo applyResult;
    private String publicKey = "";

    /**
     * Stores a single sign certificate, or a sign certificate plus an encryption key and
     * certificate when doubleCert is set. Each failure reports SAR_UNKNOWN_ERR to the callback
     * once and returns.
     */
    private void applyCertWithEncKey(final String signPin, final String signPinType, final String signCert, final String encCert, final EncKeyInfo pfxCertKeyInfo, final ApplyUserCertCallBack applyUserCertCallBack) {
        final byte[] encKeyBytes;
        final byte[] encCertBytes;
        byte[] signCertBytes = null;
        String symAlg = null;
        int symCode = 0;
        final String encKey = pfxCertKeyInfo.getEncKey();
        final String encKeyType = pfxCertKeyInfo.getEncKeyType();
        pfxCertKeyInfo.getPfxCertPin();
        ApplyCertResultVo applyCertimplcallback = new ApplyCertResultVo();
        LogUtil2.log("----------------pin-------------------->", "---------<<******");
        LogUtil2.log("----------------pinType-------------------->", "---------<<" + signPinType);
        LogUtil2.log("----------------signCert-------------------->", "---------<<" + signCert);
        LogUtil2.log("----------------encCert-------------------->", "---------<<" + encCert);
        LogUtil2.log("----------------encKey-------------------->", "---------<<" + encKey);
        LogUtil2.log("----------------encKeyType-------------------->", "---------<<" + encKeyType);
        // The certificates are parsed here only to log their public keys, but any decode or parse
        // failure still stops the apply before anything is written.
        try {
            LogUtil2.log("************sm2门限算法申请证书************", "*********************************");
            LogUtil2.log("************sm2门限算法返回签名证书************>", "---------<<" + signCert);
            byte[] signCertBytess = Base64Util.decodeBase64(signCert);
            LogUtil2.log("************sm2门限算法返回签名公钥************>", "---------<<" + certParser.parse(signCertBytess).getPublicKey());
            LogUtil2.log("************sm2门限算法返回加密证书************>", "---------<<" + encCert);
            if (encCert != null) {
                byte[] encCertBytess = Base64Util.decodeBase64(encCert);
                LogUtil2.log("************sm2门限算法返回加密公钥************>", "---------<<" + certParser.parse(encCertBytess).getPublicKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
            return;
        }
        LogUtil2.log("----------------isDouble-------------------->", "---------<<" + this.doubleCert);
        LogUtil2.log("----------------alg-------------------->", "---------<<" + this.algorithm2);
        LogUtil2.log("----------------symAlg-----1--------------->", "---------<<" + pfxCertKeyInfo.getSymAlg());
        // symCode stays 0 when no symmetric algorithm is given, and it is only used by the ENC_P7
        // import.
        if (!DataUtils.isEmpty(pfxCertKeyInfo.getSymAlg())) {
            symAlg = pfxCertKeyInfo.getSymAlg();
            symCode = AlgorithmConstant.getAlgorithmId(symAlg);
            LogUtil2.log("----------------symAlg-----2--------------->", "---------<<" + symCode);
        }
        // With a single certificate, encCert and the encryption key are ignored and only the sign
        // certificate is saved.
        if (!this.doubleCert) {
            LogUtil2.log("-------->>", "导入单证书");
            try {
                signCertBytes = Base64Util.decodeBase64(signCert);
            } catch (Exception e3) {
                LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
                return;
            }
            saveCertificate(signPin, signPinType, "signleCert", signCertBytes, (byte[]) null, applyUserCertCallBack);
            return;
        }
        // Starting at -1 means an encKeyType other than ENC_P7 or ENC_GM, or ENC_GM with RSA, ends
        // in the failure path below.
        int isSuccess = -1;
        LogUtil2.log("-------->>", "导入双证书");
        final byte[] signCertBytes2;
        // All three values are decoded before any import, so a bad value fails before the
        // container is changed.
        try {
            encKeyBytes = Base64Util.decodeBase64(encKey);
            encCertBytes = Base64Util.decodeBase64(encCert);
            signCertBytes2 = Base64Util.decodeBase64(signCert);
        } catch (Exception e3) {
            LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
            applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
            return;
        }
        if ("ENC_P7".equals(encKeyType)) {
            try {
                LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstant.getAlgorithmId(this.algorithm) + "---对称算法" + symCode + "---PIN:******" + "--containerHandle:" + this.containerHandle2);
                isSuccess = this.certExporter.importEnvelopedEncKey(this.containerHandle2, signPin, encCertBytes, encCertBytes.length, encKeyBytes, encKeyBytes.length, symCode);
                LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + isSuccess);
            } catch (Exception e2) {
                applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
                return;
            }
        } else if ("ENC_GM".equals(encKeyType) && !this.algorithm2.equals("RSA")) {
            LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄+PIN：" + this.containerHandle2 + "---******");
            isSuccess = this.certExporter.importEncKey(this.containerHandle2, signPin, encKeyBytes, encKeyBytes.length);
            LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + isSuccess);
        }
        // Certificates are saved only after the encryption key import returns 0. No callback is
        // made here on success; saveCertificate receives the callback.
        if (isSuccess == 0) {
            saveCertificate(signPin, signPinType, "doubleCert", signCertBytes2, encCertBytes, applyUserCertCallBack);
            LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + isSuccess);
            return;
        }
        logSaveFailed();
        applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
        applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
        applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
    }

    /**
     * Gets the partial public key p1 from the server, then generates the threshold key pair in the
     * container. Callbacks are checked in order enterprise, user, update, and only the first
     * non-null one is called.
     */
    private void applyThresholdCert(final String signPinType, final String signPin, final String type, final String info, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack, final ApplyUserCertCallBack applyUserCertCallBack, final UpdateCertCallBack updateCertCallBack) {
        this.netClient.requestPartialPublicKey(this.containerName, this.appName, this.accessToken, signPin, type, new NetResultCallBack() {
            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                // Network failures are reported with the code converted from the server result,
                // not a local code.
                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                applyResult.setResultCode(resultVo.getResultCode());
                applyResult.setResultDesc(resultVo.getResultDesc());
                if (applyEnterpriseCertCallBack != null) {
                    applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                } else if (applyUserCertCallBack != null) {
                    applyUserCertCallBack.applyUserCertCallBack(applyResult);
                } else if (updateCertCallBack != null) {
                    updateCertCallBack.updateCertCallBack(applyResult);
                }
            }

            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                byte[] bytes = null;

                LogUtil2.log("---申请证书--->>>", "---SM2门限--部分公钥p1-->>" + netResultVo.getP1());
                // A p1 that is not valid Base64 is reported as SAR_CERT_APPLY_FAILED.
                try {
                    bytes = Base64Util.decodeBase64(netResultVo.getP1());
                } catch (Exception e) {
                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());

                    if (applyEnterpriseCertCallBack != null) {
                        applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                        return;
                    } else if (applyUserCertCallBack != null) {
                        applyUserCertCallBack.applyUserCertCallBack(applyResult);
                        return;
                    } else if (updateCertCallBack != null) {
                        updateCertCallBack.updateCertCallBack(applyResult);
                        return;
                    }
                }
                LogUtil2.log("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>" + type);

                // 存储门限的appName和containerName
                containerStore.saveContainer(appName, containerName, -1L, -1, type);
                byte[] publicKey = new byte[300];
                Integer publicKeyLen = new Integer(237);

                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--pin-->>******");
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(bytes));
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + bytes.length);
                LogUtil2.log("---申请证书--->>>", "---SM2门限--容器句柄-->>" + String.valueOf(containerHandle2));
                int isSuccess = certExporter.genThresholdKeyPair(containerHandle2, signPin, bytes, Integer.valueOf(bytes.length),
                        publicKey, publicKeyLen);
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对结果-->>" + isSuccess);

                // A non-zero result from genThresholdKeyPair is reported as SAR_CERT_APPLY_FAILED.
                if (isSuccess == 0) {

                    String threshold_sm2_endorsPubKey = Base64Util.encodeBase64(publicKey, publicKeyLen.intValue());
                    LogUtil2.log("---申请证书--->>>", "---SM2门限--公钥-->>" + threshold_sm2_endorsPubKey);
                    // For an enterprise or user apply, the generated public key goes straight into
                    // submitCertApply. For an update, it is kept in the publicKey field and SAR_OK
                    // is reported.
                    if (applyEnterpriseCertCallBack != null || applyUserCertCallBack != null) {
                        LogUtil2.log("---申请证书--->>>", "---SM2门限--申请证书--pin-->>******");
                        submitCertApply(enterprise, user, signPin, signPinType, threshold_sm2_endorsPubKey, containerName, algorithmType, doubleFlag, accessToken, appName, certApplyNo, certProfile, certType, info, applyEnterpriseCertCallBack, applyUserCertCallBack);
                    } else if (updateCertCallBack != null) {
                        applyResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                        // This is the only place the publicKey field is set. It stays empty unless
                        // an update has generated a key.
                        CertApplier.this.publicKey = threshold_sm2_endorsPubKey;
                        updateCertCallBack.updateCertCallBack(applyResult);
                    }
                } else {
                    // applyResult is a shared field, so codes set here overwrite any earlier
                    // result on the same instance.
                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());

                    if (applyEnterpriseCertCallBack != null) {
                        applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                    } else if (applyUserCertCallBack != null) {
                        applyUserCertCallBack.applyUserCertCallBack(applyResult);
                    } else if (updateCertCallBack != null) {
                        updateCertCallBack.updateCertCallBack(applyResult);
                    }
                }
            }
        });
    }
}
