package app.cert.apply;

import app.cert.CertApplyService;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.UUID;

/**
 * Keeps the state of one apply or reapply operation in fields that the asynchronous callbacks read
 * and write, so two operations running at once on one instance would overwrite each other's
 * results. Each outcome goes to a caller callback and to OperationLog, with status 1 for success
 * and 2 for failure.
 */
public class CertApplier implements CertApplyService {
    private int operationType;
    private User user;
    private ApplyCertResultVo applyResult2;
    private int algkeyLen;
    private String appName;
    private String containerName;
    private String keyName;
    private String certApplyNo;
    private Long containerHandle;
    private Long containerHandle2;
    private String algorithm;
    private String algorithm2;
    private int algorithmType;
    private String certProfile;
    private String accessToken;
    private Enterprise enterprise;
    private GenCSRResultVo csrResult;
    /**
     * When true, the next PIN-caching point in generateCsr or saveCertificate skips caching once
     * and resets this to false.
     */
    private boolean certReady = false;
    private CertExporter certExporter;
    private ContainerStore containerStore;
    private CertParser certParser;
    private CertNetClient netClient;

    /**
     * 补办
     */
    private void reapplyCert(String pin, String deviceId, String deviceIdSignature, String signCert,
                                 ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        // The flow initialises the container, maps algorithm2 to algorithmType, asks the server to
        // reapply, then either runs the threshold path or imports and builds a CSR locally. When
        // both callbacks are given, only userCallBack is notified; when neither is, failures are
        // only logged.
        LogUtil2.log("进入补办流程", "容器已经存在");
        // This local handle shadows the field of the same name. The field is passed as the first
        // argument of initContainer and this local as the third, and only the local is stored in
        // containerHandle2 and used by the network callback below.
        Long containerHandle = 215L;
        // A non-zero code stops here, before any network request, and containerHandle2 keeps its
        // previous value.
        int code = certExporter.initContainer(this.containerHandle, containerName, containerHandle);
        if (code != 0) {
            //初始容器失败
            applyResult2.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
            applyResult2.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(applyResult2);
            } else if (entCallBack != null) {
                entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
            }
            OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
            return;
        }

        this.containerHandle2 = containerHandle;
        // RSA maps to 1, SM2 to 2 and THRESHOLD to 3. Any other name leaves algorithmType as it
        // was, and that value is what requestReapply sends.
        if ("RSA".equals(algorithm2)) {
            this.algorithmType = 1;
        } else if ("SM2".equals(algorithm2)) {
            this.algorithmType = 2;
        } else if ("THRESHOLD".equals(algorithm2)) {
            this.algorithmType = 3;
        }

        netClient.requestReapply(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                ResultVo result = NetResultConstant.convert(netResultVo);
                applyResult2.setResultCode(result.getResultCode());
                applyResult2.setResultDesc(result.getResultDesc());
                if (userCallBack != null) {
                    userCallBack.reApplyUserCertCallBack(applyResult2);
                } else if (entCallBack != null) {
                    entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(result.getResultCode()), result.getResultDesc());
            }

            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                // The blob type must be a decimal integer string; otherwise parseInt throws before
                // any callback here is reached.
                int pubKeyBlobType = Integer.parseInt(netResultVo.getPubKeyBlobType());
                // pubKeyBlob and code travel together as buffer and length through the import and
                // buildCsr calls, and later into Base64Util.encodeBase64(csrPrivateSign, i), so
                // change them as a pair.
                byte[] pubKeyBlob = new byte[2000];
                int code = 229;
                // algorithm2 is overwritten here from algorithm, so the THRESHOLD, SM2 and RSA
                // branches below follow the configured algorithm, not the value that chose
                // algorithmType for requestReapply.
                algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
                LogUtil2.log("----algorithm------>", "算法：" + algorithm2);
                LogUtil2.log("----pin------>", "pin：******");
                LogUtil2.log("----containerHandle------>", "containerHandle：" + String.valueOf(containerHandle));
                String subjectDn;
                if (userCallBack != null) {
                    subjectDn = buildSubjectDn(user, null);
                } else {
                    subjectDn = buildSubjectDn(null, enterprise);
                }
                if ("THRESHOLD".equals(algorithm2)) {
                    String uuid = UUID.randomUUID().toString().replace("-", "");
                    // This is true for the user flow and false only when an enterprise callback is
                    // present.
                    boolean bl = entCallBack != null ? false : true;
                    reapplyThresholdCert(bl, deviceIdSignature, pubKeyBlobType, uuid, new ReApplyUserCertCallBack() {
                        @Override
                        public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                            // On SAR_OK the returned signCert goes on as pubKeyStruct with a null
                            // csrPrivateSign, so the submit step sends that string unchanged as
                            // the new sign cert.
                            if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                String newSignCert = applyCertResultVo.getSignCert();
                                if (userCallBack != null) {
                                    reapplyUserCert(pin, deviceId, deviceIdSignature, newSignCert, null, code, signCert, userCallBack);
                                } else if (entCallBack != null) {
                                    reapplyEnterpriseCert(pin, deviceId, deviceIdSignature, newSignCert, null, code, signCert, entCallBack);
                                }
                            } else {
                                if (userCallBack != null) {
                                    userCallBack.reApplyUserCertCallBack(applyCertResultVo);
                                } else if (entCallBack != null) {
                                    entCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
                                }
                                OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(applyCertResultVo.getResultCode()), applyCertResultVo.getResultDesc());
                            }
                        }
                    });
                } else {
                    int t;
                    int algKeyUsage;
                    String pubKeyStruct;
                    if ("SM2".equals(algorithm2)) {
                        // Only SM2 and RSA import into the container first: SM2 through
                        // importSignCert, RSA through importEncCert with algkeyLen. A non-zero
                        // result aborts with SAR_CERT_REAPPLY_FAILED, and other algorithms go
                        // straight to buildCsr.
                        t = certExporter.importSignCert(containerHandle, deviceIdSignature, pubKeyBlob, code);
                        if (t != 0) {
                            applyResult2.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                            applyResult2.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            if (userCallBack != null) {
                                userCallBack.reApplyUserCertCallBack(applyResult2);
                            } else if (entCallBack != null) {
                                entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            return;
                        }
                        // algorithmType is reset here after the request was already sent, so it
                        // only affects later reads of the field.
                        algorithmType = 2;
                        algKeyUsage = AlgorithmConstant.getAlgorithmId(algorithm);
                        pubKeyStruct = certParser.buildCsr(containerHandle, deviceIdSignature, pubKeyBlobType, pubKeyBlob, code, subjectDn, algKeyUsage, 0);
                    } else if ("RSA".equals(algorithm2)) {
                        algorithmType = 1;
                        t = certExporter.importEncCert(containerHandle, deviceIdSignature, algkeyLen, pubKeyBlob, code);
                        if (t != 0) {
                            applyResult2.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                            applyResult2.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            if (userCallBack != null) {
                                userCallBack.reApplyUserCertCallBack(applyResult2);
                            } else if (entCallBack != null) {
                                entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            return;
                        }
                        algKeyUsage = AlgorithmConstant.getAlgorithmId(algorithm);
                        pubKeyStruct = certParser.buildCsr(containerHandle, deviceIdSignature, pubKeyBlobType, pubKeyBlob, code, subjectDn, algKeyUsage, 0);
                    } else {
                        algKeyUsage = AlgorithmConstant.getAlgorithmId(algorithm);
                        pubKeyStruct = certParser.buildCsr(containerHandle, deviceIdSignature, pubKeyBlobType, pubKeyBlob, code, subjectDn, algKeyUsage, 0);
                    }

                    LogUtil2.log("----申请证书--->>>", "公钥体结构：" + pubKeyStruct);
                    // Only null counts as failure here. An empty string still goes to the submit
                    // step, unlike generateCsr, which rejects an empty CSR through
                    // DataUtils.isEmpty.
                    if (pubKeyStruct != null) {
                        if (userCallBack != null) {
                            // The argument order shifts here: deviceId arrives in the newDeviceId
                            // parameter and deviceIdSignature in the deviceId parameter, and both
                            // are handed on in that form to saveIssuedCert.
                            reapplyUserCert(pin, deviceId, deviceIdSignature, pubKeyStruct, pubKeyBlob, code, signCert, userCallBack);
                        } else if (entCallBack != null) {
                            reapplyEnterpriseCert(pin, deviceId, deviceIdSignature, pubKeyStruct, pubKeyBlob, code, signCert, entCallBack);
                        }
                    } else {
                        applyResult2.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                        applyResult2.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                        if (userCallBack != null) {
                            userCallBack.reApplyUserCertCallBack(applyResult2);
                        } else if (entCallBack != null) {
                            entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                        }
                        OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                    }
                }
            }
        });
    }

    private void generateCsr(String sujectDN, String pin, String deviceId, String cert, byte[] csrPrivateSign,
                                     Integer i, GenUserCSRCallBack genUserCSRCallBack,
                                     GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
        String algorithm = AlgorithmConstant.getAlgorithmName(this.algorithm);
        int algKeyUsage = AlgorithmConstant.getAlgorithmId(this.algorithm);
        if ("THRESHOLD".equals(algorithm)) {
            algKeyUsage = 131328;
        }
        // This reads containerHandle2, so it needs a handle stored by a successful container init
        // in reapplyCert. The blob type is fixed at 2 whatever the algorithm.
        String csr = certParser.buildCsr(this.containerHandle2, pin, 2, csrPrivateSign,
                i, sujectDN, algKeyUsage, 0);
        // An empty CSR notifies both callbacks when both are given, unlike the reapply flow, which
        // picks one.
        if (DataUtils.isEmpty(csr)) {
            csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
            if (genUserCSRCallBack != null) {
                genUserCSRCallBack.genUserCSRCallBack(csrResult);
            }
            if (enterpriseCSRCallBack != null) {
                enterpriseCSRCallBack.genEnterpriseCSRCallBack(csrResult);
            }
            OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode()), ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
        } else {
            // This requires an app record for appName, because the result of getAppInfo is
            // dereferenced directly.
            String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
            LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);
            csrResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
            csrResult.setCsr(csr);
            csrResult.setApplicationNo(applicationNo);
            if ("THRESHOLD".equals(algorithm)) {
                // For THRESHOLD the container record is updated with cert before the callbacks
                // run, so a callback that reads the store already sees it.
                containerStore.updateContainer(appName, containerName, -1L, -1, cert);
            }


            if (genUserCSRCallBack != null) {
                LogUtil2.log("---------->", "生成用户csr回调");
                // user must be non-null whenever a user callback is passed, since toString is
                // called on it.
                LogUtil2.log("---genKeyPair--->>", "user:" + user.toString());
                genUserCSRCallBack.genUserCSRCallBack(csrResult);
            }
            if (enterpriseCSRCallBack != null) {
                enterpriseCSRCallBack.genEnterpriseCSRCallBack(csrResult);
            }

            // The PIN is cached only when deviceId equals PIN_CACHE_ENABLED. If certReady is set,
            // this call skips caching and clears the flag, so each setting of certReady suppresses
            // exactly one cache.
            if (ParamConstant.PIN_CACHE_ENABLED.equals(deviceId)) {
                if (!certReady) {
                    containerStore.cacheUserPin(appName, pin);
                } else {
                    certReady = false;
                }
            }

            // Success is logged only after both callbacks have returned.
            OperationLog.record(appName, containerName, keyName, operationType, 1, String.valueOf(ResultCodeConstant.SAR_OK.getCode()), "成功");
        }
    }

    private void reapplyEnterpriseCert(String pin, String newDeviceId, String deviceId,
                                           final String pubKeyStruct, final byte[] csrPrivateSign, final Integer i,
                                           String signCert, final ReApplyEnterpriseCertCallBack entCallBack) {
        netClient.submitEnterpriseReapply(pin, pubKeyStruct, certApplyNo, certProfile, enterprise, accessToken, appName, containerName, signCert, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                // The new sign cert is pubKeyStruct unless csrPrivateSign is present, in which
                // case it is encoded from csrPrivateSign with length i.
                String newSignCert = pubKeyStruct;
                if (csrPrivateSign != null) {
                    newSignCert = Base64Util.encodeBase64(csrPrivateSign, i);
                }
                saveIssuedCert(netResultVo, deviceId, newDeviceId, newSignCert, new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        // Any non-OK code from saveIssuedCert is replaced by
                        // SAR_CERT_REAPPLY_FAILED and logged. Success passes through without a log
                        // entry here.
                        if (applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
                            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                        }
                        entCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
                    }
                });
            }

            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                // equals is called on resultCode, so the network layer must supply one.
                // NET_OPR_FAILURE maps to SAR_CERT_REAPPLY_FAILED, and any other code goes through
                // toResultVo.
                if (resultCode.equals(NetResultConstant.NET_OPR_FAILURE.getCode())) {
                    resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                } else {
                    resultVo = NetResultConstant.convert(netResultVo);
                }
                // The result is copied into the shared applyResult2, and that object is what the
                // caller receives.
                applyResult2.setResultCode(resultVo.getResultCode());
                applyResult2.setResultDesc(resultVo.getResultDesc());
                entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }
        });

    }

    private void reapplyUserCert(String pin, String newDeviceId, String deviceId,
                                     final String pubKeyStruct, final byte[] csrPrivateSign, final Integer i,
                                     String signCert, final ReApplyUserCertCallBack userCallBack) {
        netClient.submitUserReapply(pin, pubKeyStruct, certApplyNo, certProfile, user, accessToken, appName, containerName, signCert, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                // The same rule as the enterprise path applies: pubKeyStruct is used unless
                // csrPrivateSign is present.
                String newSignCert = pubKeyStruct;
                if (csrPrivateSign != null) {
                    newSignCert = Base64Util.encodeBase64(csrPrivateSign, i);
                }

                saveIssuedCert(netResultVo, deviceId, newDeviceId, newSignCert, new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        // Any non-OK code is replaced by SAR_CERT_REAPPLY_FAILED, and only
                        // failures are logged here.
                        if (applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
                            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                            OperationLog.record(appName, containerName, keyName, operationType, 2,
                                    String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode()),
                                    ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                        }
                        userCallBack.reApplyUserCertCallBack(applyCertResultVo);
                    }
                });
            }

            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                ResultVo resultVo = new ResultVo();
                String resultCode = netResultVo.getResultCode();
                // NET_OPR_FAILURE maps to SAR_CERT_REAPPLY_FAILED, and other codes go through
                // toResultVo. resultCode must be non-null.
                if (resultCode.equals(NetResultConstant.NET_OPR_FAILURE.getCode())) {
                    resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                } else {
                    resultVo = NetResultConstant.convert(netResultVo);
                }
                applyResult2.setResultCode(resultVo.getResultCode());
                applyResult2.setResultDesc(resultVo.getResultDesc());
                userCallBack.reApplyUserCertCallBack(applyResult2);
                OperationLog.record(appName, containerName, keyName, operationType, 2,
                        String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }
        });

    }

    private void saveCertificate(String pin, String deviceId, String cert, byte[] signCert, byte[] encCert, final ApplyUserCertCallBack applyUserCertCallBack) {
        // Imports the certificates and reports through applyUserCertCallBack, with SAR_OK on
        // success and SAR_UNKNOWN_ERR on failure. Only success is written to OperationLog.
        LogUtil2.log("--------保存证书----->>", "标识" + cert);
        boolean imported = importCert(cert, signCert, encCert);
        LogUtil2.log("--导入证书-->>", "结果：" + imported);
        LogUtil2.log("--导入证书-->>", "结果：" + deviceId);
        ApplyCertResultVo applyCertResultVo;
        // The PIN is cached only when certReady is false, the import succeeded, deviceId equals
        // PIN_CACHE_ENABLED and pin is non-empty. A set certReady is cleared here even when the
        // import failed.
        if (!certReady) {
            if (imported && ParamConstant.PIN_CACHE_ENABLED.equals(deviceId)
                    && !DataUtils.isEmpty(pin)) {
                LogUtil2.log("----------保存证书流程--------->>", "进入缓存pin流程");
                containerStore.cacheUserPin(appName, pin);
            }
        } else {
            LogUtil2.log("----------保存证书流程--------->>", "首次设置PIN，不缓存");
            certReady = false;
        }

        if (imported) {
            OperationLog.record(appName, containerName, keyName, operationType, 1, NetResultConstant.NET_SUCCESS.getCode(), "成功");
            Base64Util.encodeBase64(signCert);
            LogUtil2.log("-----加密证书值---->>", "加密证书" + encCert);
            // A null or empty encCert logs null instead of an encoding.
            LogUtil2.log("-----加密证书值---->>", "加密证书" + (encCert != null && encCert.length > 0 ? Base64Util.encodeBase64(encCert) : null));
            applyCertResultVo = new ApplyCertResultVo();
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
            applyUserCertCallBack.applyUserCertCallBack(applyCertResultVo);
        } else {
            applyCertResultVo = new ApplyCertResultVo();
            applyCertResultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            applyUserCertCallBack.applyUserCertCallBack(applyCertResultVo);
        }
    }

}
