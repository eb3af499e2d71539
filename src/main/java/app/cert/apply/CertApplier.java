/*
 * Drives certificate work for one key session: application, reapplication, CSR generation,
 * renewal, extension, holder-detail changes, status changes, and saving or reading certificates.
 * Callers set the session fields first through configure, initSession or setTimestamp, because
 * nearly every path reads appName, containerName, both handles, algorithm and certProfile from
 * them. An application runs network and parameter checks, an optional device upload and
 * application-number fetch, a PIN step, container creation, key generation in CertTask or a
 * threshold exchange, a server request, and saveIssuedCert to import the result. Asynchronous
 * results go through callbacks, often via the shared applyResult, applyResult2 and csrResult
 * objects; synchronous getters report through LastResult.
 */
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
import static com.renlelio.mkey.sof.constant.ParamConstant.PIN_MODEL_CACHE;
import static com.renlelio.mkey.sof.constant.ParamConstant.PIN_MODEL_NORMAL;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_APPLY_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_UPDATE_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_UNKNOWN_ERR;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_DELAY_FAILED;
import com.renlelio.mkey.sof.entity.CertInfo;
import java.util.UUID;
import java.util.Arrays;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.constant.AppConfig;
import com.renlelio.mkey.sof.constant.OperationConstant;
import java.util.HashMap;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.interfaces.UpdateCertStatusCallBack;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_IN_DATA_ERR;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_USER_ID_ILLEGAL;
import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;
import android.os.AsyncTask;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.SystemInfoUtil;
import java.util.ArrayList;
import java.util.List;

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
    /**
     * Filled in generateUserCsr with a field-by-field copy of the validated user: name, card
     * number and type, address, city, country, email, gender, mobile, zipcode, unit, org and
     * province. The copy is a new User object built through setters.
     */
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
    /**
     * Application number set by configure. It is part of the text hashed into containerName by
     * applyCert and ensureContainerAndReapply, and it is stored on the container records this
     * class inserts. It is also sent with the blob-type, renewal, status, extension and reapply
     * requests.
     */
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
     * Static, so one dialog is shared by every CertApplier instance. showProgress opens it and the
     * static dismissProcessDialog closes it, so anonymous callbacks can close it through the class
     * name. Paths that open it wrap the caller's callback so that the dialog closes just before
     * the result is passed on.
     */
    private static RoundProcessDialog progressDialog = new RoundProcessDialog();
    /** 密钥名称 */
    private String keyName;
    /** 错误码 */
    private String errorCode;
    /** 错误描述 */
    private String errorDesc;

    /**
     * Shared result object for the apply, renewal, extension and holder-change flows. Entry points
     * such as applyCert, updateCert3, delayCertApply and the updateXxxInfo methods create a fresh
     * one. Many callbacks then write into this same instance and hand it out, so a caller that
     * holds it can see its code and description change when a later step writes again.
     */
    private ApplyCertResultVo applyResult;
    /**
     * Result object for the reapply flow. handleReapplyPin creates a new one on a PIN failure, and
     * ensureContainerAndReapply creates one before any container work. reapplyCert and the reapply
     * submit methods write their failures into it.
     */
    private ApplyCertResultVo applyResult2;
    /**
     * CSR result shared by the CSR paths. generateEnterpriseCsr and generateUserCsr create it at
     * the start, and handlePinResult replaces it when the PIN step fails. generateKeyPair,
     * generateCsr, createContainerForCsr and the application-number fetch write into this instance
     * before they invoke the CSR callbacks.
     */
    private GenCSRResultVo csrResult;
    /** 操作类型 */
    private int operationType;

    /**
     * Services taken from the locator in the constructor. certExporter drives the key device
     * (containers, key pairs, import, export, decrypt), pinManager collects and checks PINs,
     * containerStore holds app and container records, certParser builds public key structures and
     * parses certificates, keyManager gathers the phone number and auth code, and netClient talks
     * to the server.
     */
    private CertExporter certExporter;
    private PinManager pinManager;
    private ContainerStore containerStore;
    private CertParser certParser;
    private KeyManager keyManager;
    private CertNetClient netClient;

    public CertApplier(Context context) {
        this.context = context;
        // initialize runs on the locator's container before any getter. init later replaces
        // pinManager with a fresh lookup from ServiceLocator.getInstance() and keeps the other
        // references.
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
     * Returns null only when validation passes and no container record exists for appName and
     * containerName. Otherwise it returns a ResultVo: the validation failure as is, SAR_CERT_EXIST
     * when the record's isCertExist is 1, or SAR_CERT_NOT_EXIST for any other value.
     * submitCertRequest branches on exactly these outcomes.
     */
    private ResultVo validateCertState(Map<String, Object> parseMap) {
        // Stores the numeric algorithm id as text in algorithm2, so after this call algorithm2
        // holds digits and not a name. Code that needs the name, such as the blob-type callback in
        // reapplyCert, resets it with getAlgorithmName.
        algorithm2 = AlgorithmConstant.getAlgorithmId(algorithm) + "";
        ResultVo resultVo = DataUtils.validateParams(parseMap);
        if(resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()){
            return resultVo;
        }
        //判断容器是否存在
        ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
        LogUtil2.log("----------containerInfo---------->" , "判断容器是否存在"+containerInfo);
        // The container record decides the outcome, not the device. A record with isCertExist 1
        // reports the certificate as present, and a record with any other value reports it
        // missing.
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
        // Builds the subject as attribute,value pairs, each ending in ';'. For a user named U1
        // with org O1 and nothing else set, the result is
        // commonName,U1;organizationName,O1;countryName,CN;. The user branch is taken when both
        // arguments are non-null, and the result stays the empty string when both are null.
        String subjectDn = "";
        if (user != null) {
            // commonName is written without an emptiness check. A null name becomes the text null
            // through string concatenation.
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
                // An empty or missing country falls back to CN, so every non-empty subject built
                // here ends with a countryName pair.
                subjectDn = subjectDn + "countryName,CN" + ";";
            }
            LogUtil2.log("-------个人主题项-------->", subjectDn);
        } else if (enterprise != null) {
            // The enterprise subject carries only commonName, localityName, stateOrProvinceName
            // and countryName. Unit and organization pairs are added only in the user branch.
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
        // Export buffer of 2048 bytes. pulCertLen is passed to exportCertificate together with the
        // buffer, and the Base64 step below reads that many bytes from the front of pCert.
        byte[] pCert = new byte[2048];
        Integer pulCertLen = 351;
        LogUtil2.log("---------加密证书流程----------->", "进入加密证书流程");

        //判断容器是否存在
        boolean containerExsit = containerStore.hasContainer(appName, containerName);
        LogUtil2.log("---------加密证书流程----------->", "加密证书流程"+containerExsit);
        if (!containerExsit) {
            // Failures are reported through the static LastResult fields plus a null return.
            // Callers must read LastResult right after a null, before another operation
            // overwrites it.
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
            LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            return null;
        }
        // Exports from containerHandle2, the session's key container, not from containerHandle.
        // The isSign flag comes from the caller: getCertificate passes false and getCertStatus
        // passes true.
        int iRet = certExporter.exportCertificate(containerHandle2, isSign, pCert, pulCertLen);
        LogUtil2.log("---------加密证书流程----------->", "导出证书结果码--- >>"+iRet);
        if (iRet != SecureResultConstant.SAR_OK.getCode()) {
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode();
            LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_FOUNT.getDesc();
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_FOUNT.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_FOUNT.getDesc());
            return null;
        }
        // A null from encodeBase64 is treated as a separate failure and reported as
        // SAR_UNKNOWN_ERR.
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
        // Status 1 in OperationLog.record marks a successful operation. Failure entries in this
        // class pass 2.
        OperationLog.record(appName, containerName, keyName, operationType, 1, ResultCodeConstant.SAR_OK.getCode() + "", ResultCodeConstant.SAR_OK.getDesc());
        return certBase64;
    }

    /**
     * 生成密钥对
     */
    private void generateKeyPair(int resultCode, final String subject, final String pin, final String pinType, final String thresholdNo, final byte[] pubKeyBlob, final Integer pubKeyBlobLen, final GenUserCSRCallBack callBack, final GenEnterpriseCSRCallBack callBack2) {
        // Continues CSR generation after the device key step. resultCode 0 means the device step
        // succeeded. A non-null user callback selects requestKeyPair with the user; otherwise a
        // non-null enterprise callback selects it with the enterprise. Server success continues
        // into the eight-argument generateCsr. A non-zero resultCode sends csrResult with
        // SAR_UNKNOWN_ERR to every non-null callback.
        if (resultCode == 0) {
            if (callBack != null) {
                LogUtil2.log("---genKeyPair--->>","user:"+user.toString());
                // certApplyNo + "" passes the text null when the field is unset. doubleFlag is 2
                // for double certificates and 1 for single, as configure sets it.
                netClient.requestKeyPair(user, containerName, algorithmType, accessToken, appName, certProfile, certApplyNo + "", doubleFlag, new NetResultCallBack() {

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        LogUtil2.log("----netResultVo----->",netResultVo.getCertNo());
                        // The arguments line up with generateCsr's sujectDN, pin, deviceId and
                        // cert. The pinType given here becomes deviceId, which generateCsr
                        // compares with PIN_CACHE_ENABLED. thresholdNo becomes cert, which
                        // generateCsr stores for threshold keys.
                        generateCsr(subject, pin, pinType, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack, callBack2);
                    }

                    @Override
                    public void getFailureResult(NetResultVo resultVo) {
                        // The failure path builds a new GenCSRResultVo from the converted network
                        // result and leaves the shared csrResult alone.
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
            // This branch writes into the shared csrResult, so generateEnterpriseCsr or
            // generateUserCsr must have created it earlier in the flow.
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
        // Runs from CertTask.onPostExecute for UPDATE_CERT. resultCode is the key-pair result from
        // doInBackground, subject is the value CertTask received as keyContainer, and pubKeyBlob
        // with its length is the key material the device wrote.
        LogUtil2.log("---------resultCode---4----->", "resultCode："+resultCode);
        LogUtil2.log("---------resultCode---5----->", "rsaPublicKeyBlob："+new String(pubKeyBlob));
        LogUtil2.log("---------resultCode---6----->", "rsaPublicKeyBlobLen："+pubKeyBlobLen);
        // A failed key-pair step ends the renewal with SAR_UNKNOWN_ERR in applyResult before any
        // network call.
        if (resultCode != SecureResultConstant.SAR_OK.getCode()) {
            applyResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            callBack.updateCertCallBack(applyResult);
            //记录日志
            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            return;
        }
        LogUtil2.log("-----businessNo---->>","businessNo:"+certProfile);
        // Asks the server which public key structure type to build for this application number,
        // profile, algorithm type and key length. The answer decides whether a subject DN is
        // needed.
        netClient.queryPubKeyBlobType(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {

            @Override
            public void getSuccessResult(NetResultVo netResultVoNet) {
                // The type arrives as text. parseInt throws NumberFormatException for a
                // non-numeric value.
                final int pubKeyBlobType = Integer.parseInt(netResultVoNet.getPubKeyBlobType());
                // Type 2 needs a subject DN. The DN is rebuilt from the holder record the server
                // returns, after accessToken and certNo are refreshed from the stored key and
                // container records. Any other type builds the structure with a null DN.
                if (pubKeyBlobType == 2) {
                    MKeyInfo mKeyInfo = containerStore.getMKeyInfo();
                    // Overwrites the session accessToken with the stored key id. Later requests
                    // from this instance send that value.
                    accessToken = mKeyInfo.getmKeyId();
                    ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
                    certNo = containerInfo.getCertNo();
                    netClient.fetchCertOwner(appName, accessToken, containerName, certApplyNo, certProfile, certNo, new NetResultCallBack() {

                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            String subjectDn = "";
                            if (netResultVo.getUser() != null) {
                                // The server returns the holder with encrypted fields.
                                // decryptFields yields a User here or an Enterprise below,
                                // depending on whether getUser is non-null.
                                User user = (User) DataUtils.decryptFields(netResultVo.getUser());
                                subjectDn = buildSubjectDn(user, null);
                            } else {
                                Enterprise enterprise = (Enterprise) DataUtils.decryptFields(netResultVo.getEnterprise());
                                subjectDn = buildSubjectDn(null, enterprise);
                            }
                            // The structure goes into the publicKey field and not a local, because
                            // the five-argument updateCert sends this.publicKey in its request.
                            publicKey = certParser.buildCsr(containerHandle, subject, pubKeyBlobType, pubKeyBlob, pubKeyBlobLen, subjectDn, AlgorithmConstant.getAlgorithmId(algorithm), 0);
                            // Calls the private five-argument updateCert. subject and thresholdNo
                            // fill its keyName and keyContainer parameters, which it passes to
                            // saveIssuedCert.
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
                    // Types other than 2 build the same structure with a null DN and then send the
                    // same renewal request.
                    publicKey = certParser.buildCsr(containerHandle, subject, Integer.parseInt(netResultVoNet.getPubKeyBlobType()), pubKeyBlob, pubKeyBlobLen, null, AlgorithmConstant.getAlgorithmId(algorithm), 0);
                    updateCert(subject, thresholdNo, pubKeyBlob, pubKeyBlobLen, callBack);
                }
            }

            @Override
            public void getFailureResult(NetResultVo resultVo) {
                // errorCode and errorDesc hold the converted values so that the log entry below
                // can use them.
                ResultVo vo = NetResultConstant.convert(resultVo);
                applyResult.setResultCode(vo.getResultCode());
                applyResult.setResultDesc(vo.getResultDesc());
                errorCode = vo.getResultCode() + "";
                errorDesc = vo.getResultDesc();
                callBack.updateCertCallBack(applyResult);
                //记录日志
                OperationLog.record(appName, containerName, keyName, operationType, 2, errorCode, errorDesc);
            }
        });
    }
    /**
     * Handle of the key container used for key generation, import, export and decryption.
     * configure sets it. startKeyPairApply, applyAfterPinCheck, reapplyCert and the five-argument
     * generateCsr replace it after they create or open a container.
     */
    private Long containerHandle2;

    /**
     * Second half of an application, run from CertTask.onPostExecute for APPLY_CERT. d is the
     * key-pair result, cp and ci are CertTask's keyContainer and extraInfo, piv with vatBlankDesc
     * is the device-written key blob and its length, and flag is certApplyInfo. A null userCb
     * selects the enterprise path.
     */
    private void sendCertRequest(final int d, final String cp, final String ci,
                                 final byte[] piv, final Integer vatBlankDesc,
                                 final String flag, final ApplyEnterpriseCertCallBack enterpriseCb,
                                 final ApplyUserCertCallBack userCb) {
        // A failed key step is reported as SAR_CERT_APPLY_FAILED to whichever callback is set,
        // without contacting the server.
        if (d != SecureResultConstant.SAR_OK.getCode()) {
            ApplyCertResultVo vo = new ApplyCertResultVo();
            vo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
            vo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
            if(userCb==null){
                enterpriseCb.applyEnterpriseCertCallBack(vo);
            }else{
                userCb.applyUserCertCallBack(vo);
            }
            OperationLog.record(appName, containerName, keyName, operationType,
                    2, String.valueOf(SAR_CERT_APPLY_FAILED.getCode()), SAR_CERT_APPLY_FAILED.getDesc());
            return;
        }
        // Inside this callback, the parameter named applyResult hides the field of the same name.
        netClient.queryPubKeyBlobType(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
            @Override
            public void getSuccessResult(final NetResultVo applyResult) {
                LogUtil2.log("---getPubKeyBlobType---->>","结果："+applyResult.getResultCode());
                LogUtil2.log("---getPubKeyBlobType---->>","结果："+applyResult.getResultDesc());
                String pubKeyStrcut;
                // The subject DN comes from the user field when a user callback is set and from
                // the enterprise field otherwise. cp is passed where buildCsr takes the PIN.
                if(userCb!=null){
                    pubKeyStrcut = certParser.buildCsr(containerHandle2, cp, Integer.parseInt(applyResult.getPubKeyBlobType()), piv, vatBlankDesc,
                            buildSubjectDn(user,null),
                            AlgorithmConstant.getAlgorithmId(algorithm),0);

                }else{
                    pubKeyStrcut = certParser.buildCsr(containerHandle2, cp, Integer.parseInt(applyResult.getPubKeyBlobType()), piv, vatBlankDesc,
                            buildSubjectDn(null,enterprise),
                            AlgorithmConstant.getAlgorithmId(algorithm),0);
                }
                LogUtil2.log("----申请证书--->>>","公钥体结构："+pubKeyStrcut);
                LogUtil2.log("----申请证书--->>>","公钥体结构："+algorithm2);
                // Submission runs only when algorithm2 holds the name RSA or SM2, as applyCert
                // sets it with getAlgorithmName before it dispatches.
                if("RSA".equals(algorithm2)||"SM2".equals(algorithm2)){
                    LogUtil2.log("----申请证书--->>>","公钥体结构："+enterpriseCb);
                    LogUtil2.log("----申请证书--->>>","公钥体结构："+userCb);

                    if(enterpriseCb!=null){
                        netClient.sendEnterpriseCertApply(enterprise, pubKeyStrcut,
                                containerName, String.valueOf(algorithmType),doubleFlag, accessToken, appName,certApplyNo, certProfile,certType, flag, new NetResultCallBack() {
                                    @Override
                                    public void getSuccessResult(NetResultVo vo) {
                                        // Base64 of vatBlankDesc bytes of the key blob.
                                        // saveIssuedCert receives it as the plain text, which goes
                                        // out with the envelope request in double-certificate
                                        // mode.
                                        String user_coding = Base64Util.encodeBase64(piv, vatBlankDesc);
                                        // saveIssuedCert accepts only an ApplyUserCertCallBack, so
                                        // this adapter passes its result to the enterprise
                                        // callback. Any non-OK code is first replaced with
                                        // SAR_CERT_APPLY_FAILED and logged.
                                        saveIssuedCert(vo, cp, ci, user_coding, new ApplyUserCertCallBack() {
                                            @Override
                                            public void applyUserCertCallBack(ApplyCertResultVo vo) {
                                                if (vo.getResultCode() != SAR_OK.getCode()){
                                                    vo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                                    vo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                                                    OperationLog.record(appName, containerName, keyName,
                                                            operationType, 2, String.valueOf(SAR_CERT_APPLY_FAILED.getCode()), SAR_CERT_APPLY_FAILED.getDesc());
                                                }
                                                enterpriseCb.applyEnterpriseCertCallBack(vo);
                                            }
                                        });
                                    }

                                    @Override
                                    public void getFailureResult(NetResultVo vo) {
                                        ApplyCertResultVo result = new ApplyCertResultVo();
                                        ResultVo resultVo =new ResultVo();
                                        // The network result code is a string compared with
                                        // equals. NET_OPR_FAILURE is reported as
                                        // SAR_CERT_APPLY_FAILED, and every other code is mapped
                                        // through NetResultConstant.convert.
                                        if(vo.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getCode())){
                                            resultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                            resultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                                        }else{
                                            resultVo =NetResultConstant.convert(vo);
                                        }
                                        result.setResultCode(resultVo.getResultCode());
                                        result.setResultDesc(resultVo.getResultDesc());
                                        enterpriseCb.applyEnterpriseCertCallBack(result);
                                        OperationLog.record(appName, containerName, keyName,
                                                operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
                                    }
                                });
                    }else if(userCb!=null){
                        LogUtil2.log("----申请证书--->>>","个人申请证书");
                        // The user request passes the caller's callback to saveIssuedCert
                        // directly, so a save failure reaches the caller with saveIssuedCert's own
                        // code rather than SAR_CERT_APPLY_FAILED.
                        netClient.sendUserCertApply(user, containerName,algorithmType, doubleFlag,accessToken,appName,certApplyNo,pubKeyStrcut, certProfile,certType, flag, new NetResultCallBack() {
                                    @Override
                                    public void getSuccessResult(NetResultVo vo) {
                                        String user_coding = Base64Util.encodeBase64(piv, vatBlankDesc);
                                        saveIssuedCert(vo, cp, ci, user_coding, userCb);
                                    }

                                    @Override
                                    public void getFailureResult(NetResultVo vo) {
                                        ApplyCertResultVo result = new ApplyCertResultVo();
                                        ResultVo resultVo =new ResultVo();
                                        if(vo.getResultCode().equals(NetResultConstant.NET_OPR_FAILURE.getCode())){
                                            resultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                                            resultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
                                        }else{
                                            resultVo =NetResultConstant.convert(vo);
                                        }
                                        result.setResultCode(resultVo.getResultCode());
                                        result.setResultDesc(resultVo.getResultDesc());
                                        userCb.applyUserCertCallBack(result);
                                        OperationLog.record(appName, containerName, keyName,
                                                operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
                                    }
                                });

                    }

                }




            }

            @Override
            public void getFailureResult(NetResultVo vo) {
                // A failed blob-type query goes to the enterprise callback when userCb is null,
                // and to userCb otherwise.
                ApplyCertResultVo result = new ApplyCertResultVo();
                ResultVo resultVo = NetResultConstant.convert(vo);
                result.setResultCode(resultVo.getResultCode());
                result.setResultDesc(resultVo.getResultDesc());
                if(userCb==null){
                    enterpriseCb.applyEnterpriseCertCallBack(result);
                }else{
                    userCb.applyUserCertCallBack(result);
                }
                OperationLog.record(appName, containerName, keyName,
                        operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }

        });
    }


    /**
     * PIN step for renewal, called from updateCert3 with month, two nulls, certNo, the PIN mode as
     * ave and the container's change flag as avatar. PIN_MODEL_CACHE and PIN_MODEL_NORMAL check
     * through pinManager callbacks and show the dialog. Any other ave is verified directly as a
     * PIN value.
     */
    private void verifyPinMode(final int c, final byte[] piv, final byte[] internal,
                               final long pieces, final String ave,final int avatar , final UpdateCertCallBack updateCb) {
        LogUtil2.log("------pin------>","判断模式"+ave);

        // ave is dereferenced with equals, so this needs a non-null mode. updateCert3 validates
        // the PIN argument before it gets here.
        if(ave.equals(PIN_MODEL_CACHE)){
            LogUtil2.log("------pin------>","进入缓存pin模式");
            pinManager.checkCachedPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context,final PinResultVo vo) {
                    if (vo.getResultCode() != SAR_OK.getCode()) {
                        applyResult.setResultCode(SAR_UNKNOWN_ERR.getCode());
                        applyResult.setResultDesc(SAR_UNKNOWN_ERR.getDesc());
                        updateCb.updateCertCallBack(applyResult);
                        OperationLog.record(appName, containerName, keyName,
                                operationType, 2, String.valueOf(SAR_UNKNOWN_ERR.getCode()), SAR_UNKNOWN_ERR.getDesc());
                        return;
                    }
                    // The dialog is shown only after the PIN succeeds. The wrapping callback below
                    // closes it before passing on the renewal result.
                    showProgress(CertApplier.this.context);
                    String setPin = vo.getSetPin();
                    updateCertByMode(c, piv, internal, pieces, setPin,ParamConstant.PIN_MODEL_CACHE,avatar,
                            new UpdateCertCallBack() {
                                @Override
                                public void updateCertCallBack(ApplyCertResultVo vo) {
                                    dismissProcessDialog(CertApplier.this.context);
                                    updateCb.updateCertCallBack(vo);
                                }
                            });
                }
            });
        }else if(ave.equals(PIN_MODEL_NORMAL)){
            pinManager.checkPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo vo) {
                    if (vo.getResultCode() != SAR_OK.getCode()) {
                        applyResult.setResultCode(SAR_UNKNOWN_ERR.getCode());
                        applyResult.setResultDesc(SAR_UNKNOWN_ERR.getDesc());
                        updateCb.updateCertCallBack(applyResult);
                        OperationLog.record(appName, containerName, keyName,
                                operationType, 2, String.valueOf(SAR_UNKNOWN_ERR.getCode()), SAR_UNKNOWN_ERR.getDesc());
                        return;
                    }
                    showProgress(CertApplier.this.context);
                    String setPin = vo.getSetPin();
                    updateCertByMode(c, piv, internal, pieces, setPin, ParamConstant.PIN_MODEL_CACHE,avatar,
                            new UpdateCertCallBack() {
                                @Override
                                public void updateCertCallBack(ApplyCertResultVo vo) {
                                    dismissProcessDialog(CertApplier.this.context);
                                    updateCb.updateCertCallBack(vo);
                                }
                            });
                }
            });
        }else{
            // A mode outside the two named ones is taken as the PIN itself and checked
            // synchronously. On failure, its code and description go to the caller unchanged.
            PinResultVo pinResult = pinManager.verifyPin(ave, 0);
            int code = pinResult.getResultCode();
            String setPin = pinResult.getSetPin();
            if (code != SAR_OK.getCode()) {
                applyResult.setResultCode(code);
                applyResult.setResultDesc(pinResult.getResultDesc());
                updateCb.updateCertCallBack(applyResult);
                OperationLog.record(appName, containerName, keyName,
                        operationType, 2, String.valueOf(code), pinResult.getResultDesc());
                return;
            }
            // Direct verification passes null as the second PIN argument and shows no dialog.
            updateCertByMode(c, piv, internal, pieces, setPin,null,avatar, updateCb);
        }
    }

    /**
     * Chooses how renewal starts from the change flag. When avatar equals CERT_FLAG_SUCCESS, key
     * generation and the request start at once. Otherwise fetchUserCert first asks the server
     * whether a certificate was already issued under the stored application number.
     */
    private void updateCertByMode(final int c, final byte[] level, final byte[] parentPubKey, final long spinner, final String pin1, final String pin2, int avatar, final UpdateCertCallBack updateCb) {
        if(avatar==ParamConstant.CERT_FLAG_SUCCESS){
            startCertUpdate(pin1,pin2,updateCb);
        }else{
            // pin2 fills fetchUserCert's keyName parameter, which is passed on to saveIssuedCert.
            fetchUserCert(pin1, pin2, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo vo) {
                    // SAR_CERT_NOT_EXIST means nothing is pending, so a fresh renewal starts.
                    // SAR_OK means a pending certificate was saved: the flag becomes
                    // CERT_FLAG_SUCCESS and that result ends the call. Any other code is replaced
                    // with SAR_CERT_UPDATE_FAILED and the flag becomes CERT_FLAG_FAILURE.
                    if (vo.getResultCode() == SAR_CERT_NOT_EXIST.getCode()) {
                        startCertUpdate(pin1,pin2,updateCb);
                    } else {
                        if(vo.getResultCode() == SAR_OK.getCode()){
                            LogUtil2.log("---保存标识---->>","结果"+containerStore.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_FLAG_SUCCESS));
                        }else{
                            vo.setResultCode(SAR_CERT_UPDATE_FAILED.getCode());
                            vo.setResultDesc(SAR_CERT_UPDATE_FAILED.getDesc());
                            LogUtil2.log("---保存标识---->>","结果"+containerStore.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_FLAG_FAILURE));
                            OperationLog.record(appName, containerName, keyName,
                                    operationType, 2, String.valueOf(SAR_CERT_UPDATE_FAILED.getCode()), SAR_CERT_UPDATE_FAILED.getDesc());
                        }
                        updateCb.updateCertCallBack(vo);
                    }
                }
            });
        }
    }




    /**
     * Fetches an application number, stores it for the app, then starts the apply PIN step with
     * isExists false. Exactly one of ent and usr must be non-null for the PIN step to run. pinMode
     * and cert become checkPinForApply's pinType and pin.
     */
    private void requestApplicationNo(final AppInfo appInfo, final Enterprise ent, final User usr, final String pinMode,final String cert, final ApplyEnterpriseCertCallBack enterpriseCb,final  ApplyUserCertCallBack userCb) {

        netClient.fetchApplicationNo(keyName, certProfile, accessToken, appName, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo applyResult) {
                String applicationNo = applyResult.getApplicationNo();
                // The number is stored under appName with 1 as the second argument. fetchUserCert,
                // generateCsr and saveIssuedCert later read it back through getAppInfo.
                containerStore.saveApplicationNo(appName, 1, applicationNo);

                if(ent!=null&&usr==null){
                    checkPinForApply(appInfo, false,pinMode, cert, enterpriseCb, null);
                }else if(ent==null&&usr!=null){
                    checkPinForApply(appInfo, false,pinMode, cert, null, userCb);
                }
            }

            @Override
            public void getFailureResult(NetResultVo vo) {
                // Failure writes into the applyResult field created by applyCert. The enterprise
                // callback takes precedence when both are set.
                ResultVo resultVo = NetResultConstant.convert(vo);
                applyResult.setResultCode(resultVo.getResultCode());
                applyResult.setResultDesc(resultVo.getResultDesc());
                if(enterpriseCb!=null){
                    enterpriseCb.applyEnterpriseCertCallBack(applyResult);
                }else if(userCb!=null){
                    userCb.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName,
                        operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }
        });
    }

    /**
     * Same fetch as requestApplicationNo, but success continues into applyAfterPinCheck with both
     * callbacks. startCertApply uses this for the threshold path.
     */
    private void requestApplicationNoSimple(final AppInfo appInfo, final String pinMode,final String cert,final ApplyEnterpriseCertCallBack enterpriseCb,final  ApplyUserCertCallBack userCb) {
        netClient.fetchApplicationNo(keyName, certProfile, accessToken, appName, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo applyResult) {
                String applicationNo = applyResult.getApplicationNo();
                containerStore.saveApplicationNo(appName, 1, applicationNo);
                // Note the callback order: applyAfterPinCheck takes the user callback before the
                // enterprise one, and pinMode and cert become its pinType and pin.
                applyAfterPinCheck(appInfo, false, pinMode,cert,userCb,enterpriseCb);
            }

            @Override
            public void getFailureResult(NetResultVo vo) {
                ResultVo resultVo = NetResultConstant.convert(vo);
                applyResult.setResultCode(resultVo.getResultCode());
                applyResult.setResultDesc(resultVo.getResultDesc());
                if(enterpriseCb!=null){
                    enterpriseCb.applyEnterpriseCertCallBack(applyResult);
                }else if(userCb!=null){
                    userCb.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName,
                        operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }
        });
    }
    /**
     * PIN step used by applyAfterPinCheck. When no PIN is set for the app, it sets one first;
     * otherwise it checks the PIN in the requested mode. Every path calls back with a PinResultVo.
     */
    private void preparePin(AppInfo appInfo,String pinMode, String cert,final CheckPinResultCallBack callBack) {
        // A null appInfo is looked up by appName, so callers can pass null when they have not
        // fetched it.
        if (appInfo == null) {
            appInfo = containerStore.getAppInfo(appName);
        }
        // No PIN set yet: set one first, otherwise check it in the requested mode
        if (appInfo.getIsPinSet() == 0) {
            // The interactive modes become null so that checkAndSetPin prompts through
            // pinManager.setPin. Any other value is treated as a PIN, which checkAndSetPin hashes
            // and writes.
            if(ParamConstant.PIN_MODEL_NORMAL.equals(pinMode)||ParamConstant.PIN_MODEL_CACHE.equals(pinMode)){
                pinMode =null;
            }
            checkAndSetPin(pinMode, new SetPinResultCallBack() {
                @Override
                public void setPinResultCallBack(Context context, PinResultVo vo) {
                    callBack.checkPinResultCallBack(context,vo);
                }
            });
        }else{
            if(ParamConstant.PIN_MODEL_NORMAL.equals(pinMode)){
                pinManager.checkPin(new CheckPinResultCallBack() {
                    @Override
                    public void checkPinResultCallBack(Context context, PinResultVo vo) {
                        callBack.checkPinResultCallBack(context,vo);

                    }
                });
            }else if(ParamConstant.PIN_MODEL_CACHE.equals(pinMode)){
                pinManager.checkCachedPin(new CheckPinResultCallBack() {
                    @Override
                    public void checkPinResultCallBack(Context context, PinResultVo vo) {
                        callBack.checkPinResultCallBack(context,vo);
                    }
                });

            }else{
                // Other modes are treated as the PIN and verified synchronously, with 0 as the
                // second argument.
                PinResultVo vo = pinManager.verifyPin(pinMode, 0);
                callBack.checkPinResultCallBack(context,vo);
            }

        }
    }


	/**
	 * Passed as the second argument to MKeyCertManager.hashData when applyCert and
	 * ensureContainerAndReapply derive a container name.
	 */
	private Long certHandle;

	/**
	 * 先向服务端获取申请编号，成功后进入生成CSR的PIN流程。
	 */
	private void submitCsrRequest(AppInfo info, String certType, String pin,
									 GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack entCallBack) {
		// First step of CSR generation when no usable container exists but the device is uploaded.
		// It fetches an application number, stores it for the app, then runs the CSR PIN step with
		// isExists false. certType and pin become checkPinForCsr's certName and pinType, which
		// startCsrGeneration fills with the subject DN and the PIN mode.
		LogUtil2.log("-------businessUserName-------->",
				"businessUserName" + keyName);
		LogUtil2.log("-------busiNo-------->", "busiNo" + certProfile);
		LogUtil2.log("-------mkeyNo-------->", "mkeyNo" + accessToken);
		LogUtil2.log("-------appName-------->", "appName" + appName);
		netClient.fetchApplicationNo(keyName, certProfile,
				accessToken, appName,
				new NetResultCallBack() {

					@Override
					public void getFailureResult(NetResultVo netResultVo) {
						ResultVo resultVo = NetResultConstant
								.convert(netResultVo);
						csrResult.setResultCode(resultVo.getResultCode());
						csrResult.setResultDesc(resultVo.getResultDesc());

						// When there is no user callback, the enterprise callback is called
						// without a null check, so one of the two must be set.
						if (userCallBack != null) {
							userCallBack.genUserCSRCallBack(csrResult);
						} else {
							entCallBack.genEnterpriseCSRCallBack(csrResult);
						}
						OperationLog
								.record(appName, containerName, keyName,
										operationType,
										2, resultVo
												.getResultCode() + "",
										resultVo.getResultDesc());
					}

					@Override
					public void getSuccessResult(NetResultVo netResultVo) {
						String applicationNo = netResultVo.getApplicationNo();
						containerStore.saveApplicationNo(appName, 1,
								applicationNo);
						checkPinForCsr(info, false, certType, pin, userCallBack,
								entCallBack);
					}
				});
	}

	/**
	 * PIN step for reapplication, built like checkPinForApply: set a PIN when none is set,
	 * otherwise check it by mode. Every branch ends in handleReapplyPin with mkeyNo, pinType, the
	 * existence flag and the caller's pin argument.
	 */
	private void checkPinForReapply(AppInfo info, String mkeyNo,
									   String pinType, boolean isExists, String pin,
									   ReApplyUserCertCallBack userCallBack,
									   ReApplyEnterpriseCertCallBack entCallBack) {
		ApplyCertResultVo applyVo = new ApplyCertResultVo();
		final boolean exists = isExists;
		LogUtil2.log("--------------->", "进入补办流程"+exists);
		LogUtil2.log("------------pinType-------->", pinType+"...");
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		int isYESSet = info.getIsPinSet();
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			// Other modes are passed on as a literal PIN, which checkAndSetPin hashes before it
			// writes the PIN to the container.
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					LogUtil2.log("--------进入补办流程1------->", "Pin码校验成功");
					handleReapplyPin(mkeyNo, pinType, exists, pinResultBack, pin,
							userCallBack, entCallBack);
				}
			});
		} else {
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
						.checkPin(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								LogUtil2.log("--------进入补办流程1------->",
										"Pin码校验成功");
								handleReapplyPin(mkeyNo, pinType, exists,
										pinResultBack, pin, userCallBack,
										entCallBack);
							}
						});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager
						.checkCachedPin(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								LogUtil2.log("--------进入补办流程2------->",
										"Pin码校验成功");

								handleReapplyPin(mkeyNo, pinType, exists,
										pinResultBack, pin, userCallBack,
										entCallBack);
							}
						});
			} else {
				// The log line reports success before the result is examined. handleReapplyPin
				// inspects the code.
				PinResultVo pinResultBack = pinManager
						.verifyPin(pinType, 0);
				LogUtil2.log("--------进入补办流程2------->","Pin码校验成功");
				handleReapplyPin(mkeyNo, pinType, exists, pinResultBack,
						pin, userCallBack, entCallBack);
			}
		}
	}

	/**
	 * Reapplication when the app has not been uploaded. It fetches and stores an application
	 * number, then runs checkPinForReapply. isExists comes from submitCertRequest and is false on
	 * this path.
	 */
	private void submitReapply(AppInfo info, final String mkeyNo, final boolean isExists,
							   final User user, final Enterprise enterprise,
							   final String pinType, final String pin,
							   final ReApplyUserCertCallBack userCallBack,
							   final ReApplyEnterpriseCertCallBack entCallBack) {
		LogUtil2.log("-------businessUserName-------->",
				"businessUserName" + keyName);
		LogUtil2.log("-------busiNo-------->", "busiNo" + certProfile);
		LogUtil2.log("-------mkeyNo-------->", "mkeyNo" + accessToken);
		LogUtil2.log("-------appName-------->", "appName" + appName);
		netClient.fetchApplicationNo(keyName, certProfile,
				accessToken, appName,
				new NetResultCallBack() {

					@Override
					public void getFailureResult(NetResultVo netResultVo) {
						ResultVo resultVo = NetResultConstant
								.convert(netResultVo);
						applyResult.setResultCode(resultVo.getResultCode());
						applyResult.setResultDesc(resultVo.getResultDesc());

						if (userCallBack != null) {
							userCallBack.reApplyUserCertCallBack(applyResult);
						} else if (entCallBack != null) {
							entCallBack
									.reApplyEnterpriseCertCallBack(applyResult);
						}
						OperationLog
								.record(appName, containerName, keyName,
										operationType,
										2, resultVo
												.getResultCode() + "",
										resultVo.getResultDesc());
					}

					@Override
					public void getSuccessResult(NetResultVo netResultVo) {
						String applicationNo = netResultVo.getApplicationNo();
						containerStore.saveApplicationNo(appName, 1,
								applicationNo);
						String csrPin = pinType;

						// pinType is copied into csrPin and passed on unchanged.
						checkPinForReapply(info, mkeyNo, csrPin, isExists, pin, userCallBack, entCallBack);
					}
				});
	}

	/**
	 * 申请证书前的PIN流程：未设置PIN时先设置PIN，否则按认证方式校验PIN。
	 */
	private void checkPinForApply(AppInfo info, boolean isExists,
			final String pinType, final String pin,
			final ApplyEnterpriseCertCallBack entCallBack,
			final ApplyUserCertCallBack userCallBack) {
		// PIN step for applyCert2 and requestApplicationNo. Every branch, including a failed
		// check, ends in the six-argument applyCertAfterPin, which inspects the result code
		// itself. applyCertAfterPin receives pinType as certKind and pin as its containerName
		// parameter.
		LogUtil2.log("-------------------------->", "进入输入pin流程");
		LogUtil2.log("------------pinType----------->", pinType);
		LogUtil2.log("------------isExists----------->", "是否有容器"+isExists);
		final boolean exists = isExists;
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		int isYESSet = info.getIsPinSet();
		// isPinSet 0 means no PIN has been written for this app yet. checkAndSetPin then writes
		// one, and updateContainerPin records the flag.
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					applyCertAfterPin(exists, pinType, pinResultBack, pin,
							entCallBack, userCallBack);
				}
			});
		} else {
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
						.checkPin(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								applyCertAfterPin(exists, pinType, pinResultBack,
										pin, entCallBack, userCallBack);
							}
						});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager
						.checkCachedPin(new CheckPinResultCallBack() {
							@Override
							public void checkPinResultCallBack(
									Context context, PinResultVo pinResultBack) {
								applyCertAfterPin(exists, pinType, pinResultBack,
										pin, entCallBack, userCallBack);
							}
						});
			} else{
				// Any mode that is neither page nor keyboard input is verified directly as a PIN
				// value.
				LogUtil2.log("---------------进入输入pin流程-------------->", "进入传pin流程");
				PinResultVo pinResultBack = pinManager
						.verifyPin(pinType, 0);
				applyCertAfterPin(exists, pinType, pinResultBack,
						pin, entCallBack, userCallBack);
			}
		}
	}

	/**
	 * 校验PIN后申请证书；容器不存在时先建立容器并保存容器信息。
	 */
	private void applyAfterPinCheck(AppInfo info, boolean isExists,
			final String pinType, final String pin,
			final ApplyUserCertCallBack userCallBack,
			final ApplyEnterpriseCertCallBack entCallBack) {
		// Threshold path after startCertApply. It runs the PIN step. On success with no container,
		// it creates, records and opens one before applying; with a container, it first asks the
		// server for a pending certificate. Failures go to the enterprise callback when set,
		// otherwise to the user callback.
		final boolean exists = isExists;
		preparePin(info, pinType, null,
				new CheckPinResultCallBack() {
					@Override
					public void checkPinResultCallBack(Context context,
							PinResultVo pinResultBack) {
						// A failed PIN result is reported with its own code and description.
						if (pinResultBack.getResultCode() != ResultCodeConstant.SAR_OK
								.getCode()) {
							applyResult.setResultCode(pinResultBack
									.getResultCode());
							applyResult.setResultDesc(pinResultBack
									.getResultDesc());
							if (entCallBack != null) {
								entCallBack.applyEnterpriseCertCallBack(applyResult);
								return;
							}
							if (userCallBack != null) {
								userCallBack.applyUserCertCallBack(applyResult);
								return;
							}
						}
						// Only the page and keyboard input modes open the dialog here. The
						// callback wrappers in the five-argument applyCertAfterPin close it, and
						// they test the same value against SHOW_PROGRESS and SHOW_PROGRESS_ALT.
						if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
								|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
							showProgress(CertApplier.this.context);
						}

						if (!exists) {
							// Creates the key container under the app handle, passing
							// containerHandle2 as the handle argument.
							int exportFlag = certExporter
									.createContainer(containerHandle,
											containerName,
											containerHandle2);

							if (exportFlag !=  SecureResultConstant.SAR_OK
									.getCode()) {
								applyResult
										.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getCode());
								applyResult
										.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getDesc());
								if (entCallBack != null) {
									entCallBack.applyEnterpriseCertCallBack(applyResult);
									return;
								}
								if (userCallBack != null) {
									userCallBack.applyUserCertCallBack(applyResult);
									return;
								}
							}
							// The record starts with isCertExist and isCertImport at 0. importCert
							// later sets the certificate state, and getAllUserCerts lists only
							// containers whose isCertImport is 1.
							ContainerInfo appInfo = new ContainerInfo();
							appInfo.setAppName(appName);
							appInfo.setContainerName(containerName);
							appInfo.setIsDouble(doubleFlag);
							appInfo.setAlgkeyLen(algkeyLen);
							appInfo.setIsCertExist(0);
							appInfo.setIsCertImport(0);
							appInfo.setCertApplyNo(certApplyNo);
							containerStore.insertContainer(appInfo);

							// openContainer writes the container handle into tempHandle;
							// containerHandle2 gets it only after the open succeeds.
							Long tempHandle = 252L;
							int flag = certExporter
									.openContainer(containerHandle,
											containerName,
											tempHandle);
							if (flag != SecureResultConstant.SAR_OK
									.getCode()) {
								applyResult
										.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getCode());
								applyResult
										.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
												.getDesc());
								if (entCallBack != null) {
									entCallBack.applyEnterpriseCertCallBack(applyResult);
									return;
								}
								if (userCallBack != null) {
									userCallBack.applyUserCertCallBack(applyResult);
									return;
								}
							}
							containerHandle2 = tempHandle;
							// Five-argument overload. pinType goes in as certNo, which controls
							// dialog dismissal, and pin goes in as keyName, which becomes the info
							// value passed to submitCertApply.
							applyCertAfterPin(pinType, pinResultBack, pin,
									entCallBack, userCallBack);
						} else {
							fetchUserCert(pinResultBack
									.getSetPin(), pinType,
									new ApplyUserCertCallBack() {
										@Override
										public void applyUserCertCallBack(
												ApplyCertResultVo applyResult) {
											// SAR_CERT_NOT_EXIST means no certificate is waiting
											// on the server for this application, so a new
											// threshold application starts. Any other result,
											// including success, goes straight to the caller.
											if (applyResult
													.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST
													.getCode()) {
												applyCertAfterPin(pinType,
														pinResultBack, pin,
														entCallBack,
														userCallBack);
											} else if (entCallBack != null) {
												entCallBack
														.applyEnterpriseCertCallBack(applyResult);
											} else {
												userCallBack
														.applyUserCertCallBack(applyResult);
											}
										}
									});
						}
					}
				});
	}

	/**
	 * 生成CSR前的PIN流程：未设置PIN时先设置PIN，否则按认证方式校验PIN。
	 */
	private void checkPinForCsr(AppInfo info, boolean isExists,
			final String certName, final String pinType,
			final GenUserCSRCallBack userCallBack,
			final GenEnterpriseCSRCallBack entCallBack) {
		// PIN step for CSR generation. It has the same set-or-check structure as checkPinForApply
		// and passes every outcome to handlePinResult, which rejects failures.
		final boolean exists = isExists;
		if (info == null) {
			info = containerStore.getAppInfo(appName);
		}
		int isYESSet = info.getIsPinSet();
		if (isYESSet == 0) {
			// 页面输入方式不预置PIN
			String setPinType = ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)
					|| ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType) ? null : pinType;
			checkAndSetPin(setPinType, new SetPinResultCallBack() {
				@Override
				public void setPinResultCallBack(Context context,
						PinResultVo pinResultBack) {
					handlePinResult(exists, certName, pinType, pinResultBack, userCallBack,
							entCallBack);
				}
			});
		} else {
			// Page input checks through the interactive checkPin and keyboard input through
			// checkCachedPin. Any other value is verified directly.
			if (ParamConstant.PIN_TYPE_INPUT_PAGE.equals(pinType)) {
				pinManager
					.checkPin(new CheckPinResultCallBack() {
						@Override
						public void checkPinResultCallBack(Context context, PinResultVo pinResultBack) {
							handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
						}
					});
			} else if (ParamConstant.PIN_TYPE_INPUT_KEYBOARD.equals(pinType)) {
				pinManager.checkCachedPin(
					new CheckPinResultCallBack() {
						@Override
						public void checkPinResultCallBack(Context context, PinResultVo pinResultBack) {
							handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
						}
					});
			} else {
				PinResultVo pinResultBack = pinManager.verifyPin(pinType, 0);
				handlePinResult(exists, certName, pinType, pinResultBack, userCallBack, entCallBack);
			}
		}
	}

	/**
	 * Dispatches an application. It resets applyResult, derives containerName, checks the network,
	 * validates the holder, then picks an algorithm path. RSA goes to applyEnterpriseCert2 or
	 * applyUserCert2, SM2 to applyEnterpriseCert3 or applyUserCertForProfile, and THRESHOLD to the
	 * private applyEnterpriseCert or applyUserCert. Exactly one of enterprise and user must be
	 * non-null for any path to run.
	 */
	private void applyCert(final Enterprise enterprise, final User user,
			final String pin, final String pinType,
			final ApplyEnterpriseCertCallBack entCallBack,
			final ApplyUserCertCallBack userCallBack) {
		// Fresh result object for this application. Later failure callbacks in the flow write into
		// it.
		applyResult=new ApplyCertResultVo();
		LogUtil2.log("获取签名类实例certApplyNO:",certApplyNo+"初始化通过");
		LogUtil2.log("获取签名类实例应用句柄值:",containerHandle + "初始化通过");
		LogUtil2.log("获取签名类实例userCN:",certSubject+"初始化通过");
		LogUtil2.log("获取签名类实例algorithm:",algorithm+"初始化通过");
		// Replaces the containerName set by configure with a name derived from certApplyNo,
		// certSubject and algorithm concatenated; a null part contributes the text null. Every
		// later step of this application uses the new name.
		containerName = MKeyCertManager.hashData(certApplyNo + certSubject + algorithm, certHandle);
		LogUtil2.log("---------->", "进入申请证书流程，容器名：" + containerName);
		LogUtil2.log("---------->", "进入申请证书流程");
		LogUtil2.log("----pin------>", "******");
		// With no network, the call ends with SAR_NET_CONNECT_TIMEOUT before any validation.
		if(!NetUtil.isNetworkAvailable(context)){
			applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
			applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
			if(enterprise!=null&&user==null){
				entCallBack.applyEnterpriseCertCallBack(applyResult);
			}else if(enterprise==null&&user!=null){
				userCallBack.applyUserCertCallBack(applyResult);
			}
			return;
		}
		// From here on algorithm2 holds the algorithm name, which the dispatch below compares with
		// RSA, SM2 and THRESHOLD.
		algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
		// 参数校验
		boolean isCheckSuccess = true;
		// certType fills the month slot of the validation helpers, so the int passed to the public
		// apply methods is validated under the month key.
		if (enterprise != null && user == null) {
			isCheckSuccess = checkEnterpriseParams(enterprise, certType, pin,
					entCallBack);
		} else if (enterprise == null && user != null) {
			LogUtil2.log("---------->", "进入校验参数流程");
			isCheckSuccess = checkUserParams(user, certType,
					pin, userCallBack);
		} else {
			// With both or neither of enterprise and user set, validation still runs, but no
			// dispatch branch below matches.
			isCheckSuccess = checkUserParams(user, certType,
					null, null);
		}
		if (isCheckSuccess) {
			// 申请企业证书
			if (enterprise != null && user == null) {
				//申请RSA证书
				if ("RSA".equals(algorithm2)) {
					applyEnterpriseCert2(enterprise, pin, pinType,
							entCallBack);

				} else if ("SM2".equals(algorithm2)) {
					//申请国密证书
					applyEnterpriseCert3(enterprise, pin, pinType,
							entCallBack);

				} else if ("THRESHOLD".equals(algorithm2)) {
					applyEnterpriseCert(enterprise, pin, pinType,
							entCallBack);

				}
			} else if (enterprise == null && user != null) {
				// 申请个人证书
				if ("RSA".equals(algorithm2)) {
					//申请RSA证书
					applyUserCert2(user, pin, pinType, userCallBack);
				} else if ("SM2".equals(algorithm2)) {
					//申请国密证书
					applyUserCertForProfile(user, pin, pinType, userCallBack);
				} else if ("THRESHOLD".equals(algorithm2)) {
					applyUserCert(user, pin, pinType, userCallBack);
				}
			}
		}
	}

    /**
     * 先获取公钥结构类型，组装公钥结构体后按个人或企业提交证书申请，申请成功后保存下发的证书。
     */
    private void submitCertApply(final Enterprise enterprise, final User user, final String container, final String keyName, final String str_plain_text, final String applyNo, final int o_key_type, final int certType, final String o_ext_infos,
                                 final String appName, final String o_authority_id, final String str_sn_cut_param, final int algkeyLen, final String str_remark, final ApplyEnterpriseCertCallBack onApply1,
                                 final ApplyUserCertCallBack onApply) {
        // Final submission of a threshold application. applyThresholdCert calls it with the
        // signing PIN as container, the PIN mode as keyName, the Base64 public key as
        // str_plain_text, containerName as applyNo, certApplyNo as o_authority_id and certProfile
        // as str_sn_cut_param. The blob-type query uses the algkeyLen field; the parameter of that
        // name carries the certType field.
        netClient.queryPubKeyBlobType(o_authority_id,
                str_sn_cut_param, o_key_type, this.algkeyLen, new NetResultCallBack() {

                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();

                        ResultVo vo = NetResultConstant.convert(netResultVo);

                        applyCertResultVo.setResultCode(vo.getResultCode());
                        applyCertResultVo.setResultDesc(vo.getResultDesc());

                        if (onApply == null) {
                            onApply1.applyEnterpriseCertCallBack(applyCertResultVo);
                        } else {
                            onApply.applyUserCertCallBack(applyCertResultVo);
                        }

                        OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, 2, SAR_CERT_APPLY_FAILED.getCode() + "", SAR_CERT_APPLY_FAILED.getDesc());
                    }

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        LogUtil2.log("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultCode());
                        LogUtil2.log("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultDesc());

                        // The key blob is the decoded Base64 public key from the device, and its
                        // array length is passed as the blob length.
                        byte[] pubKeyBlob = null;
                        String subjectInfo;
                        String subject;
                        if (onApply != null) {
                            subject = buildSubjectDn(user,null);
                        } else {
                            subject = buildSubjectDn(null,enterprise);
                        }

                        try {
                            pubKeyBlob = Base64Util.decodeBase64(str_plain_text);
                        } catch (Exception e) {
                        }

                        // buildCsr gets the signing PIN as its second argument. The subject is the
                        // user DN when a user callback is set and the enterprise DN otherwise.
                        subjectInfo = certParser.buildCsr(containerHandle2,
                                container, Integer.parseInt(netResultVo.getPubKeyBlobType()), pubKeyBlob, pubKeyBlob.length, subject,
                                AlgorithmConstant.getAlgorithmId(algorithm), 0);

                        LogUtil2.log("----申请证书--->>>", "公钥体结构：" + subjectInfo);

                        // The request type follows the holder objects, not the callbacks. A null
                        // enterprise with a set user sends the user request; the reverse sends the
                        // enterprise request.
                        if (enterprise == null && user != null) {
                            netClient.sendUserCertApply(user, applyNo, o_key_type, certType, o_ext_infos, appName, o_authority_id,
                                    subjectInfo, str_sn_cut_param, algkeyLen, str_remark, new NetResultCallBack() {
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
                                                    onApply.applyUserCertCallBack(applyCertResultVo);

                                                }
                                            });

                                        }

                                        @Override
                                        public void getFailureResult(NetResultVo netResultVo) {
                                            // certUsage 2 is passed as the log status for this
                                            // failure, the same value other failures pass.
                                            // errorCode holds SAR_CERT_APPLY_FAILED in
                                            // hexadecimal.
                                            certUsage = 2;
                                            errorCode = Integer.toString(SAR_CERT_APPLY_FAILED.getCode(), 16);
                                            errorDesc = SAR_CERT_APPLY_FAILED.getDesc();

                                            LogUtil2.log("------申请证书失败-1---->>", "结果：" + netResultVo.getResultCode());
                                            ResultVo vo = NetResultConstant.convert(netResultVo);

                                            applyResult.setResultCode(vo.getResultCode());
                                            applyResult.setResultDesc(vo.getResultDesc());

                                            LogUtil2.log("------申请证书失败-2---->>", "结果：" + vo.getResultDesc());
                                            onApply.applyUserCertCallBack(applyResult);

                                            OperationLog.record(appName, applyNo, CertApplier.this.keyName, operationType, certUsage, errorCode, errorDesc);
                                        }

                                    });
                        } else if (enterprise != null && user == null) {
                            // Enterprise submission. On success, a non-OK outcome from
                            // saveIssuedCert becomes SAR_CERT_APPLY_FAILED before the enterprise
                            // callback runs.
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

    /**
     * Threshold entry for enterprises. It sets algorithmType 3 and continues to startCertApply
     * when str_app_id is non-empty, with str_app_id in the PIN slot and str_access_token in the
     * next one. An empty value returns without any callback.
     */
    private void applyEnterpriseCert(Enterprise enterprise,
                                     String str_app_id, String str_access_token, ApplyEnterpriseCertCallBack onApply) {

        algorithmType = 3;

        // A match with ALLOWED_APP_ID or ALTERNATE_APP_ID leads to the same call as any other
        // non-empty value.
        if (ParamConstant.ALLOWED_APP_ID.equals(str_app_id)
                || ParamConstant.ALTERNATE_APP_ID.equals(str_app_id)) {

        } else if (!DataUtils.isEmpty(str_app_id)) {

        } else {
            return;
        }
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
        // certNo is replaced only when the response carries a number, and parseLong throws for
        // non-numeric text. updateCertInfo later stores this field on the container record.
        if (!DataUtils.isEmpty(netResultVo.getCertNo())) {
            this.certNo = Long.parseLong(netResultVo.getCertNo());
        }
        final EncKeyInfo keyInfo = new EncKeyInfo();
        keyInfo.setPfxCertPin(netResultVo.getPfxCertPin());

        final String encKey = netResultVo.getEncKey();
        // Only the key length is logged here, not the key itself.
        LogUtil2.log("获取的加密密钥对", "密钥对为：" + (encKey == null ? "null" : "[" + encKey.length() + "]"));

        // In double-certificate mode, the key from the response first goes through the device's
        // exportEncKey. Its outputs are sent to submitEnvelope, and the envelope the server
        // returns is the key that applyCertWithEncKey imports with type ENC_P7 and algorithm
        // SM4_ECB.
        if (doubleCert) {
            keyInfo.setEncKeyType("ENC_P7");
            keyInfo.setSymAlg("SM4_ECB");

            int keyUsage = 0;

            // Fixed output buffers for exportEncKey: 32 bytes for the wrapped key, encoded whole
            // below, and 150 bytes for the encrypted data, of which pulEncryptedDataLen bytes are
            // encoded.
            byte[] cbWrappedKey = new byte[32];
            byte[] pbEncryptedData = new byte[150];
            // exportEncKey writes the length of pbEncryptedData into this variable.
            Integer pulEncryptedDataLen = 150;

            byte[] bytesSignaturePayload = null;

            try {
                bytesSignaturePayload = Base64Util.decodeBase64(encKey);
            } catch (Exception e) {
                e.printStackTrace();

            }

            // Threshold keys pass key usage 1 to exportEncKey; other algorithms pass 0.
            if ("THRESHOLD".equals(algorithm2)) {
                keyUsage = 1;
            }

            int ret = certExporter.exportEncKey(containerHandle2, containerName,
                    keyUsage, bytesSignaturePayload, bytesSignaturePayload.length, cbWrappedKey, pbEncryptedData, pulEncryptedDataLen);
            LogUtil2.log("调用核心库SM1ExportKey方法", "结果为：" + ret);

            if (ret != SecureResultConstant.SAR_OK.getCode()) {
                ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
                applyCertResultVo.setResultCode(SAR_UNKNOWN_ERR.getCode());
                applyCertResultVo.setResultDesc(SAR_UNKNOWN_ERR.getDesc());

                callback.applyUserCertCallBack(applyCertResultVo);

                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, SAR_UNKNOWN_ERR.getCode() + "", SAR_UNKNOWN_ERR.getDesc() + "(导出sm1数字信封失败)");
                return;
            }

            // The whole 32-byte buffer is encoded, so this text is 44 Base64 characters regardless
            // of how many bytes the device wrote.
            String sm1PackFormat = Base64Util.encodeBase64(cbWrappedKey);
            String sm1Key = Base64Util.encodeBase64(pbEncryptedData, pulEncryptedDataLen);

            if ("THRESHOLD".equals(algorithm2)) {//加密密钥为门限密钥，解密一次
                sm1Key = thresholdDecrypt(sm1Key, containerName, callback);
                // thresholdDecrypt has already called back and logged on failure, so a null result
                // only stops the flow here.
                if (sm1Key == null) return;
            }
            // "2" is sent as the second argument of submitEnvelope, together with the caller's
            // plain text and the wrapped-key Base64.
            netClient.submitEnvelope(sm1Key, "2", str_plain_text, sm1PackFormat, new NetResultCallBack() {
                @Override
                public void getSuccessResult(NetResultVo netResultVo) {
                    String sm4DigitalEnvelope = netResultVo.getSm4DigitalEnvelope();

                    keyInfo.setEncKey(sm4DigitalEnvelope);


                    LogUtil2.log("------->>", "内不保存：开始");
                    // applyCertWithEncKey's signing PIN parameter receives this method's
                    // containerName parameter, which callers fill with the PIN.
                    applyCertWithEncKey(containerName, keyName, signCert, encCert, keyInfo, new ApplyUserCertCallBack() {
                        @Override
                        public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                            if (applyCertResultVo.getResultCode() == SAR_OK.getCode()) {
                                String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();

                                LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

                                // updateCertInfo uses the containerName field, not the parameter,
                                // and the certNo field updated above. Only when it returns true is
                                // the result marked OK, with both certificates and the application
                                // number attached.
                                if (containerStore.updateCertInfo(appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "")) {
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
                    // An envelope failure reports SAR_CERT_APPLY_FAILED without a log entry.
                    ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
                    applyCertResultVo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
                    applyCertResultVo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());

                    callback.applyUserCertCallBack(applyCertResultVo);
                }
            });
        } else {
            // Single-certificate mode takes the key protection type, symmetric algorithm and key
            // straight from the response. Because doubleCert is false, applyCertWithEncKey then
            // imports only the signing certificate.
            keyInfo.setEncKeyType(netResultVo.getProtectedType());
            keyInfo.setSymAlg(netResultVo.getSymAlg());
            keyInfo.setEncKey(encKey);

            LogUtil2.log("------->>", "内不保存：开始");
            applyCertWithEncKey(containerName, keyName, signCert, encCert, keyInfo, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (applyCertResultVo.getResultCode() == SAR_OK.getCode()) {

                        String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();

                        LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);

                        if (containerStore.updateCertInfo(appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "")) {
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

    /**
     * Threshold entry for users, matching the enterprise version: algorithmType 3, then
     * startCertApply with only the user callback when str_app_id is non-empty.
     */
    private void applyUserCert(User user,
                               String str_app_id, String str_access_token, ApplyUserCertCallBack onApply) {

        algorithmType = 3;

        if (ParamConstant.ALLOWED_APP_ID.equals(str_app_id)
                || ParamConstant.ALTERNATE_APP_ID.equals(str_app_id)) {
        } else if (!DataUtils.isEmpty(str_app_id)) {
        } else {
            return;
        }
        startCertApply(str_app_id, str_access_token, null, onApply);
    }


    /**
     * Asks the server for a certificate issued under the stored application number and saves it
     * into the current container. delayCert uses this to finish an extension whose change flag
     * shows it has started.
     */
    private void applyPersonalCert(final ApplyUserCertCallBack callback) {
        final ApplyCertResultVo result = new ApplyCertResultVo();

        final String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();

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

                        // An empty or missing signing certificate sets only the result code,
                        // SAR_CERT_NOT_EXIST. delayCert takes that code as the signal to start the
                        // extension again.
                        if (null == signCert || signCert.length() == 0) {
                            result.setResultCode(SAR_CERT_NOT_EXIST.getCode());

                            callback.applyUserCertCallBack(result);

                            return;
                        }

                        byte[] bytesSignCer = null;
                        byte[] bytesEncCert = null;

                        try {
                            bytesSignCer = Base64Util.decodeBase64(signCert);
                        } catch (Exception e) {
                            result.setResultCode(SAR_UNKNOWN_ERR.getCode());
                            result.setResultDesc(SAR_UNKNOWN_ERR.getDesc());

                            callback.applyUserCertCallBack(result);

                            OperationLog.record(appName, containerName, keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());

                            return;
                        }

                        try {
                            bytesEncCert = Base64Util.decodeBase64(encCert);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The mode strings must match importCert's comparison exactly, including
                        // the spelling signleCert.
                        String signType = "signleCert";

                        if (doubleCert) {
                            signType = "doubleCert";
                        }

                        if (!DataUtils.isEmpty(netResultVo.getCertNo())) {
                            certNo = Long.parseLong(netResultVo.getCertNo());
                        }

                        // The empty PIN and device id keep saveCertificate from caching a PIN on
                        // this path; it still clears certReady if it is set.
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

                                            // On success, the record gets the new certNo with flag
                                            // 1. The return value is not checked.
                                            containerStore.updateCertInfo(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.certNo, 1, "");

                                            LogUtil2.log("----内部保存证书---->>", "1");
                                        } else {
                                            LogUtil2.log("----内部保存证书---->>", "2");

                                            // Save failures are reported as SAR_CERT_DELAY_FAILED,
                                            // because this method serves the extension flow.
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

    /**
     * Starts a threshold application after a successful PIN step. It generates a new application
     * id and takes the PIN from the result. It wraps the callbacks so the dialog closes when
     * certNo, which carries the PIN mode, equals SHOW_PROGRESS or SHOW_PROGRESS_ALT.
     */
    private void applyCertAfterPin(final String certNo, PinResultVo pinResultVo, String keyName, final ApplyEnterpriseCertCallBack enterpriseCallBack, final ApplyUserCertCallBack userCallBack) {
        // UUID text has 36 characters, four of them dashes. Removing the dashes leaves 32 hex
        // digits; for example, 123e4567-e89b-12d3-a456-426614174000 becomes
        // 123e4567e89b12d3a456426614174000. This becomes the threshold id passed as type to
        // applyThresholdCert.
        String certApplyNo = UUID.randomUUID().toString().replace("-", "");
        String pin = pinResultVo.getSetPin();
        LogUtil2.log("---申请证书--->>>", "---SM2门限--获取PIN-->>");
        LogUtil2.log("---申请证书===========>>>", "组织申请部分公钥请求");

        ApplyEnterpriseCertCallBack enterpriseBack;
        ApplyUserCertCallBack userBack;
        // Only one callback is wrapped: the enterprise one when present, otherwise the user one.
        if (enterpriseCallBack != null) {
            enterpriseBack = new ApplyEnterpriseCertCallBack() {
                @Override
                public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (ParamConstant.SHOW_PROGRESS.equals(certNo) || ParamConstant.SHOW_PROGRESS_ALT.equals(certNo)) {
                        dismissProcessDialog(context);
                    }
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyCertResultVo);
                }
            };
            userBack = userCallBack;
        } else {
            // With no callback at all, the method returns without contacting the server.
            if (userCallBack == null) {
                return;
            }
            enterpriseBack = null;
            userBack = new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (ParamConstant.SHOW_PROGRESS.equals(certNo) || ParamConstant.SHOW_PROGRESS_ALT.equals(certNo)) {
                        dismissProcessDialog(context);
                    }
                    userCallBack.applyUserCertCallBack(applyCertResultVo);
                }
            };
        }
        // certNo fills the signPinType slot and keyName the info slot. The update callback is
        // null, so success continues into submitCertApply.
        applyThresholdCert(certNo, pin, certApplyNo, keyName, enterpriseBack, userBack, null);
    }

    /**
     * Writes a new container PIN. An empty pin prompts the user through pinManager.setPin; a
     * non-empty pin is hashed and written at once. Either way the caller's callback gets a
     * PinResultVo whose code is the changePin result, and certReady becomes true on success.
     */
    private void checkAndSetPin(String pin, final SetPinResultCallBack callBack) {
        if (DataUtils.isEmpty(pin)) {
            pinManager.setPin(new SetPinResultCallBack() {
                @Override
                public void setPinResultCallBack(Context context, PinResultVo pinResultVo) {
                    if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                        // Only a successful prompt leads to updateContainerPin. Its code replaces
                        // the prompt's result code, so a failed write reaches the caller as a
                        // failure.
                        int result = updateContainerPin(pinResultVo.getSetPin());
                        pinResultVo.setResultCode(result);
                        if (result == SecureResultConstant.SAR_OK.getCode()) {
                            certReady = true;
                        }
                    }
                    callBack.setPinResultCallBack(context, pinResultVo);
                }
            });
        } else {
            // The hashed value, not the input, becomes the PIN written to the container and the
            // setPin returned to the caller.
            pin = MKeyCertManager.hashData(pin, (Long) null);
            int result = updateContainerPin(pin);
            PinResultVo vo = new PinResultVo();
            vo.setResultCode(result);
            vo.setSetPin(pin);
            // certReady marks a PIN that was just set. saveCertificate and generateCsr clear it
            // and skip PIN caching that one time.
            if (result == SecureResultConstant.SAR_OK.getCode()) {
                certReady = true;
            }
            callBack.setPinResultCallBack(context, vo);
        }
    }

    /**
     * Routes a threshold application by stored state. With no container record, an app not yet
     * uploaded goes on to fetch an application number, uploading the device first when needed, and
     * an uploaded app goes to applyAfterPinCheck with isExists false. A record with a certificate
     * ends with SAR_CERT_EXIST. A record without one sets isExists true and leaves appInfo null
     * for lookup later.
     */
    private void startCertApply(final String pin, final String email, final ApplyEnterpriseCertCallBack enterpriseCallBack, final ApplyUserCertCallBack userCallBack) {
        AppInfo appInfo = null;
        boolean b = false;
        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        if (cInfo == null) {
            final AppInfo fetched = containerStore.getAppInfo(appName);
            // getAppIsUpload 0 means the app has not been uploaded. The device's own upload flag
            // is checked separately below.
            if (fetched.getAppIsUpload() == 0) {
                if (containerStore.getMKeyInfo().getIsUpload() == 0) {
                    LogUtil2.log("*************申请门限证书********", "********上传软密码设备******");
                    //先上传设备
                    netClient.uploadDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            containerStore.updateDeviceUpload(accessToken, 1);
                            //执行申请证书
                            requestApplicationNoSimple(fetched, pin, email, enterpriseCallBack, userCallBack);
                        }

                        @Override
                        public void getFailureResult(NetResultVo netResultVo) {
                            ResultVo resultVo = NetResultConstant.convert(netResultVo);
                            //如果申请失败给出回调
                            applyResult.setResultCode(resultVo.getResultCode());
                            applyResult.setResultDesc(resultVo.getResultDesc());
                            if (enterpriseCallBack != null) {
                                enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
                            } else if (userCallBack != null) {
                                userCallBack.applyUserCertCallBack(applyResult);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
                        }
                    });
                    return;
                } else {
                    requestApplicationNoSimple(fetched, pin, email, enterpriseCallBack, userCallBack);
                    return;
                }
            }
            appInfo = fetched;
        } else {
            if (cInfo.getIsCertExist() == 1) {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                if (enterpriseCallBack != null) {
                    enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
                } else if (userCallBack != null) {
                    userCallBack.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                return;
            }
            b = true;
        }
        // pin and email become applyAfterPinCheck's pinType and pin. This call passes the user
        // callback before the enterprise one.
        applyAfterPinCheck(appInfo, b, pin, email, userCallBack, enterpriseCallBack);
    }

    /**
     * Asks the server for a certificate issued under the stored application number and, when one
     * comes back, saves it through saveIssuedCert. SAR_CERT_NOT_EXIST means nothing is waiting,
     * which callers take as leave to start a fresh request. saveIssuedCert uses the pin argument
     * as the signing PIN.
     */
    private void fetchUserCert(final String pin, final String keyName, final ApplyUserCertCallBack userCallBack) {
        final ApplyCertResultVo result = new ApplyCertResultVo();
        // The application number comes from the app record that saveApplicationNo wrote during an
        // earlier fetch.
        String appNo = containerStore.getAppInfo(appName).getApplicationNo();
        LogUtil2.log("---申请个人证书--->>>", "应用编号" + appNo);
        netClient.fetchCertByAppNo(certProfile, appNo, containerName, new NetResultCallBack() {
            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                result.setResultCode(resultVo.getResultCode());
                result.setResultDesc(resultVo.getResultDesc());
                userCallBack.applyUserCertCallBack(result);
                dismissProcessDialog(context);
                OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());
            }

            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                String signCert = netResultVo.getSignCert();
                netResultVo.getEncCert();
                // An empty certificate sets only the result code, and this path does not close the
                // dialog, unlike the failure path above.
                if (signCert == null || signCert.length() == 0) {
                    result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                    userCallBack.applyUserCertCallBack(result);
                    return;
                }

                CertInfo cInfo = null;
                try {
                    // The certificate is parsed only to read its public key. A decode or parse
                    // exception reports SAR_UNKNOWN_ERR.
                    cInfo = certParser.parseCert(Base64Util.decodeBase64(signCert));
                } catch (Exception e) {
                    e.printStackTrace();
                    result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                    userCallBack.applyUserCertCallBack(result);
                    //记录日志
                    OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                    return;
                }
                String pubKey = cInfo.getPublicKey();
                // SubjectPublicKeyInfo header of an SM2 public key, prefixed to the raw key
                byte[] oldPubKey = {0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2A, (byte) 0x86, 0x48, (byte) 0xCE, 0x3D, 0x02, 0x01, 0x06,
                        0x08, 0x2A, (byte) 0x81, 0x1C, (byte) 0xCF, 0x55, 0x01, (byte) 0x82, 0x2D, 0x03, 0x42, 0x00, 0x04};
                // The 27-byte prefix encodes to exactly 36 Base64 characters with no padding,
                // because 27 is a multiple of 3. So when the key text is Base64, appending it
                // yields the Base64 of the two byte sequences joined.
                String newPubKey = Base64Util.encodeBase64(oldPubKey) + pubKey;
                // newPubKey becomes saveIssuedCert's plain-text argument, which is sent with the
                // envelope request in double mode.
                saveIssuedCert(netResultVo, pin, keyName, newPubKey, userCallBack);
            }
        });
    }

    /**
     * Routes CSR generation by stored state. pin carries the subject DN and keyName the PIN mode,
     * as generateEnterpriseCsr and generateUserCsr pass them. A missing record or empty container
     * name leads to the upload and application-number path when the app is not uploaded, and
     * otherwise to checkPinForCsr with false. An existing container goes to checkPinForCsr with
     * true.
     */
    private void startCsrGeneration(final String pin, final String keyName, final GenUserCSRCallBack userCallBack, final GenEnterpriseCSRCallBack enterpriseCallBack) {
        AppInfo appInfo = null;
        boolean b = true;

        ContainerInfo cInfo = containerStore.getContainerInfo(appName, containerName);
        //判断当前容器已经存在
        LogUtil2.log("----appName---->", appName + "...0");
        if (cInfo == null || DataUtils.isEmpty(cInfo.getContainerName())) {
            LogUtil2.log("----appName---->", appName + "...1");
            final AppInfo fetched = containerStore.getAppInfo(appName);
            if (fetched.getAppIsUpload() == 0) {
                if (containerStore.getMKeyInfo().getIsUpload() == 0) {
                    LogUtil2.log("*************生成CSR********", "********上传软密码设备******");
                    netClient.uploadDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResultVo) {
                            containerStore.updateDeviceUpload(accessToken, 1);
                            submitCsrRequest(fetched, pin, keyName,
                                    userCallBack, enterpriseCallBack);
                        }

                        @Override
                        public void getFailureResult(NetResultVo netResultVo) {
                            ResultVo resultVo = NetResultConstant.convert(netResultVo);
                            //返回回调
                            csrResult.setResultCode(resultVo.getResultCode());
                            csrResult.setResultDesc(resultVo.getResultDesc());
                            if (userCallBack != null) {
                                userCallBack.genUserCSRCallBack(csrResult);
                            } else {
                                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
                            }
                            //记录日志
                            OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, resultVo.getResultCode() + "", resultVo.getResultDesc());
                        }
                    });
                    return;
                }
                submitCsrRequest(fetched, pin, keyName, userCallBack, enterpriseCallBack);
                return;
            }
            appInfo = fetched;
            b = false;
        }
        // b true makes handlePinResult generate the CSR directly. false makes it create and record
        // a container first.
        checkPinForCsr(appInfo, b, pin, keyName, userCallBack, enterpriseCallBack);
    }

    /**
     * Starts renewal after the PIN step. Threshold keys get a new 32-character id and go through
     * applyThresholdCert with only the update callback, which on success leaves the new key in
     * publicKey for the five-argument updateCert. Other algorithms generate a key pair in a
     * CertTask whose UPDATE_CERT result goes to submitCert.
     */
    private void startCertUpdate(final String pin, final String keyName, final UpdateCertCallBack callBack) {
        LogUtil2.log("---------asyName---1----->", "算法标识" + algorithm2);
        LogUtil2.log("---------containerHandle---2----->", "容器句柄：" + containerHandle2);
        LogUtil2.log("---------pin---3----->", "pin：");
        if (algorithm2.equals("THRESHOLD")) { //门限
            algorithmType = 3;
            String certApplyNo = UUID.randomUUID().toString();
            certApplyNo = certApplyNo.replace("-", "");
            applyThresholdCert(keyName, pin, certApplyNo, "", null, null, new UpdateCertCallBack() {
                @Override
                public void updateCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
                        //如果申请失败给出回调
                        callBack.updateCertCallBack(applyCertResultVo);
                        //记录日志
                        OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, applyCertResultVo.getResultCode() + "", applyCertResultVo.getResultDesc());
                    } else {
                        // null and 0 fill the key-blob and length slots. For threshold keys,
                        // updateCert reads this.publicKey instead.
                        updateCert(pin, keyName, null, 0, callBack);
                    }
                }
            });
            return;
        }
        //证书更新
        CertTask task = new CertTask("UPDATE_CERT", algorithm2, pin, keyName, "", "");
        // CertTask gets the PIN as keyContainer and keyName as extraInfo, and submitCert receives
        // them as subject and thresholdNo.
        task.setUpdateCallBack(callBack);
        task.execute();
    }

    /**
     * Continues reapplication after a PIN step. A failure goes to the set callback in a fresh
     * applyResult2. On success, when keyName (the PIN mode) equals SHOW_PROGRESS or
     * SHOW_PROGRESS_ALT, the dialog opens and one callback is wrapped to close it. Then
     * ensureContainerAndReapply runs.
     */
    private void handleReapplyPin(String certNo, String keyName, Boolean certUpdate, PinResultVo pin, String certApplyNo,
                                  final ReApplyUserCertCallBack userCallBack, final ReApplyEnterpriseCertCallBack enterpriseCallBack) {
        if (pin.getResultCode() != SecureResultConstant.SAR_OK.getCode()) {
            applyResult2 = new ApplyCertResultVo();
            applyResult2.setResultCode(pin.getResultCode());
            applyResult2.setResultDesc(pin.getResultDesc());
            if (userCallBack != null) {
                userCallBack.reApplyUserCertCallBack(applyResult2);
            } else if (enterpriseCallBack != null) {
                enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
            }
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, pin.getResultCode() + "", pin.getResultDesc());
            return;
        }
        String pinValue = pin.getSetPin();

        ReApplyUserCertCallBack back1;
        ReApplyEnterpriseCertCallBack back2;
        if (!ParamConstant.SHOW_PROGRESS.equals(keyName) && !ParamConstant.SHOW_PROGRESS_ALT.equals(keyName)) {
            back1 = userCallBack;
            back2 = enterpriseCallBack;
        } else {
            showProgress(context);
            if (userCallBack != null) {
                back1 = new ReApplyUserCertCallBack() {
                    @Override
                    public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        dismissProcessDialog(context);
                        userCallBack.reApplyUserCertCallBack(applyCertResultVo);
                    }
                };
                back2 = enterpriseCallBack;
            } else {
                if (enterpriseCallBack == null) {
                    return;
                }
                back2 = new ReApplyEnterpriseCertCallBack() {
                    @Override
                    public void reApplyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        dismissProcessDialog(context);
                        enterpriseCallBack.reApplyEnterpriseCertCallBack(applyCertResultVo);
                    }
                };
                back1 = userCallBack;
            }
        }
        // The arguments shift here: certNo, keyName, certUpdate, pinValue and certApplyNo fill
        // ensureContainerAndReapply's applyNo, pinValue, isContainExist, userCode and
        // userRegiCode. The PIN therefore travels on as userCode.
        ensureContainerAndReapply(certNo, keyName, certUpdate, pinValue, certApplyNo, back1, back2);
    }

    /**
     * Creates a key container, makes it the session container through containerHandle2, then
     * generates a key pair in a CertTask whose APPLY_CERT result goes to sendCertRequest. pin,
     * keyName and certApplyNo become CertTask's keyContainer, extraInfo and certApplyInfo.
     */
    private void startKeyPairApply(String pin, String keyName, String certApplyNo,
                                   ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        //产生密钥容器
        Long handle = 0xd7L;

        // The local handle starts with a fixed value and is passed to createContainer. It is
        // copied into containerHandle2 only when the call returns 0.
        int result = certExporter.createContainer(containerHandle, containerName, handle);
        if (result != 0) {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
            if (enterpriseCallBack == null) {
                userCallBack.applyUserCertCallBack(applyResult);
            } else {
                enterpriseCallBack.applyEnterpriseCertCallBack(applyResult);
            }
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
            return;
        }
        containerHandle2 = handle;
        LogUtil2.log("-------------------------------->", "进入生成密钥对流程");
        CertTask task = new CertTask("APPLY_CERT", algorithm2, pin, keyName, "", certApplyNo);
        task.setApplyCallBacks(enterpriseCallBack, userCallBack);
        task.execute();
    }

    /**
     * Creates and records a container before CSR generation, then calls the five-argument
     * generateCsr with pin, keyName and certApplyNo as its alg, data and pinCode. That generateCsr
     * creates a container of its own before it generates keys.
     */
    private void createContainerForCsr(String pin, String keyName, String certApplyNo,
                                       GenUserCSRCallBack userCallBack, GenEnterpriseCSRCallBack enterpriseCallBack) {
        int ret = certExporter.createContainer(containerHandle, containerName, containerHandle2);
        if (ret != 0) {
            csrResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            if (userCallBack != null) {
                userCallBack.genUserCSRCallBack(csrResult);
            } else {
                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
            }
            //记录日志
            OperationLog.record(appName, containerName, this.keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            return;
        }
        ContainerInfo cInfo = new ContainerInfo();
        cInfo.setAppName(appName);
        cInfo.setContainerName(containerName);
        cInfo.setIsDouble(doubleCert ? 1 : 0);
        cInfo.setIsCertExist(0);
        cInfo.setCertApplyNo(this.certApplyNo);
        //生成CSR
        containerStore.insertContainer(cInfo);
        generateCsr(pin, keyName, certApplyNo, userCallBack, enterpriseCallBack);
    }

    /**
     * Imports a certificate set. signPin is the PIN for device calls, and signPinType goes to
     * saveCertificate, which compares it with PIN_CACHE_ENABLED. Single mode imports the signing
     * certificate only. Double mode first imports the encryption key in the format named by its
     * key type, then both certificates.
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
        // This block decodes and parses the certificates only to log their public keys. Any
        // exception, including a parse failure, ends the call with SAR_UNKNOWN_ERR.
        try {
            LogUtil2.log("************sm2门限算法申请证书************", "*********************************");
            LogUtil2.log("************sm2门限算法返回签名证书************>", "---------<<" + signCert);
            byte[] signCertBytess = Base64Util.decodeBase64(signCert);
            LogUtil2.log("************sm2门限算法返回签名公钥************>", "---------<<" + certParser.parseCert(signCertBytess).getPublicKey());
            LogUtil2.log("************sm2门限算法返回加密证书************>", "---------<<" + encCert);
            if (encCert != null) {
                byte[] encCertBytess = Base64Util.decodeBase64(encCert);
                LogUtil2.log("************sm2门限算法返回加密公钥************>", "---------<<" + certParser.parseCert(encCertBytess).getPublicKey());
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
        // symCode stays 0 when no symmetric algorithm is given. Otherwise it is that algorithm's
        // numeric id, passed to importEncKeyP7.
        if (!DataUtils.isEmpty(pfxCertKeyInfo.getSymAlg())) {
            symAlg = pfxCertKeyInfo.getSymAlg();
            symCode = AlgorithmConstant.getAlgorithmId(symAlg);
            LogUtil2.log("----------------symAlg-----2--------------->", "---------<<" + symCode);
        }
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
            // Single mode hands off to saveCertificate, which invokes the callback. This method
            // returns without invoking it itself.
            saveCertificate(signPin, signPinType, "signleCert", signCertBytes, (byte[]) null, applyUserCertCallBack);
            return;
        }
        // isSuccess starts at -1, so a key type that matches neither branch below falls through to
        // the failure report.
        int isSuccess = -1;
        LogUtil2.log("-------->>", "导入双证书");
        final byte[] signCertBytes2;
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
        // ENC_P7, the type saveIssuedCert sets in double mode, imports the encryption certificate
        // together with the key. ENC_GM imports the key alone and is skipped when algorithm2 is
        // RSA.
        if ("ENC_P7".equals(encKeyType)) {
            try {
                LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstant.getAlgorithmId(this.algorithm) + "---对称算法" + symCode + "---PIN:******" + "--containerHandle:" + this.containerHandle2);
                isSuccess = this.certExporter.importEncKeyP7(this.containerHandle2, signPin, encCertBytes, encCertBytes.length, encKeyBytes, encKeyBytes.length, symCode);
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
        // Only a zero from the key import continues to saveCertificate, which imports both
        // certificates and invokes the callback.
        if (isSuccess == 0) {
            saveCertificate(signPin, signPinType, "doubleCert", signCertBytes2, encCertBytes, applyUserCertCallBack);
            LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + isSuccess);
            return;
        }
        // logSaveFailed sets LastResult to SAR_CERT_SAVE_FAILED, while the callback receives
        // SAR_UNKNOWN_ERR.
        logSaveFailed();
        applyCertimplcallback.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
        applyCertimplcallback.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
        applyUserCertCallBack.applyUserCertCallBack(applyCertimplcallback);
    }

    /**
     * Threshold key generation, shared by application and renewal. The server returns its part P1,
     * the id passed as type is stored on the container record, and the device computes the key
     * pair from P1 with the PIN. With an apply callback, the Base64 public key goes on to
     * submitCertApply. With only the update callback, the key is stored in publicKey and SAR_OK is
     * reported.
     */
    private void applyThresholdCert(final String signPinType, final String signPin, final String type, final String info, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack, final ApplyUserCertCallBack applyUserCertCallBack, final UpdateCertCallBack updateCertCallBack) {
        // signPin is sent to the server together with containerName, appName, accessToken and the
        // threshold id.
        this.netClient.requestThresholdParam(this.containerName, this.appName, this.accessToken, signPin, type, new NetResultCallBack() {
            @Override
            public void getFailureResult(NetResultVo netResultVo) {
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
                try {
                    // P1 arrives as Base64. A decode failure reports SAR_CERT_APPLY_FAILED to the
                    // first non-null callback, checked in the order enterprise, user, update.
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
                containerStore.updateCertInfo(appName, containerName, -1L, -1, type);
                // Output buffer of 300 bytes for the public key. publicKeyLen is passed with it,
                // and the encoding below reads that many bytes.
                byte[] publicKey = new byte[300];
                Integer publicKeyLen = new Integer(237);

                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--pin-->>******");
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(bytes));
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + bytes.length);
                LogUtil2.log("---申请证书--->>>", "---SM2门限--容器句柄-->>" + String.valueOf(containerHandle2));
                int isSuccess = certExporter.genThresholdKeyPair(containerHandle2, signPin, bytes, Integer.valueOf(bytes.length),
                        publicKey, publicKeyLen);
                LogUtil2.log("---申请证书--->>>", "---SM2门限--生成秘钥对结果-->>" + isSuccess);

                // genThresholdKeyPair returning 0 means success. Any other value reports
                // SAR_CERT_APPLY_FAILED, for renewal as well.
                if (isSuccess == 0) {

                    String threshold_sm2_endorsPubKey = Base64Util.encodeBase64(publicKey, publicKeyLen.intValue());
                    LogUtil2.log("---申请证书--->>>", "---SM2门限--公钥-->>" + threshold_sm2_endorsPubKey);
                    // Apply callbacks take precedence over the update callback. startCertUpdate
                    // passes only the update callback.
                    if (applyEnterpriseCertCallBack != null || applyUserCertCallBack != null) {
                        LogUtil2.log("---申请证书--->>>", "---SM2门限--申请证书--pin-->>******");
                        submitCertApply(enterprise, user, signPin, signPinType, threshold_sm2_endorsPubKey, containerName, algorithmType, doubleFlag, accessToken, appName, certApplyNo, certProfile, certType, info, applyEnterpriseCertCallBack, applyUserCertCallBack);
                    } else if (updateCertCallBack != null) {
                        applyResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                        // The public key stays in the field for the five-argument updateCert,
                        // which sends this.publicKey.
                        CertApplier.this.publicKey = threshold_sm2_endorsPubKey;
                        updateCertCallBack.updateCertCallBack(applyResult);
                    }
                } else {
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

    /**
     * 补办
     */
    private void reapplyCert(String pin, String deviceId, String deviceIdSignature, String signCert,
                                 ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack entCallBack) {
        // Reapplies in a new container. pin, deviceId, deviceIdSignature and signCert receive
        // ensureContainerAndReapply's applyNo, pinValue, userCode and userRegiCode, so
        // deviceIdSignature carries the PIN used for key generation and structure building. The
        // method creates the container, sets algorithmType, asks for the blob type, then builds a
        // key according to the algorithm.
        LogUtil2.log("进入补办流程", "容器已经存在");
        // This local hides the containerHandle field. The field, the app handle, is passed as
        // this.containerHandle on the next line, and the local receives the new container.
        Long containerHandle = 215L;
        int code = certExporter.createContainer(this.containerHandle, containerName, containerHandle);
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

        // The new container becomes the session container before any key work.
        this.containerHandle2 = containerHandle;
        // algorithmType follows algorithm2: 1 for RSA, 2 for SM2, 3 for THRESHOLD. Any other value
        // leaves it unchanged.
        if ("RSA".equals(algorithm2)) {
            this.algorithmType = 1;
        } else if ("SM2".equals(algorithm2)) {
            this.algorithmType = 2;
        } else if ("THRESHOLD".equals(algorithm2)) {
            this.algorithmType = 3;
        }

        netClient.queryPubKeyBlobType(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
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
                // Blob type from the server. It goes to buildCsr for SM2, RSA and other
                // algorithms, and to reapplyThresholdCert as its certType.
                int pubKeyBlobType = Integer.parseInt(netResultVo.getPubKeyBlobType());
                // pubKeyBlob and code travel together as buffer and length through the key-pair and
                // buildCsr calls, and later into Base64Util.encodeBase64(csrPrivateSign, i), so
                // change them as a pair.
                byte[] pubKeyBlob = new byte[2000];
                Integer code = 229;
                // algorithm2 is reset to the algorithm name here, so the branches below compare
                // names.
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
                    // bl is true when no enterprise callback is set, which makes
                    // reapplyThresholdCert build the user DN.
                    boolean bl = entCallBack != null ? false : true;
                    reapplyThresholdCert(bl, deviceIdSignature, pubKeyBlobType, uuid, new ReApplyUserCertCallBack() {
                        @Override
                        public void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                            if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                String newSignCert = applyCertResultVo.getSignCert();
                                if (userCallBack != null) {
                                    // The public key structure from reapplyThresholdCert arrives
                                    // in getSignCert and is sent as pubKeyStruct. The null blob
                                    // makes the submit method pass that structure to
                                    // saveIssuedCert unchanged as the plain text.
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
                        // Only SM2 and RSA make a key pair in the container first: SM2 through
                        // genSm2KeyPair, RSA through genRsaKeyPair with algkeyLen. A non-zero
                        // result aborts with SAR_CERT_REAPPLY_FAILED, and other algorithms go
                        // straight to buildCsr.
                        t = certExporter.genSm2KeyPair(containerHandle, deviceIdSignature, pubKeyBlob, code);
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
                        algorithmType = 2;
                        algKeyUsage = AlgorithmConstant.getAlgorithmId(algorithm);
                        pubKeyStruct = certParser.buildCsr(containerHandle, deviceIdSignature, pubKeyBlobType, pubKeyBlob, code, subjectDn, algKeyUsage, 0);
                    } else if ("RSA".equals(algorithm2)) {
                        algorithmType = 1;
                        t = certExporter.genRsaKeyPair(containerHandle, deviceIdSignature, algkeyLen, pubKeyBlob, code);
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
                    // A null structure ends the reapplication with SAR_CERT_REAPPLY_FAILED.
                    // Otherwise the set callback selects the user or the enterprise submission.
                    if (pubKeyStruct != null) {
                        if (userCallBack != null) {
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

    /**
     * Builds the CSR from the generated key and reports it. The subject DN, PIN and key blob come
     * from generateKeyPair. On success, the result carries the CSR and the stored application
     * number, threshold keys store their id on the container record, and the PIN is cached when
     * deviceId equals PIN_CACHE_ENABLED, unless certReady shows that the PIN was just set.
     */
    private void generateCsr(String sujectDN, String pin, String deviceId, String cert, byte[] csrPrivateSign,
                                     Integer i, GenUserCSRCallBack genUserCSRCallBack,
                                     GenEnterpriseCSRCallBack enterpriseCSRCallBack) {
        // This local hides the algorithm field and holds its name, which the THRESHOLD checks
        // below use.
        String algorithm = AlgorithmConstant.getAlgorithmName(this.algorithm);
        int algKeyUsage = AlgorithmConstant.getAlgorithmId(this.algorithm);
        // Threshold keys replace the algorithm id with a fixed usage value for buildCsr.
        if ("THRESHOLD".equals(algorithm)) {
            algKeyUsage = 131328;
        }
        // The blob type is fixed at 2 here, while the apply paths ask the server for it. The last
        // argument is 0.
        String csr = certParser.buildCsr(this.containerHandle2, pin, 2, csrPrivateSign,
                i, sujectDN, algKeyUsage, 0);
        // An empty or null CSR reports SAR_CSR_GEN_FAILED to every non-null callback.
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
            String applicationNo = containerStore.getAppInfo(appName).getApplicationNo();
            LogUtil2.log("------获取数据库中的应用编号---->>", "应用编号" + applicationNo);
            csrResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
            csrResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
            csrResult.setCsr(csr);
            csrResult.setApplicationNo(applicationNo);
            // The id passed as cert is stored on the container only for threshold keys.
            // thresholdDecrypt reads it back through getThresholdNo.
            if ("THRESHOLD".equals(algorithm)) {
                containerStore.updateCertInfo(appName, containerName, -1L, -1, cert);
            }


            if (genUserCSRCallBack != null) {
                LogUtil2.log("---------->", "生成用户csr回调");
                LogUtil2.log("---genKeyPair--->>", "user:" + user.toString());
                genUserCSRCallBack.genUserCSRCallBack(csrResult);
            }
            if (enterpriseCSRCallBack != null) {
                enterpriseCSRCallBack.genEnterpriseCSRCallBack(csrResult);
            }

            // certReady true means checkAndSetPin has just written this PIN. In that case the PIN
            // is not cached and the flag is cleared, so the next flow caches as usual.
            if (ParamConstant.PIN_CACHE_ENABLED.equals(deviceId)) {
                if (!certReady) {
                    containerStore.storePin(appName, pin);
                } else {
                    certReady = false;
                }
            }

            OperationLog.record(appName, containerName, keyName, operationType, 1, String.valueOf(ResultCodeConstant.SAR_OK.getCode()), "成功");
        }
    }

    /**
     * Sends an enterprise reapplication with the public key structure, then saves what the server
     * issues. newDeviceId and deviceId arrive from reapplyCert as its deviceId and
     * deviceIdSignature, and deviceId goes to saveIssuedCert in the slot it uses as the signing
     * PIN.
     */
    private void reapplyEnterpriseCert(String pin, String newDeviceId, String deviceId,
                                           final String pubKeyStruct, final byte[] csrPrivateSign, final Integer i,
                                           String signCert, final ReApplyEnterpriseCertCallBack entCallBack) {
        netClient.submitEnterpriseReapply(pin, pubKeyStruct, certApplyNo, certProfile, enterprise, accessToken, appName, containerName, signCert, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                // The plain text for saveIssuedCert is the structure itself, or, when a key blob
                // was passed, the Base64 of i bytes of csrPrivateSign. For a 2000-byte blob with i
                // at 65, only the first 65 bytes are encoded.
                String newSignCert = pubKeyStruct;
                if (csrPrivateSign != null) {
                    newSignCert = Base64Util.encodeBase64(csrPrivateSign, i);
                }
                saveIssuedCert(netResultVo, deviceId, newDeviceId, newSignCert, new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                        // Any non-OK save becomes SAR_CERT_REAPPLY_FAILED and is logged.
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
                // NET_OPR_FAILURE becomes SAR_CERT_REAPPLY_FAILED. Other network codes are
                // converted.
                if (resultCode.equals(NetResultConstant.NET_OPR_FAILURE.getCode())) {
                    resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
                } else {
                    resultVo = NetResultConstant.convert(netResultVo);
                }
                applyResult2.setResultCode(resultVo.getResultCode());
                applyResult2.setResultDesc(resultVo.getResultDesc());
                entCallBack.reApplyEnterpriseCertCallBack(applyResult2);
                OperationLog.record(appName, containerName, keyName, operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
            }
        });

    }

    /**
     * User counterpart of reapplyEnterpriseCert, with the same argument roles and result mapping.
     */
    private void reapplyUserCert(String pin, String newDeviceId, String deviceId,
                                     final String pubKeyStruct, final byte[] csrPrivateSign, final Integer i,
                                     String signCert, final ReApplyUserCertCallBack userCallBack) {
        netClient.submitUserReapply(pin, pubKeyStruct, certApplyNo, certProfile, user, accessToken, appName, containerName, signCert, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                String newSignCert = pubKeyStruct;
                if (csrPrivateSign != null) {
                    newSignCert = Base64Util.encodeBase64(csrPrivateSign, i);
                }

                saveIssuedCert(netResultVo, deviceId, newDeviceId, newSignCert, new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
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

    /**
     * Imports certificates through importCert and reports SAR_OK or SAR_UNKNOWN_ERR to the
     * callback. cert is the mode string and deviceId the PIN mode. The PIN is cached only when the
     * import succeeded, deviceId equals PIN_CACHE_ENABLED, pin is non-empty and certReady is
     * false.
     */
    private void saveCertificate(String pin, String deviceId, String cert, byte[] signCert, byte[] encCert, final ApplyUserCertCallBack applyUserCertCallBack) {
        LogUtil2.log("--------保存证书----->>", "标识" + cert);
        boolean imported = importCert(cert, signCert, encCert);
        LogUtil2.log("--导入证书-->>", "结果：" + imported);
        LogUtil2.log("--导入证书-->>", "结果：" + deviceId);
        ApplyCertResultVo applyCertResultVo;
        // certReady true means the PIN was set in this flow, so the flag is cleared instead of
        // caching the PIN.
        if (!certReady) {
            if (imported && ParamConstant.PIN_CACHE_ENABLED.equals(deviceId)
                    && !DataUtils.isEmpty(pin)) {
                LogUtil2.log("----------保存证书流程--------->>", "进入缓存pin流程");
                containerStore.storePin(appName, pin);
            }
        } else {
            LogUtil2.log("----------保存证书流程--------->>", "首次设置PIN，不缓存");
            certReady = false;
        }

        if (imported) {
            // Success is logged with the network success code as its result code.
            OperationLog.record(appName, containerName, keyName, operationType, 1, NetResultConstant.NET_SUCCESS.getCode(), "成功");
            Base64Util.encodeBase64(signCert);
            LogUtil2.log("-----加密证书值---->>", "加密证书" + encCert);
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

	/**
	 * Finishes reapplication setup after resetting applyResult2. Without a container, it creates
	 * one under a derived name, records it and reapplies. With a container, it first asks the
	 * server for a pending certificate: SAR_CERT_NOT_EXIST reapplies, SAR_CERT_APPLY_FAILED
	 * becomes SAR_CERT_REAPPLY_FAILED, and any other result goes to the caller unchanged.
	 */
	private void ensureContainerAndReapply(String applyNo, String pinValue, boolean isContainExist, String userCode, String userRegiCode, ReApplyUserCertCallBack userCallBack, ReApplyEnterpriseCertCallBack enterpriseCallBack) {

		applyResult2 = new ApplyCertResultVo();
		LogUtil2.log("----isContainerExists------>>", "结果：" + isContainExist);
		if (!isContainExist) {//容器不存在

			// The name derived here is the one used to create and record the container in this
			// branch.
			String containername = MKeyCertManager.hashData(certApplyNo + certSubject + algorithm, certHandle);

			// containerHandle2 is passed as the handle argument of createContainer.
			if (certExporter.createContainer(containerHandle, containername, containerHandle2) != 0) {
				applyResult2.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
				applyResult2.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				if (userCallBack != null) {
					userCallBack.reApplyUserCertCallBack(applyResult2);
				} else if (enterpriseCallBack != null) {
					enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
				}
				OperationLog.record(appName, containername, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				return;
			}

			LogUtil2.log("进入补办流程", "容器创建成功");

			ContainerInfo containerInfo= new ContainerInfo();
			containerInfo.setAppName(appName);
			containerInfo.setContainerName(containername);
			containerInfo.setAlgkeyLen(algkeyLen);
			containerInfo.setIsDouble(doubleCert?1:0);
			containerInfo.setIsCertExist(0);//证书不存在
			containerInfo.setCertApplyNo(certApplyNo);
			// insertContainer returning -1 counts as failure; any other value counts as recorded.
			if (containerStore.insertContainer(containerInfo) == -1) {
				applyResult2.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
				applyResult2.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				if (userCallBack != null) {
					userCallBack.reApplyUserCertCallBack(applyResult2);
				} else if (enterpriseCallBack != null) {
					enterpriseCallBack.reApplyEnterpriseCertCallBack(applyResult2);
				}
				OperationLog.record(appName, containername, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
				return;
			} else {
				//重新执行补办流程
				reapplyCert(applyNo, pinValue, userCode, userRegiCode, userCallBack, enterpriseCallBack);
				return;
			}
		}

		// userCode, the PIN, becomes fetchUserCert's pin, and pinValue becomes its keyName.
		fetchUserCert(userCode, pinValue, new ApplyUserCertCallBack() {

			@Override
			public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
				if (resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
					reapplyCert(applyNo, pinValue, userCode, userRegiCode, userCallBack, enterpriseCallBack);
				} else if (resultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()) {
					resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());
					resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
					if (userCallBack != null) {
						userCallBack.reApplyUserCertCallBack(resultVo);
					} else if (enterpriseCallBack != null) {
						enterpriseCallBack.reApplyEnterpriseCertCallBack(resultVo);
					}
					OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
				} else {
					if (userCallBack == null) {
						enterpriseCallBack.reApplyEnterpriseCertCallBack(resultVo);
					} else {
						userCallBack.reApplyUserCertCallBack(resultVo);
					}
				}
			}
		});
	}

	/**
	 * Sends a renewal request and saves the issued certificate. The request carries the publicKey
	 * field, which submitCert or applyThresholdCert filled earlier. The publicKey parameter with
	 * baseValue is used only to build the plain text for non-threshold keys. keyName and
	 * keyContainer go to saveIssuedCert as its containerName and keyName.
	 */
	private void updateCert(final String keyName, final String keyContainer, final byte[] publicKey, final int baseValue, final UpdateCertCallBack callback) {
		//调用接口获取证书
		LogUtil2.log("-------publicKey-------->", this.publicKey+"...");
		// "extend" is sent as a fixed argument along with certNo, certType, certApplyNo and
		// certProfile.
		netClient.requestCertUpdate(certNo, this.publicKey, certType, certApplyNo, certProfile, "extend", accessToken, appName, new NetResultCallBack() {

			@Override
			public void getSuccessResult(NetResultVo res) {
				//证书更新请求成功
				String pubKeyStr = "";
				if (algorithm2.equals("THRESHOLD")) {
					pubKeyStr = CertApplier.this.publicKey;
				} else {
					// For non-threshold keys the plain text is the Base64 of baseValue bytes from
					// the device's key blob.
					pubKeyStr = Base64Util.encodeBase64(publicKey, baseValue);
				}
				saveIssuedCert(res, keyName, keyContainer, pubKeyStr, new ApplyUserCertCallBack() {
					@Override
					public void applyUserCertCallBack(ApplyCertResultVo resultVo) {
						// A saved certificate sets the change flag to CERT_STATUS_NORMAL and
						// clears the application number in the result. Any other code becomes
						// SAR_CERT_UPDATE_FAILED with flag CERT_STATUS_UPDATE_FAILED.
						if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
							containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.CERT_STATUS_NORMAL);
							resultVo.setApplicationNo("");
						} else {
							resultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getCode());//更新证书失败
							resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getDesc());
							containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.CERT_STATUS_UPDATE_FAILED);
							OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getCode() + "", ResultCodeConstant.SAR_CERT_UPDATE_FAILED.getDesc());
						}
						callback.updateCertCallBack(resultVo);
					}
				});
			}

			@Override
			public void getFailureResult(NetResultVo res) {
				ResultVo resultVo = NetResultConstant.convert(res);
				applyResult.setResultCode(resultVo.getResultCode());
				applyResult.setResultDesc(resultVo.getResultDesc());
				errorCode = resultVo.getResultCode() + "";
				errorDesc = resultVo.getResultDesc();
				// A network failure also sets CERT_STATUS_UPDATE_FAILED before the callback runs.
				LogUtil2.log("---保存标识---->>", "结果" + containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.CERT_STATUS_UPDATE_FAILED));
				callback.updateCertCallBack(applyResult);
				OperationLog.record(appName, containerName, CertApplier.this.keyName, operationType, 2, errorCode, errorDesc);
			}
		});
	}

	/**
	 * Threshold key generation for reapplication. Like applyThresholdCert, it gets P1, stores the
	 * id and computes the key pair. It then builds the public key structure and returns it in
	 * applyResult's signCert, with SAR_OK when the structure is non-empty.
	 */
	private void reapplyThresholdCert(final boolean isUser, final String pinValue, final int certType, final String thresholdNo, final ReApplyUserCertCallBack callback) {
		netClient.requestThresholdParam(containerName, this.appName, accessToken, pinValue,
				thresholdNo, new NetResultCallBack() {
					@Override
					public void getFailureResult(NetResultVo resultVo) {
						// Writes into the shared applyResult, not applyResult2.
						applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
						applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
						callback.reApplyUserCertCallBack(applyResult);
					}

					@Override
					public void getSuccessResult(NetResultVo resultVo) {
						byte[] part1PubKey = null;
						LogUtil2.log("---补办证书--->>>", "---SM2门限--部分公钥p1-->>" + resultVo.getP1());
						try {
							part1PubKey = Base64Util.decodeBase64(resultVo.getP1());
						} catch (Exception e) {
							applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());//申请证书失败
							applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
							callback.reApplyUserCertCallBack(applyResult);
							return;
						}

						LogUtil2.log("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
						// Stores the threshold id on the container record before key generation,
						// so that thresholdDecrypt can read it during a later save.
						containerStore.updateCertInfo(appName, containerName, -1L, -1, thresholdNo);

						//生成秘钥对
						byte[] pkEncodeData = new byte[300];
						// pkEncodeDataLen goes with the 300-byte buffer into both
						// genThresholdKeyPair and buildCsr.
						Integer pkEncodeDataLen = new Integer(237);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--pin-->>" + "******");
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(part1PubKey));
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + part1PubKey.length);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--容器句柄-->>" + containerHandle2);
						int ret = certExporter.genThresholdKeyPair(containerHandle2, pinValue,
								part1PubKey, part1PubKey.length,
								pkEncodeData, pkEncodeDataLen);
						LogUtil2.log("---补办证书--->>>", "---SM2门限--生成秘钥对结果-->>" + ret);
						// certType in this method is the blob type from the server, not the
						// certType field.
						if (ret == 0) {
							int algorithType = AlgorithmConstant.getAlgorithmId(algorithm);
							String subjectDn = "";
							if (isUser) {
								subjectDn = buildSubjectDn(user, null);
							} else {
								subjectDn = buildSubjectDn(null, enterprise);
							}

							//构造公钥结构
							String pkJavaStuct = certParser.buildCsr(containerHandle2, pinValue, certType, pkEncodeData,
									pkEncodeDataLen, subjectDn, algorithType, 0);
							LogUtil2.log("---补办证书--->>>", "---SM2门限--公钥结构-->>" + pkJavaStuct);

							if (!DataUtils.isEmpty(pkJavaStuct)) {
								applyResult.setResultCode(ResultCodeConstant.SAR_OK.getCode());
								applyResult.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
								applyResult.setSignCert(pkJavaStuct);
							} else {
								applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
								applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());
							}
						} else {
							applyResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getCode());//补办证书失败
							applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getDesc());

						}

						callback.reApplyUserCertCallBack(applyResult);
					}
				}
		);
	}
    private String certLabel;

    /**
     * 导出证书并解析公钥，校验PIN码后更新证书信息
     *
     * @param isUser 是否为用户证书
     * @param pinType PIN码类型
     * @param userHandle 句柄
     * @param certFlag 证书标识
     * @param updateUserCert 用户信息回调
     * @param updateEntCert 企业信息回调
     */
    private void updateCertInfo(final boolean isUser, final String pinType, final long userHandle, final int certFlag, final UpdateUserInfoCallBack updateUserCert, final UpdateEntInfoCallBack updateEntCert) {
        // First stage of a holder-detail change, reached from checkCertChange with certNo as
        // userHandle and the change flag as certFlag. It exports and parses the signing
        // certificate to get its public key, runs the PIN step that pinType selects, and hands the
        // key to applyCertIfNeeded. A failed export or parse reports the user or enterprise info
        // failure code.
        byte[] certBuffer = new byte[2000];
        Integer certSize = 221;
        // Exports with isSign true from the session container into a 2000-byte buffer.
        int exportRet = this.certExporter.exportCertificate(containerHandle2, true, certBuffer, certSize);
        LogUtil2.log("----\u66f4\u65b0\u8bc1\u4e66\u7528\u6237\u4fe1\u606f--->>>", "---\u5bfc\u51fa\u8bc1\u4e66\u7ed3\u679c\u7801--->>>" + Integer.toString(exportRet, 16) + "--\u8bc1\u4e66\u957f\u5ea6-->>" + certSize);
        if (exportRet == 0) {
            byte[] certByteData = new byte[certSize.intValue()];
            // Copies exactly certSize bytes, so the parser gets the certificate without trailing
            // buffer bytes.
            System.arraycopy(certBuffer, 0, certByteData, 0, certSize);
            CertInfo certInfo = this.certParser.parseCert(certByteData);
            if (certInfo != null) {
                final String certPublicKey = certInfo.getPublicKey();
                // PIN_TYPE_MEMBER checks interactively and PIN_TYPE_SCARD through the cached PIN.
                // Any other pinType is verified as the PIN.
                if (ParamConstant.PIN_TYPE_MEMBER.equals(pinType)) {
                    this.pinManager.checkPin(new CheckPinResultCallBack() {
                        @Override
                        public void checkPinResultCallBack(Context context, PinResultVo checkPinResultBean) {
                            if (checkPinResultBean.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                // The checked PIN goes into the pin field, which updateCertInfo
                                // and fetchUserCert read later.
                                CertApplier.this.pin = checkPinResultBean.getSetPin();
                                CertApplier.this.showProgress(CertApplier.this.context);
                                // The enterprise callback is wrapped when set, otherwise the user
                                // callback. Each wrapper closes the dialog before passing the
                                // result on.
                                if (updateEntCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, new UpdateEntInfoCallBack() {
                                        @Override
                                        public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateEntCert.updateEntInfoCallBack(applyCertResultVo);
                                        }
                                    });
                                } else if (updateUserCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, new UpdateUserInfoCallBack() {
                                        @Override
                                        public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateUserCert.updateUserInfoCallBack(applyCertResultVo);
                                        }
                                    }, null);
                                }
                                return;
                            }
                            // Failure codes are logged in hexadecimal through Integer.toString
                            // with radix 16.
                            String logCode;
                            String logDesc;
                            if (isUser) {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                updateUserCert.updateUserInfoCallBack(CertApplier.this.applyResult);
                            } else {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                updateEntCert.updateEntInfoCallBack(CertApplier.this.applyResult);
                            }
                            OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, logCode, logDesc);
                        }
                    });
                } else if (ParamConstant.PIN_TYPE_SCARD.equals(pinType)) {
                    this.pinManager.checkCachedPin(new CheckPinResultCallBack() {
                        @Override
                        public void checkPinResultCallBack(Context context, PinResultVo checkPinResultBean) {
                            if (checkPinResultBean.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                CertApplier.this.pin = checkPinResultBean.getSetPin();
                                CertApplier.this.showProgress(CertApplier.this.context);
                                if (updateEntCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, new UpdateEntInfoCallBack() {
                                        @Override
                                        public void updateEntInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateEntCert.updateEntInfoCallBack(applyCertResultVo);
                                        }
                                    });
                                } else if (updateUserCert != null) {
                                    CertApplier.this.applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, new UpdateUserInfoCallBack() {
                                        @Override
                                        public void updateUserInfoCallBack(ApplyCertResultVo applyCertResultVo) {
                                            CertApplier.dismissProcessDialog(CertApplier.this.context);
                                            updateUserCert.updateUserInfoCallBack(applyCertResultVo);
                                        }
                                    }, null);
                                }
                                return;
                            }
                            String logCode;
                            String logDesc;
                            if (isUser) {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                updateUserCert.updateUserInfoCallBack(CertApplier.this.applyResult);
                            } else {
                                logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
                                logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
                                CertApplier.this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                CertApplier.this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                updateEntCert.updateEntInfoCallBack(CertApplier.this.applyResult);
                            }
                            OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, logCode, logDesc);
                        }
                    });
                } else {
                    // The pin field is set from the verification result before its code is
                    // checked.
                    PinResultVo checkPinBean = this.pinManager.verifyPin(pinType, 0);
                    this.pin = checkPinBean.getSetPin();
                    int logCode = checkPinBean.getResultCode();
                    if (logCode != ResultCodeConstant.SAR_OK.getCode()) {
                        this.applyResult.setResultCode(logCode);
                        this.applyResult.setResultDesc(checkPinBean.getResultDesc());
                        if (isUser) {
                            updateUserCert.updateUserInfoCallBack(this.applyResult);
                        } else {
                            updateEntCert.updateEntInfoCallBack(this.applyResult);
                        }
                        OperationLog.record(this.appName, this.containerName, this.keyName, this.operationType, 2, new StringBuilder(String.valueOf(logCode)).toString(), checkPinBean.getResultDesc());
                        return;
                    }
                    applyCertIfNeeded(isUser, pinType, userHandle, certPublicKey, certFlag, updateUserCert, updateEntCert);
                }
                return;
            }
        }
        // Reached when the export fails or the parser returns null. isUser selects the callback.
        String logCode;
        String logDesc;
        if (isUser) {
            logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
            logDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
            this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
            this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
            updateUserCert.updateUserInfoCallBack(this.applyResult); //回调用户信息
        } else {
            logCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode(), 16);
            logDesc = ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc();
            this.applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
            this.applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
            updateEntCert.updateEntInfoCallBack(this.applyResult); //回调企业信息
        }
        OperationLog.record(this.appName, this.containerName, this.keyName, this.operationType, 2, logCode, logDesc);
    }

    /**
     * 证书尚未申请时先申请用户证书，再更新证书信息
     *
     * @param isUser 是否为用户证书
     * @param pinType PIN码类型
     * @param userHandle 句柄
     * @param publicKey 证书公钥
     * @param certFlag 证书标识
     * @param userCallback 用户信息回调
     * @param entCallback 企业信息回调
     */
    private void applyCertIfNeeded(final boolean isUser, final String pinType, final long userHandle, final String publicKey, int certFlag, final UpdateUserInfoCallBack userCallback, final UpdateEntInfoCallBack entCallback) {
        // Decides whether a pending certificate must be fetched before holder details change.
        // CERT_FLAG_APPLIED goes straight to updateCertInfo. Any other flag calls fetchUserCert
        // first: SAR_CERT_NOT_EXIST continues the change, SAR_OK sets the state to
        // CERT_FLAG_APPLIED and returns that result, and SAR_CERT_APPLY_FAILED becomes the user
        // info failure code and sets CERT_FLAG_APPLY_FAILED.
        if (certFlag == ParamConstant.CERT_FLAG_APPLIED) {
            // This call resolves to the overload whose fourth parameter is a String, so publicKey
            // becomes sbjtInfo and userHandle becomes publicKeyId.
            updateCertInfo(isUser, pinType, userHandle, publicKey, userCallback, entCallback);
        } else {
            fetchUserCert(this.pin, pinType, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
                    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                        CertApplier.this.updateCertInfo(isUser, pinType, userHandle, publicKey, userCallback, entCallback);
                        return;
                    }
                    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                        LogUtil2.log("---\u4fdd\u5b58\u6807\u8bc6---->>", "\u7ed3\u679c" + CertApplier.this.containerStore.updateCertState(CertApplier.this.appName, CertApplier.this.containerName, ParamConstant.CERT_FLAG_APPLIED));
                    } else if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()) {
                        // The user info failure code is used here for both user and enterprise
                        // callers.
                        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                        LogUtil2.log("---\u4fdd\u5b58\u6807\u8bc6---->>", "\u7ed3\u679c" + CertApplier.this.containerStore.updateCertState(CertApplier.this.appName, CertApplier.this.containerName, ParamConstant.CERT_FLAG_APPLY_FAILED));
                        String resultCode = Integer.toString(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode(), 16);
                        String resultDesc = ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc();
                        OperationLog.record(CertApplier.this.appName, CertApplier.this.containerName, CertApplier.this.keyName, CertApplier.this.operationType, 2, resultCode, resultDesc);
                    }
                    if (!isUser) {
                        entCallback.updateEntInfoCallBack(applyCertResultVo);
                    } else {
                        userCallback.updateUserInfoCallBack(applyCertResultVo);
                    }
                }
            });
        }
    }

    /**
     * 变更证书的个人/企业信息：生成公钥结构体、提交变更、记录日志
     */
    private void updateCertInfo(final boolean isUser, final String certId, final long publicKeyId, final String sbjtInfo,
                                final UpdateUserInfoCallBack userCallBack, final UpdateEntInfoCallBack entCallBack) {

        // 算法类型转换
        algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
        // Second stage of a holder-detail change. It maps the algorithm to algorithmType, asks for
        // the blob type, and builds a public key structure from the current key, with 1 as the
        // last buildCsr argument. It then submits the new user or enterprise details, saves the
        // returned certificate through saveIssuedCert, and sets the change flag to
        // STATUS_UPDATE_SUCCESS or STATUS_UPDATE_FAILED.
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
        netClient.queryPubKeyBlobType(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo result) {
                int blobType = Integer.parseInt(result.getPubKeyBlobType());
                                /*
                                 * 获取公钥结构体
                                 */
                String cn = "";
                // Only blob type 2 gets a subject DN; other types pass the empty string.
                if (blobType == 2) {
                    if (isUser) {// 个人证书
                        cn = buildSubjectDn(user, null);
                    } else {// 企业证书
                        cn = buildSubjectDn(null, enterprise);
                    }
                }

                byte[] decodePubKey = null;
                try {
                    // sbjtInfo is the public key read from the current certificate. A decode
                    // failure reports the info failure code.
                    decodePubKey = Base64Util.decodeBase64(sbjtInfo);
                } catch (Exception e) {
                    String retCode;
                    String retDesc;
                    if (isUser) {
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

                    OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                    return;
                }
                int algorithmCode = AlgorithmConstant.getAlgorithmId(algorithm);
                // pin here is the field set during the PIN step.
                String publicKeyUnZipBase64 = certParser.buildCsr(containerHandle2, pin, blobType, decodePubKey,
                        decodePubKey.length, cn, algorithmCode, 1);

                LogUtil2.log("---变更证书用户信息--->>>", "---公钥结构体--->>>" + publicKeyUnZipBase64);
                // An empty structure ends the change with the info failure code, without a network
                // call.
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
                                        // These 27 bytes equal the prefix array in fetchUserCert,
                                        // written one index at a time. Index 25 keeps its default
                                        // value of 0.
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

                                        // As in fetchUserCert, 27 bytes encode to 36 Base64
                                        // characters with no padding, so the public key text is
                                        // appended directly.
                                        String certB64 = Base64Util.encodeBase64(algOid) + sbjtInfo;

                                        /*
                                         * 处理变更结果、更新容器状态、记录日志
                                         */
                                        saveIssuedCert(result, pin, certId, certB64, new ApplyUserCertCallBack() {

                                            @Override
                                            public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                                                // The certificate is saved with the pin field as
                                                // signing PIN and certId, the PIN mode, for caching.
                                                // Success sets STATUS_UPDATE_SUCCESS and clears the
                                                // application number. Failure becomes the user info
                                                // failure code with STATUS_UPDATE_FAILED.
                                                if (applyResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                                    // 保存标识
                                                    boolean result = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_SUCCESS);
                                                    applyResult.setApplicationNo("");
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                } else {
                                                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getCode());
                                                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_USER_INFO_FAILED.getDesc());
                                                    // 保存标识
                                                    boolean result = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);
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
                                        ResultVo resultVo = NetResultConstant.convert(result);
                                        applyResult.setResultCode(resultVo.getResultCode());
                                        applyResult.setResultDesc(resultVo.getResultDesc());
                                        String retCode = resultVo.getResultCode() + "";
                                        String retDesc = resultVo.getResultDesc();
                                        // A rejected submission also marks the change as failed on
                                        // the container.
                                        boolean updateResult = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);    // 记录变更失败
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

                                        // Same prefix and concatenation as the user branch above.
                                        String certB64 = Base64Util.encodeBase64(algOid) + sbjtInfo;

                                        /*
                                         * 处理变更结果、更新容器状态、记录日志
                                         */
                                        saveIssuedCert(result, pin, certId, certB64, new ApplyUserCertCallBack() {

                                            @Override
                                            public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                                                if (applyResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                                    // 保存标识
                                                    boolean result = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_SUCCESS);
                                                    applyResult.setApplicationNo("");
                                                    LogUtil2.log("---保存标识---->>", "结果" + result);
                                                } else {
                                                    applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getCode());
                                                    applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_ENT_INFO_FAILED.getDesc());
                                                    // 保存标识
                                                    boolean result = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);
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
                                        ResultVo resultVo = NetResultConstant.convert(result);
                                        applyResult.setResultCode(resultVo.getResultCode());
                                        applyResult.setResultDesc(resultVo.getResultDesc());
                                        String retCode = resultVo.getResultCode() + "";
                                        String retDesc = resultVo.getResultDesc();
                                        boolean updateResult = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.STATUS_UPDATE_FAILED);    // 记录变更失败
                                        LogUtil2.log("---保存标识---->>", "结果" + updateResult);
                                        entCallBack.updateEntInfoCallBack(applyResult);
                                        {
                                            OperationLog.record(appName, containerName, keyName, operationType, 2, retCode, retDesc);    // 写入操作日志
                                        }
                                    }
                                });
                    }
                } else {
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
                // A failed blob-type query goes to the callback isUser selects and leaves the
                // change flag untouched.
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
        // Continues an application after its PIN step and keeps the PIN in the pin field. For
        // APPLY_KIND_NEW or APPLY_KIND_RESET, the dialog opens and the callbacks are wrapped to
        // close it; other kinds run without it. Without a container, CreateContainer builds one.
        // With a container, fetchUserCert first checks the server, and only SAR_CERT_NOT_EXIST
        // continues to startKeyPairApply.
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            pin = result.getSetPin();
        } else {
            applyResult.setResultCode(result.getResultCode());
            applyResult.setResultDesc(result.getResultDesc());
            if (entCallBack == null) {
                userCallBack.applyUserCertCallBack(applyResult);
            } else {
                entCallBack.applyEnterpriseCertCallBack(applyResult);
            }
            OperationLog.record(appName, this.containerName, keyName, operationType, 2, result.getResultCode() + "", result.getResultDesc());    // 写入操作日志
            return;
        }

        final ApplyUserCertCallBack nextCallBack;
        if (ParamConstant.APPLY_KIND_NEW.equals(certKind) || ParamConstant.APPLY_KIND_RESET.equals(certKind)) {

            showProgress(context);

            // 判断容器是否已经存在
            if (!isExistCert) {
                LogUtil2.log("---申请个人证书--->>>", "容器不存在，创建容器");
                if (entCallBack == null) {
                    // CreateContainer receives certKind and this method's containerName parameter
                    // as its pincode and pin, and passes them on as startKeyPairApply's keyName
                    // and certApplyNo.
                    CreateContainer(certKind, containerName, entCallBack, new ApplyUserCertCallBack() {

                        @Override
                        public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                            dismissProcessDialog(context);
                            userCallBack.applyUserCertCallBack(applyResult);
                        }
                    });
                } else {
                    CreateContainer(certKind, containerName, new ApplyEnterpriseCertCallBack() {
                        @Override
                        public void applyEnterpriseCertCallBack(ApplyCertResultVo applyResult) {
                            dismissProcessDialog(context);
                            entCallBack.applyEnterpriseCertCallBack(applyResult);
                        }
                    }, userCallBack);
                }
                return;
            } else {
                LogUtil2.log("---申请个人证书--->>>", "容器存在，生成密钥对");
                nextCallBack = new ApplyUserCertCallBack() {

                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                        // SAR_CERT_NOT_EXIST means nothing is pending on the server, so a new key
                        // pair and request follow. Any other code, success included, ends the flow
                        // with that result.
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
            if (!isExistCert) {
                // Other kinds pass the pin field as pincode instead of certKind.
                CreateContainer(pin, containerName, entCallBack, userCallBack);
                return;
            }
            nextCallBack = new ApplyUserCertCallBack() {

                @Override
                public void applyUserCertCallBack(ApplyCertResultVo applyResult) {
                    if (applyResult.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {
                        // For other kinds, an existing container reapplies with APPLY_KIND_REAPPLY
                        // as keyName.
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
        // fetchUserCert receives the PIN and certKind as its pin and keyName.
        fetchUserCert(pin, certKind, nextCallBack);
    }

    /**
     * Ciphertext shared with the decrypt thread in thresholdDecrypt. It is written before the
     * thread starts and read inside it.
     */
    byte[] cipherData;

    /**
     * Acts on the CSR PIN step. A failure resets csrResult and reports to the user callback when
     * set, otherwise to the enterprise one. On success the PIN goes into the pin field. createKey
     * true runs the five-argument generateCsr directly; false first creates and records a
     * container. Preset PIN modes also open the dialog and wrap the callback.
     */
    private void handlePinResult(boolean createKey, String subject, String pinMode, PinResultVo pinResult,
                                 final GenUserCSRCallBack userCallBack,
                                 final GenEnterpriseCSRCallBack enterpriseCallBack) {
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
        pin = setPin;
        // For modes other than the two preset ones, pinCode is null, and it reaches generateCsr's
        // deviceId, so no PIN is cached for these modes.
        if (!ParamConstant.PRESET_PIN.equals(pinMode) && !ParamConstant.ALTERNATE_PRESET_PIN.equals(pinMode)) {
            if (createKey) {
                generateCsr(subject, setPin, null, userCallBack, enterpriseCallBack);
            } else {
                createContainerForCsr(subject, setPin, null, userCallBack, enterpriseCallBack);
            }
            return;
        }
        // preset pin modes: the context is released again once the CSR callback has fired
        showProgress(context);
        GenUserCSRCallBack userBack = userCallBack;
        GenEnterpriseCSRCallBack enterpriseBack = enterpriseCallBack;
        if (userCallBack != null) {
            userBack = new GenUserCSRCallBack() {
                @Override
                public void genUserCSRCallBack(GenCSRResultVo result) {
                    dismissProcessDialog(context);
                    userCallBack.genUserCSRCallBack(result);
                }
            };
        } else {
            enterpriseBack = new GenEnterpriseCSRCallBack() {
                @Override
                public void genEnterpriseCSRCallBack(GenCSRResultVo result) {
                    dismissProcessDialog(context);
                    enterpriseCallBack.genEnterpriseCSRCallBack(result);
                }
            };
        }
        if (createKey) {
            generateCsr(subject, setPin, pinMode, userBack, enterpriseBack);
        } else {
            createContainerForCsr(subject, setPin, pinMode, userBack, enterpriseBack);
        }
    }

    /**
     * certMode must be "signleCert" or "doubleCert" exactly as spelled. Any other value returns
     * false without importing or recording a failure.
     */
    private boolean importCert(String certMode, byte[] signCert, byte[] encryptCert) {
        // Single mode imports the signing certificate and also writes certificate info with 0L and
        // 1. Double mode imports the signing certificate and then the encryption certificate, and
        // sets only the state. Both modes set certificate state 1 through updateCertState.
        if (certMode.equals("signleCert")) {
            int result = certExporter.importCert(containerHandle2, true, signCert, signCert.length);
            LogUtil2.log("-----\u5bfc\u5165\u5355\u8bc1\u4e66\u7ed3\u679c------>>", "\u7ed3\u679c\u7801" + result);
            if (result == 0) {
                containerStore.updateCertState(appName, containerName, 1);
                containerStore.updateCertInfo(appName, containerName, 0L, 1, "");
                return true;
            }
            logSaveFailed();
            return false;
        }
        if (certMode.equals("doubleCert")) {
            if (certExporter.importCert(containerHandle2, true, signCert, signCert.length) == 0) {
                // The encryption certificate is imported only after the signing one succeeds.
                // Failure of either step records the save failure and returns false.
                if (certExporter.importCert(containerHandle2, false, encryptCert, encryptCert.length) == 0) {
                    containerStore.updateCertState(appName, containerName, 1);
                    return true;
                }
                logSaveFailed();
                return false;
            }
            logSaveFailed();
        }
        return false;
    }

    /**
     * Changes the container PIN from the value derived from DEFAULT_PIN_KEY to newPin. The hash
     * algorithm comes from AppConfig.HASH_ALGORITHM through Integer.valueOf, which throws
     * NumberFormatException for non-numeric text. On success, the app's PIN flag is set to 1.
     */
    private int updateContainerPin(String newPin) {
        String oldPin = MKeyCertManager.hashData(ParamConstant.DEFAULT_PIN_KEY, (Long) null);
        String hashAlgorithm = AppConfig.HASH_ALGORITHM;
        int result = certExporter.changePin(containerHandle, oldPin, newPin, Integer.valueOf(hashAlgorithm));
        if (result == SecureResultConstant.SAR_OK.getCode()) {
            containerStore.updateAppPinFlag(appName, 1);
        }
        return result;
    }

    /**
     * Runs the two-party threshold decryption of an encrypted key and returns the plain result as
     * Base64, or returns null after calling back with SAR_UNKNOWN_ERR. The device does a partial
     * decrypt, the server returns its part T2 for the stored threshold id, and the device
     * completes the decrypt. The work runs on a new thread, but the caller blocks in join until it
     * ends.
     */
    private String thresholdDecrypt(String cipherText, final String userPin, ApplyUserCertCallBack userCallBack) {
        int length = cipherText.length();
        // The output buffer is sized to the Base64 text length, which is at least the decoded
        // length because four characters encode at most three bytes. For example, a 200-character
        // text decodes to at most 150 bytes and gets a 200-byte buffer.
        final byte[] plain = new byte[length];
        final Integer plainLength = length;
        try {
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
        // One-element arrays let the worker report results that the anonymous Runnable could not
        // assign to locals. resultCode stays 1 unless the device returns a code, so a server
        // failure or a caught exception leaves it at 1.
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
                        // The threshold id that applyThresholdCert or generateCsr stored is read
                        // from the container record and sent with the partial result.
                        String thresholdNo = containerStore.getContainerInfo(appName, containerName).getThresholdNo();
                        String partPlain = Base64Util.encodeBase64(plain, plainLength.intValue());
                        LogUtil2.log("---------\u79c1\u94a5\u89e3\u5bc6------->",
                                "---\u95e8\u9650\u7b97\u6cd5\u552f\u4e00\u6807\u8bc6thresholdNo--->>>" + thresholdNo);
                        LogUtil2.log("---------T1------->", "....");
                        NetResultVo netResult = netClient.requestThresholdDecrypt("" + String.valueOf(containerHandle2),
                                appName, accessToken, partPlain, userPin, thresholdNo);
                        // Only a network success goes on to the full decrypt. Otherwise state
                        // stays decry and resultCode stays 1.
                        if (NetResultConstant.NET_SUCCESS.getCode().equals(netResult.getResultCode())) {
                            String t2 = netResult.getT2();
                            byte[] serverPart = null;
                            try {
                                serverPart = Base64Util.decodeBase64(t2);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // An exception here, including one from a null serverPart after a
                            // failed decode, is caught below and leaves resultCode unchanged.
                            resultCode[0] = certExporter.thresholdFullDecrypt(containerHandle2, userPin, cipherData,
                                    cipherData.length, serverPart, serverPart.length, plain, plainLength);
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
            // join blocks the calling thread until the worker ends. Once it returns, the arrays
            // hold the worker's final writes.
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
        // decrySuccess means the server step passed and the full decrypt returned a failure. Any
        // other state, a server failure included, is logged as a partial-decrypt failure.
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

    /**
     * Routes an RSA or SM2 application by stored state. A container with non-zero isCertExist
     * reports SAR_CERT_EXIST, and a container without a certificate goes to checkPinForApply with
     * true. Without a container, an app not yet uploaded fetches an application number, uploading
     * the device first when needed; an uploaded app goes to checkPinForApply with false.
     */
    private void applyCert2(final Enterprise enterprise, final User userInfo, final String pin,
                            final String pinMode, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,
                            final ApplyUserCertCallBack applyUserCertCallBack) {
        // The log shows pin only when it is one of the preset mode values; any other value is
        // masked.
        LogUtil2.log("---pin1-->>", "pin模式：" + (ParamConstant.PRESET_PIN.equals(pin)
                || ParamConstant.ALTERNATE_PRESET_PIN.equals(pin) ? pin : "******"));

        ContainerInfo containerInfo = containerStore.getContainerInfo(appName, this.containerName);
        if (containerInfo != null) {
            int isgenCert = containerInfo.getIsCertExist();
            LogUtil2.log("证书生成标识", "证书生成标识" + isgenCert);
            if (isgenCert != 0) {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                if (enterprise != null && userInfo == null) {
                    applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
                } else if (enterprise == null && userInfo != null) {
                    applyUserCertCallBack.applyUserCertCallBack(applyResult);
                }
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_EXIST.getCode()+"", ResultCodeConstant.SAR_CERT_EXIST.getDesc());
                return;
            }
            // pin and pinMode become checkPinForApply's pinType and pin.
            if (enterprise != null && userInfo == null) {
                checkPinForApply(null, true, pin, pinMode, applyEnterpriseCertCallBack, null);
            } else if (enterprise == null && userInfo != null) {
                checkPinForApply(null, true, pin, pinMode, null, applyUserCertCallBack);
            }
        } else {
            final AppInfo appInfo = containerStore.getAppInfo(this.appName);
            if (appInfo.getAppIsUpload() == 0) {
                if (containerStore.getMKeyInfo().getIsUpload() == 0) {
                    LogUtil2.log("*************申请证书********", "********上传软密码设备******");
                    netClient.uploadDevice(certProfile, accessToken, this.appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo netResult) {
                            containerStore.updateDeviceUpload(accessToken, 1);
                            requestApplicationNo(appInfo, enterprise,
                                    userInfo, pin, pinMode, applyEnterpriseCertCallBack, applyUserCertCallBack);
                        }
                        @Override
                        public void getFailureResult(NetResultVo netResult) {
                            ResultVo result = NetResultConstant.convert(netResult);
                            applyResult.setResultCode(result.getResultCode());
                            applyResult.setResultDesc(result.getResultDesc());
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
                    checkPinForApply(appInfo, false, pin, pinMode, applyEnterpriseCertCallBack, null);
                } else if (enterprise == null && userInfo != null) {
                    checkPinForApply(appInfo, false, pin, pinMode, null, applyUserCertCallBack);
                }
            }
        }
    }

    /**
     * Accepts the preset values unchanged and any non-empty pin. An empty one returns without a
     * callback. The assignments keep the same value, so only the emptiness check affects the flow.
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

    /**
     * Starts enterprise CSR generation. It resets operationType and csrResult, checks the network
     * and parameters, stores the enterprise, builds its subject DN, and continues to
     * startCsrGeneration with the subject and the PIN mode.
     */
    private void generateEnterpriseCsr(Enterprise enterprise, String pin,
                                       GenEnterpriseCSRCallBack enterpriseCallBack) {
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
        // The PIN is validated under the user key of the parameter map.
        map.put("user", pin);
        map.put("genEnterpriseCSRCallBack", enterpriseCallBack);
        ResultVo resultVo = DataUtils.validateParams(map);

        algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);

        if (ResultCodeConstant.SAR_OK.getCode()==resultVo.getResultCode()) {
            this.enterprise = enterprise;
            String subject = buildSubjectDn(null, enterprise);
            if (ParamConstant.PRESET_PIN.equals(pin)) {
                pin = ParamConstant.PRESET_PIN;
            } else if (ParamConstant.ALTERNATE_PRESET_PIN.equals(pin)) {
                pin = ParamConstant.ALTERNATE_PRESET_PIN;
            } else if (DataUtils.isEmpty(pin)) {
                // An empty PIN returns csrResult as created, with no code or description set.
                enterpriseCallBack.genEnterpriseCSRCallBack(csrResult);
                return;
            }
            // startCsrGeneration takes the subject in its pin slot and the PIN mode in its keyName
            // slot.
            startCsrGeneration(subject, pin, null, enterpriseCallBack);
        } else {
            GenCSRResultVo result = new GenCSRResultVo();
            result.setResultCode(resultVo.getResultCode());
            result.setResultDesc(resultVo.getResultDesc());
            enterpriseCallBack.genEnterpriseCSRCallBack(result);
            OperationLog.record(appName, containerName, keyName, operationType, 2, resultVo.getResultCode()+"", resultVo.getResultDesc());
        }
    }

    /**
     * User counterpart of generateEnterpriseCsr. It also keeps a field-by-field copy of the user
     * in copyUser.
     */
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
            // Preset or non-empty PINs continue. An empty one falls through to the callback below
            // with csrResult as created.
            if (ParamConstant.PRESET_PIN.equals(pin) || ParamConstant.ALTERNATE_PRESET_PIN.equals(pin)
                    || !DataUtils.isEmpty(pin)) {
                startCsrGeneration(subject, pin, userCallBack, null);
                return;
            }
        } else {
            csrResult.setResultCode(resultVo.getResultCode());
            csrResult.setResultDesc(resultVo.getResultDesc());
        }
        userCallBack.genUserCSRCallBack(csrResult);
    }
	/**
	 * Holds the month that updateCert3 validated.
	 */
	private int month;
 

   
    /**
     * 创建容器
     */
    private void CreateContainer(String pincode, String pin , ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack,final ApplyUserCertCallBack applyUserCertCallBack){
    	// Creates the key container under the app handle with a local handle value and records it
    	// with doubleFlag, algkeyLen and both certificate flags at 0. It then starts key
    	// generation through startKeyPairApply, which creates a container again and takes over
    	// containerHandle2.
    	Long containerType = 214L;
    	LogUtil2.log("--------创建容器-------->","容器句柄"+containerHandle);
    	LogUtil2.log("--------创建容器-------->","容器名"+containerName);
    	int ret = certExporter.createContainer(containerHandle, containerName, containerType);
    	LogUtil2.log("---产生容器-->>","容器："+ret);
        if (0!=ret) {
        	applyResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode());
        	applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
        	if(applyEnterpriseCertCallBack == null){
        		applyUserCertCallBack.applyUserCertCallBack(applyResult);
        	}else{
        		applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
        	}
        	OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_APPLY_FAILED.getCode()+"",ResultCodeConstant.SAR_CERT_APPLY_FAILED.getDesc());
        }else{
        	//将容器信息保存到数据库中
        	ContainerInfo containerInfo = new ContainerInfo();
        	containerInfo.setAppName(this.appName);
        	containerInfo.setContainerName(this.containerName);
        	containerInfo.setIsDouble(doubleFlag);
        	containerInfo.setAlgkeyLen(algkeyLen);
        	containerInfo.setIsCertExist(0);
        	containerInfo.setIsCertImport(0);
        	containerInfo.setCertApplyNo(this.certApplyNo);
        	containerStore.insertContainer(containerInfo);
        	// The pin field is used as the PIN, and pincode and pin fill startKeyPairApply's
        	// keyName and certApplyNo.
        	this.startKeyPairApply(this.pin, pincode, pin, applyEnterpriseCertCallBack,applyUserCertCallBack);
        }
        
    }
    
    /***
     * 生成证书申请
     */
    private void generateCsr(String alg, String data, String pinCode, GenUserCSRCallBack csrCallBackUser,GenEnterpriseCSRCallBack csrCallBackEnt){
        // Creates a container, makes it the session container, then generates the key. Threshold
        // keys fetch P1 with data as the PIN and a new 32-character id, compute the public key on
        // the device, and continue in generateKeyPair. Other algorithms run a GEN_CSR CertTask
        // whose result reaches generateKeyPair with an empty threshold id. alg carries the subject
        // DN, data the PIN and pinCode the PIN mode.
        LogUtil2.log("-------进入方法------->","进入生成公私钥方法");
    	LogUtil2.log("---------algorithm----------->","" + algorithm);
        String alg1 = AlgorithmConstant.getAlgorithmName(algorithm);
        LogUtil2.log("---------alg----------->",alg1+".....");
        long containerHandle1 = Long.valueOf(300);
        LogUtil2.log("---------alg----------->",containerHandle+"....."+containerName+"...."+containerHandle1);
        // containerHandle1 is a primitive long, boxed for this call. It becomes containerHandle2
        // only after creation returns SAR_OK.
        int retCode = certExporter.createContainer(containerHandle, containerName, containerHandle1);
        LogUtil2.log("------------->",retCode+"....");
        LogUtil2.log("------------->",containerHandle1+"....");
        if(retCode!=SecureResultConstant.SAR_OK.getCode()){
        	csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode());
        	csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
        	if(csrCallBackUser != null){
        		csrCallBackUser.genUserCSRCallBack(csrResult);
        	}else{
        		csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
        	}
        	OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode()+"",ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
        	return ;
        }
        
        this.containerHandle2 = containerHandle1;
        //门限算法需先从服务端取得参数再计算公钥
    	if("THRESHOLD".equals(alg1)){
    		LogUtil2.log("-----生成CSR-生成公钥----->","3");
    		algorithmType = 3;
    		final String id = UUID.randomUUID().toString().replaceAll("-", "");
    		
    		netClient.requestThresholdParam(this.containerName, this.appName, this.accessToken,data, id, new NetResultCallBack(){
				@Override
				public void getSuccessResult(NetResultVo netResultVo) {
					try {
						byte[] p1 = Base64Util.decodeBase64(netResultVo.getP1());
						byte[] DstData = new byte[1024];
		    			Integer Mintime  = 300;
						// Output buffer of 1024 bytes, with Mintime passed as its length.
						// generateKeyPair passes both on to buildCsr.
						int ret = certExporter.computePublicKey(containerHandle1, data, p1, p1.length, DstData, Mintime);
						// ret becomes generateKeyPair's resultCode, so a non-zero device result is
						// reported there as SAR_UNKNOWN_ERR.
						generateKeyPair(ret, alg, data, pinCode, id, DstData, Mintime, csrCallBackUser, csrCallBackEnt);
					} catch (Exception e) {
						csrResult.setResultCode(ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode());
						csrResult.setResultDesc(ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
						if(csrCallBackUser != null){
							csrCallBackUser.genUserCSRCallBack(csrResult);
						}else{
							csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
						}
						OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CSR_GEN_FAILED.getCode()+"",ResultCodeConstant.SAR_CSR_GEN_FAILED.getDesc());
					}
				}
				@Override
				public void getFailureResult(NetResultVo netResultVo) {
					ResultVo errorInfo = NetResultConstant.convert(netResultVo);
					csrResult.setResultCode(errorInfo.getResultCode());
					csrResult.setResultDesc(errorInfo.getResultDesc());
					if(csrCallBackUser != null){
						csrCallBackUser.genUserCSRCallBack(csrResult);
					}else{
						csrCallBackEnt.genEnterpriseCSRCallBack(csrResult);
					}
					OperationLog.record(appName,containerName,keyName,operationType,2,errorInfo.getResultCode()+"",errorInfo.getResultDesc());
				}
    		});
        }else{
            // CertTask receives the algorithm name, data as keyContainer, pinCode as extraInfo and
            // alg as subjectInfo. onPostExecute passes these to generateKeyPair as pin, pinType
            // and subject.
            CertTask certTask = new CertTask("GEN_CSR",alg1,data,pinCode,alg,"");
            certTask.setCsrCallBacks(csrCallBackEnt, csrCallBackUser);
            certTask.execute(new Void[0]);
       }
    }
    /**
     * 证书延期
     */
    private void delayCert2(int month ,String pin,final DelayCertCallBack doubleDelayCallBack ){
    	//进行延期操作
    	netClient.delayCert(this.certNo, month,this.certApplyNo, this.certProfile, pin, this.accessToken, this.appName, new NetResultCallBack(){
			// Sends an extension request for the stored certNo and saves the renewed certificates;
			// month and pin come from delayCert. On success it updates both certificate fields,
			// certNo and LastResult, then saveCertificate imports the certificates in single or
			// double mode.
			@Override
			public void getSuccessResult(NetResultVo netResultVo) {
				try {
					// Decoded certificates are kept in the signCert and encCert fields. A decode
					// failure only prints a trace and leaves the old field value.
					signCert = Base64Util.decodeBase64(netResultVo.getSignCert());
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					encCert = Base64Util.decodeBase64(netResultVo.getEncCert());
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	// parseLong throws for a missing or non-numeric certificate number.
		    	certNo = Long.parseLong(netResultVo.getCertNo());
				// LastResult is set to SAR_OK here, before saveCertificate runs.
				LastResult.code = ResultCodeConstant.SAR_OK.getCode();
				String certType = doubleCert ? "doubleCert" : "signleCert";
				saveCertificate("", "", certType, signCert, encCert,new ApplyUserCertCallBack() {
	
					@Override
					public void applyUserCertCallBack(
							ApplyCertResultVo cACertificateResultVo) {
				    	LogUtil2.log("----内部保存证书---->>","结果："+cACertificateResultVo.getResultCode());
						// On success, the byte fields are re-encoded into the result, the new
						// certNo is stored and the flag becomes CERT_CHANGE_FLAG_NORMAL. On
						// failure, the result is SAR_CERT_DELAY_FAILED and the flag becomes
						// CERT_CHANGE_FLAG_DELAY_UNFINISHED.
						if(ResultCodeConstant.SAR_OK.getCode() == cACertificateResultVo.getResultCode()){
					    	cACertificateResultVo.setEncCert(Base64Util.encodeBase64(encCert));
					    	cACertificateResultVo.setSignCert(Base64Util.encodeBase64(signCert));
							cACertificateResultVo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
							cACertificateResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
							//证书延期成功,更新证书信息并修改证书变更标识
							containerStore.updateCertInfo(appName, containerName,certNo,1,"");
					    	LogUtil2.log("---保存标识---->>","结果"+containerStore.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_NORMAL));
					    	LogUtil2.log("----内部保存证书---->>","1");
	
						}else {
					    	LogUtil2.log("----内部保存证书---->>","2");
							cACertificateResultVo.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getCode());
							cACertificateResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_FAILED.getDesc());
					    	LogUtil2.log("---保存标识---->>","结果"+containerStore.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED));
							OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_DELAY_FAILED.getCode()+"",ResultCodeConstant.SAR_CERT_DELAY_FAILED.getDesc());
					    	
						}
				    	LogUtil2.log("----内部保存证书---->>","3");
				    	doubleDelayCallBack.delayCertCallBack(cACertificateResultVo);
					}
				});
			}
			@Override
			public void getFailureResult(NetResultVo netResultVo) {
				ResultVo errorInfo = NetResultConstant.convert(netResultVo);
				applyResult.setResultCode(errorInfo.getResultCode());
				applyResult.setResultDesc(errorInfo.getResultDesc());
				errorCode = errorInfo.getResultCode() + "";
				errorDesc = errorInfo.getResultDesc();

		    	// A rejected request also marks the extension as unfinished.
		    	LogUtil2.log("---保存标识---->>","结果"+containerStore.updateCertChangeFlag(appName,containerName,ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED));
				doubleDelayCallBack.delayCertCallBack(applyResult);
				LogUtil2.log("--------上传日志------->>","operation值"+operationType);
				OperationLog.record(appName,containerName,keyName,operationType,2,errorCode,errorDesc);
			}
    	});

    }

    /**
     * 证书更新
     */
    private void updateCert3(int month, String pin, final UpdateCertCallBack updateCertCallBack){
    	// Renewal entry shared by updateCert, updateCertByKey and updateCert2. It resets
    	// applyResult, checks the network and parameters, and looks up the container. The PIN step
    	// runs only when the change flag is CERT_CHANGE_FLAG_NORMAL or CERT_CHANGE_FLAG_UPDATABLE.
    	// The pin argument carries the PIN mode that verifyPinMode interprets.
    	applyResult = new ApplyCertResultVo();
    	algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
    	if(!NetUtil.isNetworkAvailable(context)){
    		applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
    		applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		return;
    	}
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("month", month);
    	params.put("pin", pin);
    	ResultVo rVo = DataUtils.validateParams(params);
    	int resultCode = rVo.getResultCode();
    	if(resultCode != ResultCodeConstant.SAR_OK.getCode()){
    		applyResult.setResultCode(resultCode);
    		applyResult.setResultDesc(rVo.getResultDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		return;
    	}
    	this.month = month;
    	LogUtil2.log("----数据库参数1----->>","appName:"+appName);
    	LogUtil2.log("----数据库参数2----->>","containerName:"+containerName);
    	// A missing container record ends with SAR_CERT_NOT_EXIST.
    	if(!containerStore.hasContainer(appName, containerName)){
    		applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
    		applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		OperationLog.record(appName,containerName,keyName,operationType,2,ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()+"",ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
    		return;
    	}
    	ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
    	certNo = containerInfo.getCertNo();
    	int isDouble = containerInfo.getIsDouble();
    	// The change flag gates this call and also becomes verifyPinMode's avatar, which decides
    	// whether a pending certificate is fetched first.
    	int certChangeFlag = containerInfo.getCertChangeFlag();
    	LogUtil2.log("------certChange------>","证书变更标识"+certChangeFlag);
    	LogUtil2.log("------isDouble------>","单双证书标识"+isDouble);
    	//仅在没有未完成的延期或更新操作时才允许更新
    	if(certChangeFlag != ParamConstant.CERT_CHANGE_FLAG_NORMAL && certChangeFlag != ParamConstant.CERT_CHANGE_FLAG_UPDATABLE){
    		// An unfinished extension reports SAR_CERT_DELAY_OPR_NOT_UNFIN. Any other blocking
    		// flag reports SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.
    		ResultCodeConstant constant;
    		if(certChangeFlag == ParamConstant.CERT_CHANGE_FLAG_DELAY_UNFINISHED){
    			constant = ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN;
    		}else{
    			constant = ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN;
    		}
    		applyResult.setResultCode(constant.getCode());
    		applyResult.setResultDesc(constant.getDesc());
    		updateCertCallBack.updateCertCallBack(applyResult);
    		OperationLog.record(appName,containerName,keyName,operationType,2,constant.getCode()+"",constant.getDesc());
    	}else{
    		verifyPinMode(month, null, null, certNo, pin, certChangeFlag, updateCertCallBack);
    	}
    }
 
	/**
	 * Static, so anonymous callbacks can close the shared dialog through CertApplier.
	 */
	public static void dismissProcessDialog(Context activityContext)
	{
		progressDialog.dissmissProcessDialog(activityContext);
	}
    /**
     * Picks a profile from certType. Either profile constant keeps its value, any other non-empty
     * text is used as is, and an empty value returns without a callback. The local hides the
     * certProfile field, which stays unchanged, and the chosen value goes to applyCert2's pin slot
     * with pin in its pinMode slot.
     */
    private void applyEnterpriseCert3(Enterprise enterprise, String certType, String pin, final ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack) {
		    	String certProfile;
		    	if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType)){
		    		certProfile = ParamConstant.SINGLE_CERT_PROFILE;
		    	}else if(ParamConstant.DOUBLE_CERT_PROFILE.equals(certType)){
		    		certProfile = ParamConstant.DOUBLE_CERT_PROFILE;
		    	}else{
		    		if(DataUtils.isEmpty(certType))
		    			return;
		    		certProfile = certType;
		    	}
		    	this.applyCert2(enterprise, null, certProfile, pin, applyEnterpriseCertCallBack, null);
    }
    
	/**
	 * Continues to applyCert2 when certType equals either profile constant or is non-empty;
	 * otherwise it returns without a callback. certType and pin fill applyCert2's pin and pinMode
	 * slots.
	 */
	private void applyUserCert2(User user, String certType, String pin, final ApplyUserCertCallBack applyUserCertCallBack) {
		if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType) || ParamConstant.DOUBLE_CERT_PROFILE.equals(certType) || !DataUtils.isEmpty(certType)){
			this.applyCert2(null, user, certType, pin, null, applyUserCertCallBack);
		}
    }

	private void applyUserCertForProfile(User user, String certType, String pin, final ApplyUserCertCallBack applyUserCertCallBack) {
		if(ParamConstant.SINGLE_CERT_PROFILE.equals(certType) || ParamConstant.DOUBLE_CERT_PROFILE.equals(certType) || !DataUtils.isEmpty(certType)){
			this.applyCert2(null, user, certType, pin, null, applyUserCertCallBack);
		}
    }
    private boolean checkEnterpriseParams(Enterprise ent,int month,String pin,ApplyEnterpriseCertCallBack applyEnterpriseCertCallBack){
    	//进行参数校验
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("ent", ent);
    	params.put("month", month);
    	params.put("pin", pin);
    	params.put("applyEnterpriseCertCallBack", applyEnterpriseCertCallBack);
    	ResultVo rVo = DataUtils.validateParams(params);
    	LogUtil2.log("---申请企业证书--参数检验->>","---code:"+rVo.getResultCode()+"---desc:"+rVo.getResultDesc());
    	if(ResultCodeConstant.SAR_OK.getCode() != rVo.getResultCode()){
    		applyResult = new ApplyCertResultVo();
    		applyResult.setResultCode(rVo.getResultCode());
    		applyResult.setResultDesc(rVo.getResultDesc());
			applyEnterpriseCertCallBack.applyEnterpriseCertCallBack(applyResult);
    		return false;
    	}
    	return true;
    }
    
    private boolean checkUserParams(User user,int month,String pin,ApplyUserCertCallBack applyUserCertCallBack){
    	Map<String, Object> params = new HashMap<String, Object>();
    	params.put("user", user);
    	params.put("month", month);
    	params.put("pin", pin);
    	params.put("applyUserCertCallBack", applyUserCertCallBack);
    	ResultVo rVo = DataUtils.validateParams(params);
    	LogUtil2.log("--------参数校验结果------>>","..."+applyUserCertCallBack);
    	LogUtil2.log("--------参数校验结果------>>",rVo.getResultDesc());
    	if(ResultCodeConstant.SAR_OK.getCode() != rVo.getResultCode()){
    		applyResult = new ApplyCertResultVo();
    		applyResult.setResultCode(rVo.getResultCode());
    		applyResult.setResultDesc(rVo.getResultDesc());
			applyUserCertCallBack.applyUserCertCallBack(applyResult);
    		return false;
    	}
    	return true;
    }

    /**
     * 记录保存证书失败日志
     */
    private void logSaveFailed() {
        LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
        LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_UNKNOWN_ERR.getCode() + "", LastResult.desc);
    }

    /**
     * 获取证书
     */
    @Override
    public String getCertificate() {
        operationType = OperationConstant.CERT_EXPORT;
        return exportCert(false);
    }

    /**
     * 获取证书基本信息
     *
     * @param userInfoType 变量 字段取值范围
     */
    @Override
    public String getCertInfoField(int userInfoType) {
        operationType = OperationConstant.CERT_INFO;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userInfoType", userInfoType);
        // When validation fails, only LastResult is set. No OperationLog entry is written, and
        // the method returns null.
        ResultVo resultVo = DataUtils.validateParams(params);
        LogUtil2.log("------获取证书基本信息--------->", resultVo.getResultCode() + "");
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            boolean flag = containerStore.hasContainer(appName,containerName);
            LogUtil2.log("判断容器、证书生成标识", "返回的结果" + flag);
            if (flag) {
                byte[] cert = new byte[2048];
                Integer certLen = 210;
                LogUtil2.log("----获取证书基本信息--->>>", "---容器句柄--->>>" + containerHandle2);
                int ret = certExporter.exportCertificate(containerHandle2, true, cert, certLen);
                LogUtil2.log("----获取证书基本信息--->>>", "----导出证书--->>>" + ret);
                LogUtil2.log("----获取证书扩展信息--->>>", "----证书base64-->>>" + Base64Util.encodeBase64(cert, certLen));
                if (ret == 0) {
                    byte[] enCert = new byte[certLen];
                    System.arraycopy(cert, 0, enCert, 0, certLen);
                    CertInfo certInfo = certParser.parseCert(enCert);
                    if (certInfo != null) {
                        LogUtil2.log("----获取证书基本信息--->>>", "----解析证书--->>>" + certInfo.getSerial());
                        // LastResult and the success log are written before the field is chosen.
                        // An unsupported userInfoType therefore returns null while LastResult
                        // still reads SAR_OK.
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode(), 16), ResultCodeConstant.SAR_OK.getDesc());
                        String res = "";
                        CertDN certIssuerDN = certInfo.getIssuer();
                        CertDN subjectDN = certInfo.getSubject();
                        switch (userInfoType) {
                            case 1:
                                res = certInfo.getVersion();
                                break;
                            case 2:
                                res = certInfo.getSubjectCN();
                                break;
                            case 3:
                                res = certInfo.getSerial();
                                break;
                            case 4:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getCN() : "";
                                break;
                            case 5:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getOrg() : "";
                                break;
                            case 6:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getOU() : "";
                                break;
                            case 7:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getS() : "";
                                break;
                            case 8:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getCN() : "";
                                break;
                            case 9:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getL() : "";
                                break;
                            case 10:
                                res = (certIssuerDN != null) ? certInfo.getIssuer().getEmail() : "";
                                break;
                            case 11:
                                res = certInfo.getStartDate();
                                break;
                            case 12:
                                res = certInfo.getEndDate();
                                break;
                            case 13:
                                res = (subjectDN != null) ? subjectDN.getCN() : "";
                                break;
                            case 14:
                                res = (subjectDN != null) ? subjectDN.getOrg() : "";
                                break;
                            case 15:
                                res = (subjectDN != null) ? subjectDN.getOU() : "";
                                break;
                            case 16:
                                res = (subjectDN != null) ? subjectDN.getS() : "";
                                break;
                            case 18:
                                res = (subjectDN != null) ? subjectDN.getL() : "";
                                break;
                            case 19:
                                res = (subjectDN != null) ? subjectDN.getEmail() : "";
                                break;
                            default:
                                // Callers can tell this null apart from a failure only by checking
                                // LastResult, which is SAR_OK here.
                                res = null;
                                break;
                        }
                        return res;
                    } else {
                        LastResult.code = ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getCode(), 16), ResultCodeConstant.SAR_CERT_INFO_GET_FAILED.getDesc());
                    }
                } else {
                    LastResult.code = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getCode(), 16), ResultCodeConstant.SAR_CERT_EXPORT_FAILED.getDesc());
                }
            } else {
                LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
                LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            }
        } else {
            LastResult.code = resultVo.getResultCode();
            LastResult.desc = resultVo.getResultDesc();
        }
        // This is reached on every failure branch above, each of which has already set
        // LastResult.
        return null;
    }

    /**
     * 获取证书的扩展信息
     */
    @Override
    public String getCertExtension(String oidString) {

        operationType = OperationConstant.CERT_EXTENSION;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oid", oidString);
        ResultVo resultVo = DataUtils.validateParams(params);
        // Validation failure sets only LastResult. Every other failure also writes a status-2 log
        // entry.
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            boolean flag = containerStore.hasContainer(appName, containerName);
            if (flag) {
                byte[] cert = new byte[2048];
                Integer certLen = 381;
                LogUtil2.log("----获取证书扩展项信息--->>>", "---容器句柄--->>>" + containerHandle2);
                int ret = certExporter.exportCertificate(containerHandle2, true, cert, certLen);
                LogUtil2.log("----获取证书扩展信息--->>>", "----导出证书--->>>" + ret);
                LogUtil2.log("----获取证书扩展信息--->>>", "----证书base64-->>>" + Base64Util.encodeBase64(cert, certLen));
                if (ret == 0) {
                    String certExtInfo = certParser.extractExtension(cert, certLen, oidString);
                    LogUtil2.log("----获取证书扩展信息--->>>", "----获取扩展信息--->>>" + ret);
                    if (!DataUtils.isEmpty(certExtInfo)) {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode()), ResultCodeConstant.SAR_OK.getDesc());
                        return certExtInfo;
                    } else {
                        LastResult.code = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc());
                        System.out.println("-----testGetCertInfoByOid--->>1");
                        return null;
                    }
                } else {
                    LastResult.code = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getCode()), ResultCodeConstant.SAR_CERT_EXT_INFO_GET_FAILED.getDesc());
                    System.out.println("-----testGetCertInfoByOid--->>2");
                    return null;
                }
            } else {
                LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
                LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
                System.out.println("-----testGetCertInfoByOid--->>3");
                return null;
            }
        } else {
            LastResult.code = resultVo.getResultCode();
            LastResult.desc = resultVo.getResultDesc();
        }
        return null;
    }

    /**
     * 证书延期
     *
     * @param month        证书延长的有效时间(月)
     * @param delayCertCallBack 证书延期回调
     */
    @Override
    public void delayCertApply(int month, String containerName,
                               DelayCertCallBack delayCertCallBack) {
        applyResult = new ApplyCertResultVo();
        operationType = OperationConstant.DELAY_APPLY;
        LogUtil2.log("--------如参日期------->>", "..." + month);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("month", month);
        params.put("delayCertCallBack", delayCertCallBack);
        ResultVo resultVo = DataUtils.validateParams(params);
        LogUtil2.log("--------校验参数结果------->>", "..." + resultVo.getResultDesc());
        if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            certType = month;
            algorithm2 = AlgorithmConstant.getAlgorithmName(algorithm);
            if ("RSA".equals(algorithm2)) {
                algorithmType = 1;
            } else if ("SM2".equals(algorithm2)) {
                algorithmType = 2;
            } else if ("THRESHOLD".equals(algorithm2)) {
                algorithmType = 3;
            }
            delayCert(month, containerName, delayCertCallBack);
        } else {
            applyResult.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
            delayCertCallBack.delayCertCallBack(applyResult);
        }
    }

    /**
     * 证书更新，使用默认容器名
     *
     * @param updateCertCallBack 证书回调函数
     */
    @Override
    public void updateCert(int certType, String containerName, UpdateCertCallBack updateCertCallBack) {
        operationType = OperationConstant.UPDATE_CERT;
        updateCert3(certType, ParamConstant.defaultContainerName, updateCertCallBack);
    }

    /**
     * 证书更新
     *
     * @param containerName        容器名
     * @param updateCertCallBack 证书更新回调函数
     */
    @Override
    public void updateCertByKey(int certType, String containerName, String keyName, UpdateCertCallBack updateCertCallBack) {
        operationType = OperationConstant.UPDATE_CERT;
        updateCert3(certType, containerName, updateCertCallBack);
    }

    /**
     * 更新证书状态
     *
     * @param certStatus                 证书状态
     * @param updateCertStatusCallBack 证书状态更新回调函数
     */
    @Override
    public void updateCertStatus(long certStatus, String containerName,
                                  final UpdateCertStatusCallBack updateCertStatusCallBack) {
        operationType = OperationConstant.UPDATE_STATUS;
        final ResultVo result = new ResultVo();
        //1、入参数校验
        LogUtil2.log("---------入参校验-------->", "...." + certStatus);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("certStatus", certStatus);
        params.put("updateCertStatusCallBack", updateCertStatusCallBack);
        final ResultVo resultVo = DataUtils.validateParams(params);
        if (resultVo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
            updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
        } else {
            //2、转换状态
            int certStatus2 = 10;
            if (certStatus == 1) {
                certStatus2 = 20;
            } else if (certStatus == 2) {
                certStatus2 = 30;
            } else {
                certStatus2 = 10;
            }
            boolean flag = containerStore.hasContainer(this.appName, this.containerName);
            LogUtil2.log("---------判断容器、证书结果-------->", "...." + flag);
            if (!flag) {
                resultVo.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
                updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            } else {
                //导出数字证书
                byte[] sz_cert = new byte[2048];
                Integer pui_dst_cert_len = 222;
                int val = certExporter.exportCertificate(containerHandle2, true, sz_cert, pui_dst_cert_len);
                LogUtil2.log("-----------导出数字证书结果---------->", "..." + val);
                if (val == 0) {
                    byte[] cert = new byte[pui_dst_cert_len];
                    System.arraycopy(sz_cert, 0, cert, 0, pui_dst_cert_len);
                    LogUtil2.log("--------导出的签名证书------------>", Arrays.toString(cert));
                    //解析证书值
                    CertInfo certInfo = certParser.parseCert(cert);
                    LogUtil2.log("-----------certInfo.getSerial---------->", "..." + certInfo.getSerial());
                    if (!DataUtils.isEmpty(certInfo.getSerial())) {
                        //获取ContainerInfo
                        ContainerInfo containerInfo = containerStore.getContainerInfo(this.appName, this.containerName);
                        long certNo = (containerInfo != null) ? containerInfo.getCertNo() : 1L;
                        LogUtil2.log("----------证书编号----------->", "....." + certNo);
                        //发送证书状态变更请求
                        final int finalCertStatus = certStatus2;
                        netClient.updateStatus(this.containerName, this.appName, this.accessToken, certNo, this.certApplyNo, this.certProfile, certStatus2, new NetResultCallBack() {
                            @Override
                            public void getFailureResult(NetResultVo netResultVo) {
                                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                                CertApplier.this.errorCode = resultVo.getResultCode() + "";
                                CertApplier.this.errorDesc = resultVo.getResultDesc();
                                updateCertStatusCallBack.updateCertStatusCallBack(resultVo);
                                OperationLog.record(appName, CertApplier.this.containerName, keyName, operationType, 2, errorCode, errorDesc);
                            }
                            @Override
                            public void getSuccessResult(NetResultVo netResultVo) {
                                if (finalCertStatus == 10) {
                                    //删除容器、证书记录
                                    if (certExporter.delete(containerHandle, CertApplier.this.containerName) == 0) {
                                        LogUtil2.log("-----删除数据库结果----->>", "..." + containerStore.removeContainer(appName, CertApplier.this.containerName));
                                        result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                                        result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                                        updateCertStatusCallBack.updateCertStatusCallBack(result);
                                    }
                                } else {
                                    result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                                    result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                                    updateCertStatusCallBack.updateCertStatusCallBack(result);
                                }
                                OperationLog.record(appName, CertApplier.this.containerName, keyName, operationType, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode(), 16), ResultCodeConstant.SAR_OK.getDesc());
                            }
                        });
                        return;
                    }
                }
                result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
                updateCertStatusCallBack.updateCertStatusCallBack(result);
                OperationLog.record(this.appName, this.containerName, this.keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode(), 16), ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());
            }
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    @Override
    public void init(Context context) {
        this.context = context;
        pinManager=ServiceLocator.getInstance().getPinManager();
    }

    @Override
    public void initSession(String p1,String p2,String p3,java.lang.Long p4)
    {
        this.appName=p1;
        this.certProfile=p2;
        this.keyName=p3;
        this.containerHandle=p4;
    }
    @Override
    public void checkWhiteList(final Context p1, final CheckWhiteListCallBack p2) {

        new WhiteListInfo();
        CheckWhiteListActivity.checkWhiteListCallBack=p2;
        //获取手机号
        keyManager.getPhone(p1, new WhiteListPhoneCallBack() {
            @Override
            public void whiteListPhoneCallBack(final Context context1, WhiteListInfo info) {
                CheckWhiteListActivity.startCountDown();
                final String phone=info.getPhone();
                netClient.sendAuthCode(certProfile, phone, new NetResultCallBack() {
                    @Override
                    public void getFailureResult(NetResultVo vo) {
                        ResultVo resultVo = NetResultConstant.convert(vo);
                        p2.checkWhiteListCallBack(resultVo);
                    }

                    @Override
                    public void getSuccessResult(NetResultVo vo) {
                        CheckWhiteListActivity.edit_auth.setFocusableInTouchMode(true);
                        CheckWhiteListActivity.edit_auth.setFocusable(true);
                        CheckWhiteListActivity.edit_auth.requestFocus();
                        //获取认证码
                        keyManager.getAuthCode(context1, new VertificationCodeBack() {
                            @Override
                            public void vertificationCodeBack(Context context2, WhiteListInfo info1) {
                                //白名单校验
                                String auth=info1.getAuth();
                                netClient.checkWhiteList(certProfile, phone, auth, new NetResultCallBack() {
                                    @Override
                                    public void getFailureResult(NetResultVo vo1) {
                                        ResultVo resultVo = NetResultConstant.convert(vo1);
                                        p2.checkWhiteListCallBack(resultVo);
                                    }

                                    @Override
                                    public void getSuccessResult(NetResultVo vo1) {
                                        final ResultVo resultVo=new ResultVo();
                                        if(vo1.getCheckMark().equals(ParamConstant.CHECK_PASS))
                                        {
                                            resultVo.setResultCode(SAR_OK.getCode());
                                            resultVo.setResultDesc(SAR_OK.getDesc());
                                            CheckWhiteListActivity.closeActivity();
                                        }
                                        else
                                        {
                                            resultVo.setResultCode(SAR_USER_ID_ILLEGAL.getCode());
                                            resultVo.setResultDesc(SAR_USER_ID_ILLEGAL.getDesc());
                                        }
                                        p2.checkWhiteListCallBack(resultVo);
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }
    @Override
    public void applyEnterpriseCert(final Enterprise p1, int p2, java.lang.String p3, final ApplyEnterpriseCertCallBack p4) {
        this.certType=p2;
        operationType = OperationConstant.APPLY_ENTERPRISE;
        enterprise = p1;
        user = null;

        applyCert(p1, null, ParamConstant.PIN_POPUP_NO_CACHE, p3, p4, null);

    }
    @Override
    public void reapplyEnterpriseCert(Enterprise p1, java.lang.String p2, java.lang.String p3, ReApplyEnterpriseCertCallBack p4) {
        LogUtil2.log("---补办企业--->>", "补办弹pin不缓存");
        operationType = OperationConstant.REAPPLY_ENTERPRISE;
        this.submitCertRequest(p2, null, p1, ParamConstant.PIN_POPUP_NO_CACHE, p3, null, p4);
    }
    @Override
    public void reapplyEnterpriseCert(Enterprise p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, ReApplyEnterpriseCertCallBack p5) {
        LogUtil2.log("---补办企业--->>", "补办传pin不缓存");
        operationType = OperationConstant.REAPPLY_ENTERPRISE;
        this.submitCertRequest(p3, null, p1, p2, p4,null,p5);
    }
    @Override
    public void reapplyUserCert(User p1, java.lang.String p2, java.lang.String p3, ReApplyUserCertCallBack p4) {
        LogUtil2.log("------>>","补办弹pin缓存");
        operationType = OperationConstant.REAPPLY_USER;
        this.submitCertRequest(p2, p1, null, ParamConstant.PIN_POPUP_CACHE, p3, p4, null);
    }
    @Override
    public void reapplyUserCert(User p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, ReApplyUserCertCallBack p5) {
        LogUtil2.log("------>>","补办传pin不缓存");
        operationType = OperationConstant.REAPPLY_USER;
        this.submitCertRequest(p3, p1, null, p2, p4,p5,null);
    }
    @Override
    public void applyUserCert(final User p1, int p2, java.lang.String p3, final ApplyUserCertCallBack p4) {
        User user = p1;
        user.toString();
        this.user = user;
        this.enterprise = null;
        this.certType = p2;
        this.operationType = OperationConstant.APPLY_USER;
        this.applyCert(null, p1, ParamConstant.PIN_POPUP_NO_CACHE, p3, null, p4);

    }
    @Override
    public void genEnterpriseCsr(Enterprise p1, GenEnterpriseCSRCallBack p2) {
        generateEnterpriseCsr(p1,ParamConstant.PIN_POPUP_CACHE,p2);
    }
    @Override
    public void genUserCsr(User p1, GenUserCSRCallBack p2) {
        this.generateUserCsr(p1, ParamConstant.PIN_POPUP_CACHE, p2);
    }
    @Override
    public void applyEnterpriseCert(final Enterprise p1, java.lang.String p2, int p3, java.lang.String p4, final ApplyEnterpriseCertCallBack p5) {
        this.certType = p3;
        this.operationType = OperationConstant.APPLY_ENTERPRISE;
        this.enterprise = p1;
        this.user = null;
        this.applyCert(p1, null, p2, p4, p5, null);

    }
    @Override
    public void genEnterpriseCsr(Enterprise p1, java.lang.String p2, GenEnterpriseCSRCallBack p3) {
        this.generateEnterpriseCsr(p1, p2, p3);
    }
    @Override
    public void applyUserCert(User p1, java.lang.String p2, int p3, java.lang.String p4, ApplyUserCertCallBack p5) {
        this.user = p1;
        this.enterprise = null;
        this.certType = p3;
        this.operationType = OperationConstant.APPLY_USER;
        this.applyCert(null, p1, p2, p4, null, p5);

    }
    @Override
    public void genUserCsr(User p1, java.lang.String p2, GenUserCSRCallBack p3) {
        generateUserCsr(p1,p2,p3);
    }
    @Override
    public void updateEnterpriseInfo(final Enterprise p1, java.lang.String p2, final UpdateEntInfoCallBack p3) {

        this.applyResult = new ApplyCertResultVo();
        if (!NetUtil.isNetworkAvailable(context)) {
            this.applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            this.applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());
            p3.updateEntInfoCallBack(this.applyResult);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ent", p1);
            map.put("updateEntInfoCallBack", p3);
            final ResultVo resultVo = DataUtils.validateParams(map);
            if (resultVo.getResultCode() == SAR_OK.getCode()) {
                this.enterprise = p1;
                this.operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
                this.checkCertChange(false, ParamConstant.PIN_POPUP_NO_CACHE, null, p3);
            } else {
                this.applyResult.setResultCode(resultVo.getResultCode());
                this.applyResult.setResultDesc(resultVo.getResultDesc());
                p3.updateEntInfoCallBack(this.applyResult);
            }
        }
    }
    @Override
    public void updateUserInfo(User p1, java.lang.String p2, UpdateUserInfoCallBack p3) {
        this.applyResult = new ApplyCertResultVo();
        if (!NetUtil.isNetworkAvailable(context)) {
            this.applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            this.applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());
            p3.updateUserInfoCallBack(this.applyResult);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user", p1);
            map.put("updateUserInfoCallBack", p3);
            ResultVo resultVo = DataUtils.validateParams(map);
            if (resultVo.getResultCode() == SAR_OK.getCode()) {
                this.user = p1;
                this.operationType = OperationConstant.UPDATE_USER_INFO;
                this.checkCertChange(true, ParamConstant.PIN_POPUP_NO_CACHE, p3, null);
            } else {
                this.applyResult.setResultCode(resultVo.getResultCode());
                this.applyResult.setResultDesc(resultVo.getResultDesc());
                p3.updateUserInfoCallBack(this.applyResult);
            }
        }
    }

    @Override
    public void updateEnterpriseInfo(final Enterprise p1, final java.lang.String p2, java.lang.String p3, final UpdateEntInfoCallBack p4) {
        this.applyResult = new ApplyCertResultVo();
        if (!NetUtil.isNetworkAvailable(context)) {
            this.applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            this.applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());
            p4.updateEntInfoCallBack(this.applyResult);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ent", p1);
            map.put("pin", p2);
            map.put("updateEntInfoCallBack", p4);
            ResultVo resultVo = DataUtils.validateParams(map);
            int resultcode = resultVo.getResultCode();
            if (resultcode == SAR_OK.getCode()) {
                this.pin = p2;
                this.enterprise = p1;
                this.operationType = OperationConstant.UPDATE_ENTERPRISE_INFO;
                this.checkCertChange(false, p2, null, p4);
            } else {
                this.applyResult.setResultCode(resultVo.getResultCode());
                this.applyResult.setResultDesc(resultVo.getResultDesc());
                p4.updateEntInfoCallBack(this.applyResult);
            }
        }
    }
    @Override
    public void updateUserInfo(User p1, java.lang.String p2, java.lang.String p3, UpdateUserInfoCallBack p4) {
        this.applyResult = new ApplyCertResultVo();
        if (!NetUtil.isNetworkAvailable(context)) {
            this.applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            this.applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());
            p4.updateUserInfoCallBack(this.applyResult);
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user", p1);
            map.put("pin", p2);
            map.put("updateUserInfoCallBack", p4);
            ResultVo resultVo = DataUtils.validateParams(map);
            int resultcode = resultVo.getResultCode();
            if (resultcode == SAR_OK.getCode()) {
                this.pin = p2;
                this.user = p1;
                this.operationType = OperationConstant.UPDATE_USER_INFO;
                this.checkCertChange(true, p2, p4, null);
            } else {
                this.applyResult.setResultCode(resultVo.getResultCode());
                this.applyResult.setResultDesc(resultVo.getResultDesc());
                p4.updateUserInfoCallBack(this.applyResult);
            }
        }
    }

    @Override
    public void setTimestamp(java.lang.Long p1) {
        this.containerHandle = p1;
    }
    @Override
    public void configure(java.lang.String accessToken, java.lang.String certProfile, java.lang.String keyName, java.lang.String certApplyNo, java.lang.String certSubject, 
						  java.lang.String appName, java.lang.Long containerHandle, java.lang.String containerName,
						  java.lang.Long containerHandle2, java.lang.String algo, int keyLen, boolean doubleCert) {
        this.accessToken = accessToken;
        this.certProfile = certProfile;
        this.keyName = keyName;
        this.certApplyNo = certApplyNo;
        this.certSubject = certSubject;
        this.appName = appName;
        this.containerHandle = containerHandle;
        this.containerName = containerName;
        this.containerHandle2 = containerHandle2;
        this.algorithm = algo;
        this.algkeyLen = keyLen;
        this.doubleCert = doubleCert;
        this.doubleFlag = doubleCert ? 2 : 1;
        this.pinManager.setSession(containerHandle.longValue(), appName, keyName, algo, containerName);
    }


    public void submitCertRequest(final java.lang.String p1, final User p2, final Enterprise p3, final java.lang.String p4, final java.lang.String p5,
								  final ReApplyUserCertCallBack p6,final ReApplyEnterpriseCertCallBack p7)

    {

        algorithm2 = "" + AlgorithmConstant.getAlgorithmId(algorithm);

        applyResult = new ApplyCertResultVo();
        // 检查设备当前是否联网
        if (!NetUtil.isNetworkAvailable(context)) {
            // 将网络状态结果设置给ApplyResultVo
            applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());

            if (p6 != null) {
                // 执行回调方法
                p6.reApplyUserCertCallBack(applyResult);
            } else if (p7 != null) {
                // 执行回调方法
                p7.reApplyEnterpriseCertCallBack(applyResult);
            }
            return;
        }
        ResultVo resultVo = null;
        if (p2 != null) {
            final User user = p2;
            this.user = user;

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("user", user);
            map.put("pin", p4);
            resultVo = validateCertState(map);

        } else if (p3 != null) {
            LogUtil2.log("--开始校验参数--->", "ent:" + p3.toString());
            final Enterprise ent = p3;
            this.enterprise = ent;

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("ent", ent);
            map.put("pin", p4);
            resultVo = validateCertState(map);
        }

        final boolean[] flag = new boolean[1];
        final AppInfo appInfo;
        if (resultVo != null) {
            applyResult.setResultCode(resultVo.getResultCode());
            applyResult.setResultDesc(resultVo.getResultDesc());
            if (resultVo.getResultCode() == SAR_IN_DATA_ERR.getCode()) {
                if (p6 != null) {
                    p6.reApplyUserCertCallBack(applyResult);
                } else if (p7 != null) {
                    p7.reApplyEnterpriseCertCallBack(applyResult);
                }
                return;
            } else if (resultVo.getResultCode() == SAR_IN_DATA_LEN_ERR.getCode()) {
                if (p6 != null) {
                    p6.reApplyUserCertCallBack(applyResult);
                } else if (p7 != null) {
                    p7.reApplyEnterpriseCertCallBack(applyResult);
                }
                return;
            } else if (resultVo.getResultCode() == SAR_CERT_EXIST.getCode()) {
                if (p6 != null) {
                    p6.reApplyUserCertCallBack(applyResult);
                } else if (p7 != null) {
                    p7.reApplyEnterpriseCertCallBack(applyResult);
                }

                OperationLog.record(appName, containerName, keyName, operationType, 2, SAR_CERT_EXIST.getCode() + "", SAR_CERT_EXIST.getDesc());
                return;
            } else if (resultVo.getResultCode() == SAR_CERT_NOT_EXIST.getCode()) {
                flag[0] = true;
                appInfo = null;
            } else {
                return;
            }
        } else {
            LogUtil2.log("----appName---->", appName + "...1");
            appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                if (containerStore.getMKeyInfo().getIsUpload() == 0) {
                    //上传软密码设备
                    LogUtil2.log("*************补办证书********", "********上传软密码设备******");
                    netClient.uploadDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo vo1) {
                            containerStore.updateDeviceUpload(accessToken, 1);
                            submitReapply(appInfo, p1, flag[0], p2, p3, p4, p5, p6, p7);
                        }

                        @Override
                        public void getFailureResult(NetResultVo vo1) {
                            ResultVo vo = NetResultConstant.convert(vo1);
                            applyResult.setResultCode(vo.getResultCode());
                            applyResult.setResultDesc(vo.getResultDesc());
                            if (p6 != null) {
                                // 执行回调方法
                                p6.reApplyUserCertCallBack(applyResult);
                            } else if (p7 != null) {
                                // 执行回调方法
                                p7.reApplyEnterpriseCertCallBack(applyResult);
                            }
                            OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toHexString(vo.getResultCode()), vo.getResultDesc());
                        }
                    });
                    return;
                } else {
                    submitReapply(appInfo, p1, flag[0], p2, p3, p4, p5, p6, p7);
                    return;
                }
            }
        }
        checkPinForReapply(appInfo, p1, p4, flag[0], p5, p6, p7);
    }

    /**
     * @interface 校验证书变更接口
     * @param      isPersonCert
     *             是否为个人证书：false代表企业;true代表个人
     * @param      callBack
     *             修改用户信息回调函数
     * @param      callBack2
     *             修改企业信息回调函数
     */
    public void checkCertChange(boolean isPersonCert, String cert, UpdateUserInfoCallBack callBack, UpdateEntInfoCallBack callBack2) {
        ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
        if (containerInfo != null) {
            // 判断证书是否存在
            int certExist = containerInfo.getIsCertExist();// 证书存在标识
            if (certExist == 1) {// 证书存在
                long certNo = containerInfo.getCertNo();// 证书序列号
                int certChange = containerInfo.getCertChangeFlag();// 证书变更标识
                LogUtil2.log("------certChange------>", "证书变更标识" + certChange);
                if (certChange == ParamConstant.CHANGE_NONE || certChange == ParamConstant.CHANGE_OTHER) {
                    // 证书未变更 或者其它证书变更
                    updateCertInfo(isPersonCert, cert, certNo, certChange, callBack, callBack2);
                } else {
                    // 上次操作是证书变更,不允许再次延期或更新
                    if (certChange == ParamConstant.CHANGE_DELAY) {
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());

                        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode() + "",
                                ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());
                    } else {
                        applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode());
                        applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());

                        OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode() + "",
                                ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());
                    }
                    if (!isPersonCert) {
                        callBack2.updateEntInfoCallBack(applyResult);
                    } else {
                        callBack.updateUserInfoCallBack(applyResult);
                    }
                }
            } else {
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());

                if (isPersonCert) {
                    callBack.updateUserInfoCallBack(applyResult);
                } else {
                    callBack2.updateEntInfoCallBack(applyResult);
                }

                OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            }
        } else {
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());

            if (isPersonCert) {
                callBack.updateUserInfoCallBack(applyResult);
            } else {
                callBack2.updateEntInfoCallBack(applyResult);
            }

            OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode(), 16), ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
        }
    }

    @Override
    /**
     * @interface 保存证书接口
     * @param      cert
     *             签名证书，base64编码
     * @param      encCert
     *             加密证书，base64编码
     * @param      encKeyInfo
     *             加密密钥结构体
     * @param      keySafeWay
     *             密钥保护方式
     * @return     是否保存成功
     *             成功：true，失败：false
     */
    public boolean saveCert(String cert, String encCert, EncKeyInfo encKeyInfo, String keySafeWay) {
        operationType = OperationConstant.SAVE_CERT;
        algorithm2 = AlgorithmConstant.getAlgorithmId(algorithm) + "";

        ResultVo saveParams = null;
        // 校验入参
        HashMap<String, Object> saveParam = new HashMap<String, Object>();
        saveParam.put("signCert", cert);
        String encKey = "";
        // 加密密钥类型
        String encKeyType = "";
        String symmAlg = "";
        // 如果是申请双证书才对加密证书进行校验
        if (doubleCert) {
            // When doubleCert is set, a missing encKeyInfo fails with SAR_IN_DATA_ERR, reported
            // only through LastResult.
            if (encKeyInfo == null) {
                LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
                LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
                return false;
            }
            encKey = encKeyInfo.getEncKey();
            encKeyType = encKeyInfo.getEncKeyType();
            symmAlg = encKeyInfo.getSymAlg();
            saveParam.put("encKey", encKey);
            saveParam.put("encKeyType", encKeyType);
            saveParam.put("symAlg", symmAlg);
            LogUtil2.log("----------------symAlg-----1--------------->", "---------<<" + encKeyInfo.getSymAlg());
        }
        // If validation fails, its code and description are copied into LastResult, and the
        // method returns false.
        saveParams = DataUtils.validateParams(saveParam);
        if (saveParams.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            int a1 = -1;
            LogUtil2.log("--------保存证书流程----1--->", "进入保存证书流程" + appName + "===" + containerName);

            LogUtil2.log("--------保存证书流程---2---->", "进入保存证书流程" + containerStore.hasContainer(appName, containerName));
            if (!doubleCert) {
                // 单证书
                byte[] signCertDecode = null;
                try {
                    signCertDecode = Base64Util.decodeBase64(cert);
                } catch (Exception e) {
                    LogUtil2.log("---内部保存证书--单证书-->>", "--->>>签名证书解析base64出错");
                    LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    return false;
                }
                return importCert("signleCert", signCertDecode, null);
            } else {
                LogUtil2.log("-------->>", "导入双证书");
                // 双证书
                byte[] signCertDecodeData = null;
                byte[] encCertDecodeData = null;
                byte[] encKeyDecodeData = null;
                int symAlg = AlgorithmConstant.getAlgorithmId(symmAlg);
                LogUtil2.log("----------------symAlg-----2--------------->", "---------<<" + symAlg);
                try {
                    encKeyDecodeData = Base64Util.decodeBase64(encKey);
                    encCertDecodeData = Base64Util.decodeBase64(encCert);
                    signCertDecodeData = Base64Util.decodeBase64(cert);
                } catch (Exception e) {
                    LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                    LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                    OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    return false;
                }
                // 导入加密密钥

                // 加密密钥根据P7做兼容处理
                if ("ENC_P7".equals(encKeyType)) {

                    try {
                        LogUtil2.log("---外部保存证书接口--->>>", "内部保存证书子流程，非对称算法：" + AlgorithmConstant.getAlgorithmId(algorithm) + "---对称算法" + symAlg + "--containerHandle:" + containerHandle2);
                        a1 = certExporter.importEncKeyP7(containerHandle2, pin, encCertDecodeData, encCertDecodeData.length, encKeyDecodeData, encKeyDecodeData.length, symAlg);
                        LogUtil2.log("---外部保存证书接口--->>>", "内部保存证书子流程，导入加密密钥结果：" + a1);

                    } catch (Exception e) {
                        LogUtil2.log("---内部保存证书--->>", "秘钥保护结构体解base64出错");
                        LastResult.code = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_CERT_SAVE_FAILED.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 2, Integer.toString(LastResult.code, 16), "解析base64失败");
                    }

                } else if ("ENC_GM".equals(encKeyType)) {

                    if (!algorithm2.equals("RSA")) {
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥，容器句柄：" + containerHandle2);
                        a1 = this.certExporter.importEncKey(this.containerHandle2, this.pin, encKeyDecodeData, encKeyDecodeData.length);
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，导入加密密钥结果：" + a1);
                    }

                }

                if (a1 == 0) {
                    // 导入证书
                    boolean importCert = importCert("doubleCert", signCertDecodeData, encCertDecodeData);
                    if (importCert) {
                        // 保存证书
                        boolean saveCertRecord = containerStore.updateCertInfo(appName, containerName, 0L, 1, "");
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + saveCertRecord);
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        OperationLog.record(appName, containerName, keyName, operationType, 1, Integer.toString(LastResult.code, 16), LastResult.desc);
                    } else {
                        LogUtil2.log("---申请证书--->>>", "内部保存证书子流程，保存证书结果：" + importCert);
                    }
                    return importCert;
                } else {
                    // 失败
                    logSaveFailed();
                }

            }
        } else {
            LastResult.code = saveParams.getResultCode();
            LastResult.desc = saveParams.getResultDesc();
        }

        return false;
    }

    @Override
    /**
     * @interface 查询证书状态接口
     */
    public String getCertStatus() {
        operationType = OperationConstant.GET_STATUS;
        return exportCert(true);
    }

    /**
     * @interface 证书延期接口
     * @param      callBack
     *             证书延期回调函数
     */
    public void delayCert(final int isPersonCert, final String cert, final DelayCertCallBack callBack) {

        LogUtil2.log("---delay--->", "delay");
        boolean containerInfoResult = containerStore.hasContainer(appName, containerName);
        LogUtil2.log("---delay--->", "containerInfoResult:" + containerInfoResult);
        if (containerInfoResult) {
            // 容器存在
            ContainerInfo containerInfo = containerStore.getContainerInfo(appName, containerName);
            // 证书序列号
            certNo = containerInfo.getCertNo();
            // 证书变更标识
            int certChange = containerInfo.getCertChangeFlag();

            LogUtil2.log("------certChange------>", "证书变更标识" + certChange);
            LogUtil2.log("------isDouble------>", "单双证书标识" + doubleCert);
            if (certChange == ParamConstant.CHANGE_NONE) {// 未执行延期操作
                // 进行证书延期操作
                delayCert2(isPersonCert, cert, callBack);
            } else if (certChange == ParamConstant.CHANGE_DELAY) {// 已经执行了延期操作
                // 查询证书延期流程是否结束
                applyPersonalCert(new ApplyUserCertCallBack() {
                    @Override
                    public void applyUserCertCallBack(ApplyCertResultVo vo) {
                        if (vo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode()) {// 证书不存在
                            // 重新进行证书延期操作
                            delayCert2(isPersonCert, cert, callBack);
                            return;
                        } else if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {// 延期流程已结束
                            boolean updateCertFlag = containerStore.updateCertChangeFlag(appName, containerName, ParamConstant.CHANGE_NONE);
                            LogUtil2.log("---保存标识---->>", "结果" + updateCertFlag);

                        }
                        // 延期流程结束
                        callBack.delayCertCallBack(vo);
                    }
                });
            } else if (certChange == ParamConstant.CHANGE_UPDATE) {// 已经执行了更新操作
                // 不支持再次更新操作
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_OPR_NOT_UNFIN.getDesc());

                callBack.delayCertCallBack(applyResult);
                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getCode() + "",
                        ResultCodeConstant.SAR_CERT_DELAY_OPR_NOT_UNFIN.getDesc());

            } else {// 已经执行了修改个人或企业证书信息
                applyResult.setResultCode(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getCode());
                applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getDesc());
                callBack.delayCertCallBack(applyResult);

                OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getCode() + "",
                        ResultCodeConstant.SAR_CERT_UPDATE_INFO_OPR_NOT_UNFIN.getDesc());
            }

        } else {// 当前容器名下无证书
            applyResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
            callBack.delayCertCallBack(applyResult);

            OperationLog.record(appName, containerName, keyName, operationType, 2, ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode() + "", ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
        }
    }

    @Override
    /**
     * @interface 证书更新接口
     * @param      callBack
     *             证书更新回调函数
     */
    public void updateCert2(int type, String cert, UpdateCertCallBack callBack) {
        operationType = OperationConstant.UPDATE_CERT;
        updateCert3(type, ParamConstant.TYPE_DEFAULT, callBack);
    }

    /**
     * @Title: showProgress
     * @Description: 显示申请过程进度条
     */
    public void showProgress(Context context) {
        progressDialog.showRoundProcessDialogloading(context);
    }

    /**
     * @Method: applyEnterpriseCert2
     */
    @Override
    public void applyEnterpriseCert2(Enterprise enterprise, int keySafeWay, String algorithm, final ApplyEnterpriseCertCallBack callBack) {
        certType = keySafeWay;
        operationType = OperationConstant.APPLY_ENTERPRISE;

        this.enterprise = enterprise;
        this.user = null;
        applyCert(enterprise, null, ParamConstant.TYPE_ENTERPRISE, algorithm, callBack, null);
    }

    /**
     * @Method: generateEnterpriseCsr
     */
    @Override
    public void generateEnterpriseCsr(Enterprise enterprise, final GenEnterpriseCSRCallBack callBack) {
        generateEnterpriseCsr(enterprise, ParamConstant.TYPE_DEFAULT, callBack);
    }

    /**
     * @Method: updateEnterpriseInfo2
     */
    @Override
    public void updateEnterpriseInfo2(Enterprise enterprise, String cert, UpdateEntInfoCallBack callBack) {
        if (!NetUtil.isNetworkAvailable(context)) {// 没有网络
            applyResult = new ApplyCertResultVo();
            applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
            callBack.updateEntInfoCallBack(applyResult);
            return;
        }

        LogUtil2.log("--------->", "进入了变更企业证书用户信息");
        Map<String, Object> userinfoParams = new HashMap<String, Object>();
        userinfoParams.put("ent", enterprise);
        userinfoParams.put("updateEntInfoCallBack", callBack);

        ResultVo validateParams = DataUtils.validateParams(userinfoParams);
        if (validateParams.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            this.enterprise = enterprise;

            operationType = OperationConstant.UPDATE_ENT_INFO;
            checkCertChange(false, ParamConstant.TYPE_ENTERPRISE, null, callBack);
        } else {
            applyResult = new ApplyCertResultVo();
            applyResult.setResultCode(validateParams.getResultCode());
            applyResult.setResultDesc(validateParams.getResultDesc());
            callBack.updateEntInfoCallBack(applyResult);
        }
    }

/**
 * 证书申请
 */
    private static final String APPLY_CERT = "APPLY_CERT";
    private static final String UPDATE_CERT = "UPDATE_CERT";
    private static final String GEN_CSR = "GEN_CSR";

    @Override
    public void reapplyEnterpriseCert2(Enterprise enterprise, String certApplyInfo,
                                       String keyContainer, ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        LogUtil2.log("---补办企业--->>","补办弹pin缓存");
        // 设置操作类型
        operationType = OperationConstant.REAPPLY_ENTERPRISE_CERT;
        // 发送证书申请
        submitCertRequest(keyContainer, null, enterprise,
                ParamConstant.PIN_CACHE, certApplyInfo, null, reApplyEnterpriseCertCallBack);
    }

    @Override
    public void applyUserCert2(User user, int certType, String certApplyInfo,
                               ApplyUserCertCallBack applyUserCertCallBack) {
        this.user = user;
        this.enterprise = null;
        this.certType = certType;
        // 设置操作类型
        operationType = OperationConstant.APPLY_CERT;
        LogUtil2.log("-------申请证书流程------->","进入弹pin缓存");
        // 申请证书
        applyCert(null, user, ParamConstant.PIN_CACHE, certApplyInfo,
                null, applyUserCertCallBack);
    }

    @Override
    public void genUserCsr2(User user, GenUserCSRCallBack genUserCSRCallBack) {
        generateUserCsr(user, ParamConstant.PIN_NO_CACHE, genUserCSRCallBack);
    }

    @Override
    public void updateUserInfo2(User user, String csrOrCertApplyInfo,
                                UpdateUserInfoCallBack updateUserInfoCallBack) {
        applyResult = new ApplyCertResultVo();
        if (!NetUtil.isNetworkAvailable(context)) {// 网络不可用
            // 设置结果码
            applyResult.setResultCode(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getCode());
            applyResult.setResultDesc(ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT.getDesc());
            // 回调
            updateUserInfoCallBack.updateUserInfoCallBack(applyResult);
            return;
        }
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("user", user);
        paramMap.put("updateUserInfoCallBack", updateUserInfoCallBack);
        ResultVo vali = DataUtils.validateParams(paramMap);
        if (vali.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {// 参数校验通过
            this.user = user;
            // 设置操作类型
            operationType = OperationConstant.UPDATE_USER_INFO;

            checkCertChange(true, ParamConstant.PIN_CACHE,
                    updateUserInfoCallBack, null);
        } else {
            // 设置结果码
            applyResult.setResultCode(vali.getResultCode());
            applyResult.setResultDesc(vali.getResultDesc());
            // 回调
            updateUserInfoCallBack.updateUserInfoCallBack(applyResult);
        }
    }

    @Override
    public void reapplyUserCert2(User user, String certApplyInfo, String keyContainer,
                                 ReApplyUserCertCallBack reApplyUserCertCallBack) {
        LogUtil2.log("---补办个人--->>","补办弹pin不缓存");
        // 设置操作类型
        operationType = OperationConstant.REAPPLY_USER_CERT;
        // 发送证书申请
        submitCertRequest(keyContainer, user, null, ParamConstant.PIN_NO_CACHE,
                certApplyInfo, reApplyUserCertCallBack, null);
    }



    /**
     * 获取所有用户证书
     *
     * @return UserCert的集合
     */
    @Override
    public List<UserCert> getAllUserCerts() {
        // 应用名称数组
        String[] appNames = new String[50];
        // 用户证书集合
        List<UserCert> userCerts = new ArrayList<>();

        // 未初始化时先做应用认证
        if (!MKeyCertManager.initialized) {
            SystemInfoUtil systemInfoUtil = new SystemInfoUtil(context);
            // 应用包路径
            String appPath = systemInfoUtil.getApkPath();
            // 应用包名
            String appPackageName = systemInfoUtil.getAppPackageName();
            // IMEI
            String imei = systemInfoUtil.getImei();

            // 应用认证
            if (certExporter.authenticateApp(appPackageName, appPath, imei) != SecureResultConstant.SAR_OK.getCode()) {
                LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
                return null;
            }
        }

        // 获取应用名称列表
        int resultCode = certExporter.enumApplications(appNames);
        if (resultCode == 0) {
            LogUtil2.log("---获取所有用户证书列表--->>>", "---应用名数组--->>>" + Arrays.toString(appNames));
            for (int i = 0; i < 50; i++) {
                String appName = appNames[i];
                if (DataUtils.isEmpty(appName)) {
                    break;
                }
                // 应用句柄
                Long appHandle = 287L;
                resultCode = certExporter.openApplication(appName, appHandle);
                if (resultCode == 0) {
                    // 容器名称数组
                    String[] containerNames = new String[50];
                    resultCode = certExporter.enumContainers(appHandle, containerNames);
                    // 用户证书
                    UserCert userCert = new UserCert();
                    // 证书条数
                    int certCounts = 0;
                    if (resultCode == 0) {
                        LogUtil2.log("---获取所有用户证书列表--->>>", "---容器名数组--->>>" + Arrays.toString(containerNames));
                        // 证书信息集合
                        List<CertInfo> certInfos = new ArrayList<>();
                        for (int j = 0; j < 50; j++) {
                            String containerName = containerNames[j];
                            if (DataUtils.isEmpty(containerName)) {
                                break;
                            }
                            ContainerInfo container = containerStore.getContainerInfo(appName, containerName);
                            // 判断是否导入证书
                            if (container.getIsCertImport() == 1) {
                                // 容器句柄
                                Long containerHandle = 293L;
                                int code = certExporter.openContainer(appHandle, containerName, containerHandle);
                                if (code == 0) {
                                    // 证书
                                    byte[] cert = new byte[2000];
                                    // 证书长度
                                    Integer certLength = 278;
                                    code = certExporter.exportCertificate(containerHandle,
                                            true, cert, certLength);
                                    if (code == 0) {
                                        // 证书条数+1
                                        ++certCounts;
                                        byte[] certBytes = new byte[certLength];
                                        System.arraycopy(cert, 0, certBytes, 0, certLength);
                                        // 解析证书
                                        CertInfo certInfo = certParser.parseCert(certBytes);
                                        certInfo.setCertApplyNo(container.getCertApplyNo());
                                        // 添加证书信息
                                        certInfos.add(certInfo);
                                    }
                                }
                            }
                        }
                        // 添加证书信息集合
                        userCert.setCertList(certInfos);
                    }
                    // 判断是否导入用户证书
                    if (certCounts > 0) {
                        // 获取应用信息
                        AppInfo appInfo = containerStore.getAppInfo(appName);
                        // 商户用户名
                        String businessUserName = appInfo.getBusinessUserName();
                        // 设置商户信息
                        userCert.setBusinessNO(appInfo.getBusinessNo());
                        userCert.setBusinessUserName(businessUserName);
                        userCerts.add(userCert);
                    }
                }
            }
        } else {
            LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
            LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
            return null;
        }

        if (userCerts.size() > 0) {
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
            return userCerts;
        } else {
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
            LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
            return null;
        }
    }

    /**
     * 获取用户证书
     *
     * @return 用户证书
     */
    @Override
    public UserCert getUserCert() {
        // 容器名称数组
        String[] containerNames = new String[20];
        int resultCode;
        // 证书信息集合
        List<CertInfo> certInfos = new ArrayList<>();
        // 判断是否已初始化
        if (MKeyCertManager.initialized) {
            LogUtil2.log("---获取用户证书-->>", "--应用句柄-->>" + containerHandle);
            // 枚举容器
            resultCode = certExporter.enumContainers(containerHandle, containerNames);
            LogUtil2.log("---获取用户证书-->>", "--枚举容器结果码-->>" + resultCode);
            if (resultCode == 0) {
                LogUtil2.log("---获取用户证书-->>", "--容器名数组-->>" + Arrays.toString(containerNames));
                LogUtil2.log("---获取用户证书-->>", "--容器名-->>" + containerName);
                // 证书条数
                int certCounts = 0;
                for (int i = 0; i < 20; i++) {
                    String container = containerNames[i];
                    if (DataUtils.isEmpty(container)) {
                        break;
                    }
                    // 容器句柄
                    Long containerHandle = 271L;
                    resultCode = certExporter.openContainer(this.containerHandle, container, containerHandle);
                    LogUtil2.log("---获取用户证书-->>", "--打开容器结果码-->>" + resultCode + "--容器句柄-->>" + containerHandle);
                    if (resultCode == 0) {
                        // 证书
                        byte[] cert = new byte[2000];
                        // 证书长度
                        Integer certLength = 239;
                        resultCode = certExporter.exportCertificate(containerHandle,
                                true, cert, certLength);
                        LogUtil2.log("---获取用户证书-->>", "--导出证书结果码-->>" + resultCode);
                        if (resultCode == 0) {
                            // 证书条数+1
                            ++certCounts;
                            byte[] certBytes = new byte[certLength];
                            System.arraycopy(cert, 0, certBytes, 0, certLength);
                            // 解析证书
                            CertInfo certInfo = certParser.parseCert(certBytes);
                            LogUtil2.log("---获取用户证书-->>", "--应用名-->>" + appName + "--容器名-->>" + container);
                            // 设置申请单号
                            certInfo.setCertApplyNo(containerStore.getContainerInfo(appName, container).getCertApplyNo());
                            // 添加证书信息
                            certInfos.add(certInfo);
                        }
                    }
                }

                // 判断是否导入用户证书
                if (certCounts > 0) {
                    // 获取应用信息
                    AppInfo appInfo = containerStore.getAppInfo(appName);
                    // 商户编号
                    String businessNo = appInfo.getBusinessNo();
                    // 商户用户名
                    String businessUserName = appInfo.getBusinessUserName();
                    // 用户证书
                    UserCert userCert = new UserCert();
                    // 设置商户信息
                    userCert.setBusinessNO(businessNo);
                    userCert.setBusinessUserName(businessUserName);
                    // 设置证书信息集合
                    userCert.setCertList(certInfos);

                    LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                    return userCert;
                } else {
                    LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
                    LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
                    return null;
                }
            }
        } else {
            LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
            LastResult.desc = ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc();
        }
        return null;
    }

    @Override
    public void finalize() {

    }

    /**
     * 证书任务
     */
    private class CertTask extends AsyncTask<Void, Void, Integer> {
        /** 操作动作 */
        private String action;
        /** 密钥算法 */
        private String keyAlgorithm;
        /** 密钥容器名 */
        private String keyContainer;
        private String extraInfo;
        private String subjectInfo;
        /** 证书申请信息 */
        private String certApplyInfo;
        /** 企业申请回调 */
        private ApplyEnterpriseCertCallBack enterpriseApplyCallBack;
        /** 用户申请回调 */
        private ApplyUserCertCallBack userApplyCallBack;
        /** 企业CSR回调 */
        private GenEnterpriseCSRCallBack enterpriseCsrCallBack;
        /** 用户CSR回调 */
        private GenUserCSRCallBack userCsrCallBack;
        /** 更新证书回调 */
        private UpdateCertCallBack updateCallBack;
        /** 密钥对信息 */
        byte[] keyBytes = new byte[300];
        /** 密钥对信息长度 */
        Integer keyBytesLength = 300;

        public CertTask(String action, String keyAlgorithm, String keyContainer,
                        String extraInfo, String subjectInfo, String certApplyInfo) {
            this.action = action;
            this.keyAlgorithm = keyAlgorithm;
            this.keyContainer = keyContainer;
            this.extraInfo = extraInfo;
            this.subjectInfo = subjectInfo;
            this.certApplyInfo = certApplyInfo;
        }

        /**
         * 生成密钥对
         */
        @Override
        protected Integer doInBackground(Void... params) {
            // 结果码
            int resultCode;
            if ("RSA".equals(keyAlgorithm)) {// RSA算法
                algorithmType = 1;
                // RSA生成并导出密钥对
                resultCode = certExporter.genRsaKeyPair(containerHandle2, keyContainer,
                        algkeyLen, keyBytes, keyBytesLength);
            } else if ("SM2".equals(keyAlgorithm)) {// SM2算法
                algorithmType = 2;
                // SM2生成并导出密钥对
                resultCode = certExporter.genSm2KeyPair(containerHandle2, keyContainer,
                        keyBytes, keyBytesLength);
                LogUtil2.log("---genKeyPair0-->>", "密钥对：" + resultCode);
                LogUtil2.log("---genKeyPair1-->>", "密钥对：" + String.valueOf(containerHandle2));
                LogUtil2.log("---genKeyPair2-->>", "密钥对：" + keyContainer);
                LogUtil2.log("---genKeyPair3-->>", "密钥对：" + keyBytes);
                LogUtil2.log("---genKeyPair4-->>", "密钥对：" + keyBytesLength);
            } else {
                resultCode = -1;
            }
            return resultCode;
        }

        /**
         * 设置申请回调
         *
         * @param ena 企业申请回调
         * @param asa 用户申请回调
         */
        public void setApplyCallBacks(ApplyEnterpriseCertCallBack ena,
                                      ApplyUserCertCallBack asa) {
            this.enterpriseApplyCallBack = ena;
            this.userApplyCallBack = asa;
        }

        /**
         * 设置CSR回调
         *
         * @param eng 企业CSR回调
         * @param ung 个人CSR回调
         */
        public void setCsrCallBacks(GenEnterpriseCSRCallBack eng,
                                    GenUserCSRCallBack ung) {
            this.enterpriseCsrCallBack = eng;
            this.userCsrCallBack = ung;
        }

        /**
         * 设置更新回调
         *
         * @param ufcb 更新证书回调
         */
        public void setUpdateCallBack(UpdateCertCallBack ufcb) {
            this.updateCallBack = ufcb;
        }

        /**
         * 按操作动作处理生成密钥对的结果
         */
        @Override
        protected void onPostExecute(Integer result) {
            if (APPLY_CERT.equals(action)) {// 申请证书
                sendCertRequest(result, keyContainer, extraInfo, keyBytes, keyBytesLength,
                        certApplyInfo, enterpriseApplyCallBack, userApplyCallBack);
            } else if (GEN_CSR.equals(action)) {// 生成CSR
                generateKeyPair(result, subjectInfo, keyContainer, extraInfo, "", keyBytes, keyBytesLength,
                        userCsrCallBack, enterpriseCsrCallBack);
            } else if (UPDATE_CERT.equals(action)) {// 更新证书
                submitCert(result, keyContainer, extraInfo,
                        keyBytes, keyBytesLength, updateCallBack);
            }
        }
    }
}
