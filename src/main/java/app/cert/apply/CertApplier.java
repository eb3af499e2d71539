package app.cert.apply;

import android.content.Context;
import com.renlelio.mkey.sof.activity.RoundProcessDialog;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.GenCSRResultVo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;
import java.util.Map;
import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import app.store.KeyManager;
import app.cert.CertApplyService;
import app.cert.PinManager;

/**
 * 证书申请入口类，负责申请接口中申请证书业务的实现
 *
 */
public class CertApplier implements CertApplyService {
    /** 上下文对象 */
    private Context context;
    /** 个人用户信息 */
    private User user;
    /** 商户信息 */
    private Enterprise enterprise;
    private User copyUser;
    /** 容器名称 */
    private String containerName;
    /** pin码 */
    private String pin;
    /** 证书更新证书号 */
    private long certNo = -1;
    /** 容器句柄 */
    private Long containerHandle;
    private Long appHandle;
    private Long deviceHandle;
    /** 证书公钥 */
    private String publicKey = "";
    /** 加密证书 */
    private byte[] encCert = null;
    /** 签名证书 */
    private byte[] signCert = null;
    byte[] certData;
    /** 签名证书主题项 */
    private String certSubject;
    private String certApplyNo;
    /** 是否需要获取证书 */
    private boolean certReady = false;
    /** 认证码 */
    private String accessToken;
    /** 应用名称 */
    private String appName;
    /** 算法类型 */
    private String algorithm;
    /** 算法类型 */
    private String algorithm2;
    /** 证书用途 */
    private int certUsage;
    /** 算法密钥长度 */
    private int algkeyLen;
    /** 证书类型 */
    private int certType;
    /** 算法类型 */
    private int algorithmType;
    /** 是否需要申请双证 */
    private int doubleFlag;
    /** 是否需要申请双证 */
    private boolean doubleCert;
    /** 业务标识 */
    private String certProfile;
    /**
     * This dialog is static, so every CertApplier instance shares it.
     */
    private static RoundProcessDialog progressDialog = new RoundProcessDialog();
    /** 密钥名称 */
    private String keyName;
    /** 错误码 */
    private String errorCode;
    /** 错误描述 */
    private String errorDesc;

    /**
     * applyResult holds the reply for the update-certificate flow, and csrResult holds the reply
     * for the CSR flow. Both must be set before the methods that report through them run.
     */
    private ApplyCertResultVo applyResult;
    private ApplyCertResultVo applyResult2;
    private GenCSRResultVo csrResult;
    /** 操作类型 */
    private int operationType;

    private CertExporter certExporter;
    private PinManager pinManager;
    private ContainerStore containerStore;
    private CertParser certParser;
    private KeyManager keyManager;
    private CertNetClient netClient;

    /**
     * Every construction calls initialize on the shared locator before the collaborators are
     * fetched from it.
     */
    public CertApplier(Context context) {
        this.context = context;
        ServiceContainer container = ServiceLocator.getInstance();
        container.initialize();
        certExporter = container.getCertExporter();
        pinManager = container.getPinManager();
        containerStore = container.getContainerStore();
        certParser = container.getCertParser();
        keyManager = container.getKeyManager();
        netClient = container.getCertNetClient();
        container.getKeyManager();
    }

    /**
     * Returns the validation result unchanged when parameter checks fail. If the container exists,
     * it returns a result carrying SAR_CERT_EXIST when isCertExist is 1 and SAR_CERT_NOT_EXIST
     * otherwise. It returns null only when the container does not exist, so callers must treat
     * null as the go-ahead case.
     */
    private ResultVo validateCertState(Map<String, Object> parseMap) {
        // algorithm2 is derived before validation, so it is updated even when the parameters are
        // rejected.
        algorithm2 = AlgorithmConstant.getAlgorithmId(algorithm);
        ResultVo resultVo = DataUtils.validateParams(parseMap);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()){
            return resultVo;
        }
        //判断容器是否存在
        ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
        LogUtil2.log("----------containerInfo---------->" , "判断容器是否存在"+containerInfo);
        if (containerInfo != null) {
            //容器存在
            if (containerInfo.getIsCertExist() == 1) {
                //存在
                resultVo.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getDesc());
            } else {
                //不存在
                resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            }
            return resultVo;
        } else {
            //容器不存在
            return null;
        }
    }

    /**
     * 构建主题项
     */
    private String buildSubjectDn(User user, Enterprise enterprise) {
        // An empty string is returned when both user and enterprise are null. When both are given,
        // only the user is used.
        String subjectDn = "";
        if (user != null) {
            // The subject is a list of "name,value;" pairs in a fixed order: commonName,
            // organizationalUnitName, organizationName, localityName, stateOrProvinceName,
            // countryName. For example, user "Li" with org "X" and no country gives
            // "commonName,Li;organizationName,X;countryName,CN;".
            subjectDn = "commonName," + user.getUserName() + ";";
            if (!DataUtils.isEmpty(user.getUnit())) {
                subjectDn = subjectDn + "organizationalUnitName," + user.getUnit() + ";";
            }
            if (!DataUtils.isEmpty(user.getOrg())) {
                subjectDn = subjectDn + "organizationName," + user.getOrg() + ";";
            }
            if (!DataUtils.isEmpty(user.getCity())) {
                subjectDn = subjectDn + "localityName," + user.getCity() + ";";
            }
            if (!DataUtils.isEmpty(user.getProvince())) {
                subjectDn = subjectDn + "stateOrProvinceName," + user.getProvince() + ";";
            }
            if (!DataUtils.isEmpty(user.getCountry())) {
                subjectDn = subjectDn + "countryName," + user.getCountry() + ";";
            } else {
                // An empty country is replaced by CN, so countryName is always the last pair.
                subjectDn = subjectDn + "countryName,CN" + ";";
            }
            LogUtil2.log("-------个人主题项-------->", subjectDn);
        } else if (enterprise != null) {
            // The enterprise form never includes unit or organization entries. The country again
            // defaults to CN.
            subjectDn = "commonName," + enterprise.getEntName() + ";";
            if (!DataUtils.isEmpty(enterprise.getCity())) {
                subjectDn = subjectDn + "localityName," + enterprise.getCity() + ";";
            }
            if (!DataUtils.isEmpty(enterprise.getProvince())) {
                subjectDn = subjectDn + "stateOrProvinceName," + enterprise.getProvince() + ";";
            }
            if (!DataUtils.isEmpty(enterprise.getCountry())) {
                subjectDn = subjectDn + "countryName," + enterprise.getCountry() + ";";
            } else {
                subjectDn = subjectDn + "countryName,CN" + ";";
            }
            LogUtil2.log("-------企业主题项-------->", subjectDn);
        }

        return subjectDn;
    }

    /**
     * 导出证书
     */
    private String exportCert(boolean isSign) {
        byte[] pCert = new byte[2048];
        // The 2048-byte buffer and this length go to both the export call and the Base64 step. The
        // returned text is built from pCert using whatever value pulCertLen holds when encoding
        // runs.
        Integer pulCertLen = 351;
        LogUtil2.log("---------加密证书流程----------->", "进入加密证书流程");

        //判断容器是否存在
        boolean containerExsit = containerStore.containerExists(appName, containerName);
        LogUtil2.log("---------加密证书流程----------->", "加密证书流程"+containerExsit);
        if (!containerExsit) {
            // Failures are reported through the static LastResult fields plus a null return.
            // Callers must read LastResult right after a null, before another operation
            // overwrites it.
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
            LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
            // LogRecorder status 2 marks a failed operation, and status 1 at the end marks
            // success.
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            return null;
        }
        int iRet = certExporter.exportCertificate(containerHandle, isSign, pCert, pulCertLen);
        LogUtil2.log("---------加密证书流程----------->", "导出证书结果码--- >>"+iRet);
        if (iRet != SecureResultConstant.SAR_OK.getCode()) {
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode();
            LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getDesc();
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_FOUNT.getDesc());
            return null;
        }
        String certBase64 = Base64Util.encodeBase64(pCert, pulCertLen);
        LogUtil2.log("---------加密证书流程----------->", "导出证书--- >>"+certBase64);
        if (certBase64 == null) {
            LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
            LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            return null;
        }
        // Success also writes LastResult, so a failure code left by an earlier call does not
        // carry over.
        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
        OperationLog.record(appName, containerName, keyName, operationType, 1, ResultCodeConstant.SAR_OK.getCode() + "", ResultCodeConstant.SAR_OK.getDesc());
        return certBase64;
    }

    /**
     * 生成密钥对
     */
    private void generateKeyPair(int resultCode, final String subject, final String pin, final String pinType, final String thresholdNo, final byte[] pubKeyBlob, final Integer pubKeyBlobLen, final GenUserCSRCallBack callBack, final GenEnterpriseCSRCallBack callBack2) {
        // Only the exact value 0 starts the key-pair request. If both callbacks are set, only the
        // user callback is used on this path.
        if (resultCode == 0) {
            if (callBack != null) {
                // This reads the field user, not a parameter, so it must be non-null whenever
                // callBack is set.
                LogUtil2.log("---genKeyPair--->>","user:"+user.toString());
                netClient.requestKeyPair(user, containerName, algorithmType, accessToken, appName, certProfile, certApplyNo + "", doubleFlag, new NetResultCallBack() {

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        LogUtil2.log("----netResultVo----->",netResultVo.getCertNo());
                        // The response is only logged. CSR generation continues with the original
                        // arguments, not with data from the server.
                        generateCsr(subject, pin, pinType, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack, callBack2);
                    }

                    @Override
                    public void getFailureResult(NetResultVo resultVo) {
                        GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
                        ResultVo vo = NetResultConstant.convert(resultVo);
                        genCSRResultVo.setResultCode(vo.getResultCode());
                        genCSRResultVo.setResultDesc(vo.getResultDesc());
                        callBack.genUserCSRCallBack(genCSRResultVo);
                        //记录日志
                        OperationLog.record(appName, containerName, keyName, operationType, 2, vo.getResultCode() + "", vo.getResultDesc());
                    }
                });
            } else if (callBack2 != null) {
                netClient.requestKeyPair(enterprise, containerName, algorithmType, accessToken, appName, certProfile, certApplyNo + "", doubleFlag, new NetResultCallBack() {

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        LogUtil2.log("--------subject------>",subject+"....");
                        // The PIN is masked in the log, while the other CSR arguments are logged
                        // as they are.
                        LogUtil2.log("--------pin------>","****....");
                        LogUtil2.log("--------pinType------>",pinType+"....");
                        LogUtil2.log("--------thresholdNo------>",thresholdNo+"....");
                        LogUtil2.log("--------pubKeyBlob------>",pubKeyBlob+"....");
                        generateCsr(subject, pin, pinType, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack, callBack2);
                    }

                    @Override
                    public void getFailureResult(NetResultVo resultVo) {
                        GenCSRResultVo genCSRResultVo = new GenCSRResultVo();
                        ResultVo vo = NetResultConstant.convert(resultVo);
                        genCSRResultVo.setResultCode(vo.getResultCode());
                        genCSRResultVo.setResultDesc(vo.getResultDesc());
                        callBack2.genEnterpriseCSRCallBack(genCSRResultVo);
                        //记录日志
                        OperationLog.record(appName, containerName, keyName, operationType, 2, vo.getResultCode() + "", vo.getResultDesc());
                    }
                });
            }
        } else {
            // csrResult must already be assigned before a non-zero resultCode reaches here. Unlike
            // the success path, every non-null callback is notified.
            csrResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            if (callBack != null) {
                callBack.genUserCSRCallBack(csrResult);
            }
            if (callBack2 != null) {
                callBack2.genEnterpriseCSRCallBack(csrResult);
            }
            //记录日志
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
        }
    }

    /**
     * 提交证书
     */
    private void submitCert(final int resultCode, final String subject, final String thresholdNo, final byte[] pubKeyBlob, final int pubKeyBlobLen, final UpdateCertCallBack callBack) {
        LogUtil2.log("---------resultCode---4----->", "resultCode："+resultCode);
        LogUtil2.log("---------resultCode---5----->", "rsaPublicKeyBlob："+new String(pubKeyBlob));
        LogUtil2.log("---------resultCode---6----->", "rsaPublicKeyBlobLen："+pubKeyBlobLen);
        // A non-OK key result stops before any network call. applyResult must already be assigned
        // because it is reused as the reply.
        if (resultCode != SecureResultConstant.SAR_OK.getCode()) {
            applyResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            callBack.updateCertCallBack(applyResult);
            //记录日志
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            return;
        }
        LogUtil2.log("-----businessNo---->>","businessNo:"+certProfile);
        // The issue request is keyed by certApplyNo and certProfile. The key algorithm and length
        // come from the fields, not from the blob.
        netClient.requestCertIssue(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {

            @Override
            public void getSuccessResult(NetResultVo netResultVoNet) {
                // Integer.parseInt throws NumberFormatException if the server's blob type is null
                // or not numeric. This happens inside the callback, so neither the success path
                // nor the failure path reaches the caller.
                final int pubKeyBlobType = Integer.parseInt(netResultVoNet.getPubKeyBlobType());
                // Only blob type 2 needs an extra round trip to fetch the certificate owner and
                // build a subject DN. Other types pass a null DN to parseCert.
                if (pubKeyBlobType == 2) {
                    MKeyInfo mKeyInfo = containerStore.getKeyInfo();
                    // These lines overwrite the accessToken and certNo fields, so later requests
                    // on this instance use the key id and the stored certificate number.
                    // getKeyInfo and getContainerInfo must not return null here.
                    accessToken = mKeyInfo.getmKeyId();
                    ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
                    certNo = containerInfo.getCertNo();
                    netClient.fetchCertOwner(appName, accessToken, containerName, certApplyNo, certProfile, certNo, new NetResultCallBack() {

                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            String subjectDn = "";
                            // The user takes precedence. The enterprise is read only when no user
                            // is present in the response.
                            if (netResultVo.getUser() != null) {
                                User user = (User) DataUtils.decryptFields(netResultVo.getUser());
                                subjectDn = buildSubjectDn(user, null);
                            } else {
                                Enterprise enterprise = (Enterprise) DataUtils.decryptFields(netResultVo.getEnterprise());
                                subjectDn = buildSubjectDn(null, enterprise);
                            }
                            // publicKey is assigned before updateCert runs, on both the type-2
                            // path and the other path.
                            publicKey = certParser.parseCert(containerHandle, subject, pubKeyBlobType, pubKeyBlob, pubKeyBlobLen, subjectDn, AlgorithmConstant.getAlgorithmName(algorithm), 0);
                            updateCert(subject, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack);

                        }

                        @Override
                        public void getFailureResult(NetResultVo resultVo) {
                            ResultVo vo = NetResultConstant.convert(resultVo);
                            applyResult.setResultCode(vo.getResultCode());
                            applyResult.setResultDesc(vo.getResultDesc());
                            callBack.updateCertCallBack(applyResult);
                            //记录日志
                            OperationLog.record(appName, containerName, keyName, operationType, 2, applyResult.getResultCode() + "", applyResult.getResultDesc());
                        }
                    });
                } else {
                    // The blob type is parsed again here and gives the same value already checked
                    // above.
                    publicKey = certParser.parseCert(containerHandle, subject, Integer.parseInt(netResultVoNet.getPubKeyBlobType()), pubKeyBlob, pubKeyBlobLen, null, AlgorithmConstant.getAlgorithmName(algorithm), 0);
                    updateCert(subject, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack);
                }
            }

            @Override
            public void getFailureResult(NetResultVo resultVo) {
                ResultVo vo = NetResultConstant.convert(resultVo);
                applyResult.setResultCode(vo.getResultCode());
                applyResult.setResultDesc(vo.getResultDesc());
                // errorCode and errorDesc are set only when the issue request fails, not on the
                // nested owner-lookup failure.
                errorCode = vo.getResultCode() + "";
                errorDesc = vo.getResultDesc();
                callBack.updateCertCallBack(applyResult);
                //记录日志
                OperationLog.record(appName, containerName, keyName, operationType, 2, errorCode, errorDesc);
            }
        });
    }

}
