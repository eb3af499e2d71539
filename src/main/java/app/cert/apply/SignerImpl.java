/*
 * Signs and verifies data with a device key container and returns each outcome as a SignResultVo,
 * copying it into the static LastResult fields. Every sign entry point validates its input and
 * checks that the container has an imported certificate. It then gets a PIN result directly,
 * through a callback, or from a cache, and passes it to signWithPin. signWithPin digests the data
 * and signs it by SM2, RSA or a threshold exchange over the network, then hands the signature to
 * one of three finish methods chosen by signMode. Verification parses attached or detached PKCS#7
 * data, or takes raw parts, and always ends in verifySignature. init must run first; signMode,
 * logCode and verifyStage are instance fields that entry methods set and later steps read.
 */
package app.cert.apply;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.PinCacheConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import app.cert.PinManager;
import app.cert.SignService;
import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import app.device.DeviceDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_FOUNT;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_IN_DATA_ERR;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_SIGNATURE_FAILED;

public class SignerImpl implements SignService
{
    /**
     * Assigned only by init; used to look up the container record, to key the stored PIN in reset
     * and to label every operation-log record.
     */
    protected String containerName;
    /**
     * Holds the PIN taken by the cached-PIN sign methods after a successful sign whose PIN result
     * reports its cache as not effective; reset writes it to containerStore and then blanks it.
     */
    private String pinCache;
    /**
     * Device handle of the container, passed to every export, sign, threshold and buildCsr call;
     * init is the only place that sets it.
     */
    private Long containerHandle;
    /**
     * Opaque value from init whose only use is as a field of the threshold-sign network request.
     */
    private String userData;
    protected String deviceId;
    protected String appName;
    /**
     * signWithPin, the P7 finishers and the THRESHOLD user-ID reset derive the key algorithm from
     * this field. verifySignature instead picks SM2, RSA or THRESHOLD from signAlgorithm.
     */
    private String algorithm;
    private String signAlgorithm;
    /**
     * Performs every device operation in this class: key and certificate export, digest init and
     * update, ECC, RSA and threshold signing, ECC and RSA verification, and closing the digest
     * handle.
     */
    private CertExporter hashEngine;

    private ContainerStore containerStore;
    private PinManager pinGate;
    /**
     * Used only to build attached and detached P7 output when signing and to parse them back when
     * verifying.
     */
    private DeviceDao p7Codec;
    /**
     * parseCert extracts the signer key and subject CN during verification; buildCsr supplies the
     * key bytes that the SM2 and THRESHOLD digest uses.
     */
    private CertParser certCodec;

    /**
     * Long-lived result object. signDataAsync stores its signWithPin result here, several async
     * input-error branches overwrite and hand it out, and two finishers write their certificate
     * into it. It is never assigned null, so the LastResult update in the threshold branch of
     * signWithPin always runs.
     */
    private SignResultVo cachedResult = new SignResultVo();
    /**
     * Result of the sign in progress. signWithPin replaces it with a fresh object and the finish
     * methods fill it in. The threshold worker thread sets it to null to mark failure, and
     * signWithThreshold converts that null into SAR_SIGNATURE_FAILED after the join.
     */
    private SignResultVo currentResult = new SignResultVo();

    /**
     * Digest handle passed to digestInit and digest and released with closeHandle. Sign and verify
     * both assign the value 247 just before digestInit.
     */
    private Long hashHandle;
    /**
     * Static, so one copy is shared by every instance. The 16 bytes and their length go into
     * digestInit on both the sign and verify paths.
     */
    private static byte[] defaultUserId;
    private static int defaultUserIdLength;
    /**
     * Derived from signAlgorithm in init. The value 1 selects the path where public-key bytes feed
     * digestInit; the hex form is only logged.
     */
    private int hashAlgorithm;
    /**
     * Never changed from true; passed as the flag argument to every key and certificate export.
     */
    private boolean cacheEnabled = true;

    /**
     * Operation-log code for the current call. Each entry method sets it first, and
     * verifySignature resets it to 0 on every exit.
     */
    protected int logCode;
    /**
     * 1 selects finishSignWithCert, 2 selects finishHashedSign, and any other value selects
     * finishRawSign. It is read when signWithPin or the threshold worker runs, not when the entry
     * method was called.
     */
    private int signMode;
    /**
     * At 20, verifySignature Base64-decodes inputData; any other value makes it UTF-8 encode the
     * text. verifyP7Signature sets 20 around its call, verifyP7WithData sets 30, and a completed
     * digest sets it to 10.
     */
    private int verifyStage;
    /**
     * Passed to buildCsr during SM2 and THRESHOLD verification; it is never reassigned from the
     * empty string.
     */
    private String certPrefix = "";
    /**
     * Set by signWithPin so that signWithThreshold and its worker thread can read the PIN through
     * getSetPin. It stays null until the first signWithPin call.
     */
    private PinResultVo pinResult;
    Context context;
    /**
     * Set to PinCacheConstant.CACHE_FLAG when a cached-PIN sign has put a PIN into pinCache. It is
     * blanked when the PIN cache was already effective and again by reset.
     */
    protected String cachedPin = "";
    /**
     * Runs once per class load, so the 16-byte user ID and its length are shared by all instances
     * from the start.
     */
    static
    {
        Integer.valueOf(0xf8).intValue();
        defaultUserId = "1234567812345678".getBytes();
        defaultUserIdLength = defaultUserId.length;
    }

    /**
     * Only wires collaborators from the ServiceLocator singleton. Container, algorithm and handle
     * fields stay unset until init, so init must be called before any sign or verify method.
     */
    public SignerImpl(Context paramContext)
    {
        // 将context转存到成员变量
        context = paramContext;
        // 从服务定位器获取容器
        ServiceContainer container = ServiceLocator.getInstance();
        // 获取摘要刻录器,用于计算哈希和签名
        hashEngine = container.getCertExporter();
        // 获取签名处理器,用于处理 PKCS#7 编码数据
        p7Codec = container.getDeviceDao();
        // 获取证书解析器,解析证书信息
        certCodec = container.getCertParser();
        // 获取容器存储
        containerStore = container.getContainerStore();
        // 获取PIN验证器,处理PIN验证
        pinGate = container.getPinManager();
    }

    // === SIGN FLOW ===
    private SignResultVo signWithPin(String data, PinResultVo pinResp) {
        // Core of every sign path, reached only after a PIN result reports SAR_OK. The PIN result
        // is kept in a field because signWithThreshold reads the PIN from there rather than from a
        // parameter.
        pinResult = pinResp;
        String keyAlg = AlgorithmConstant.getAlgorithmName(algorithm);
        // A fresh result object here means the finish methods and failure branches write into a
        // new object, which is also the return value.
        currentResult = new SignResultVo();

        LogUtil2.log("----hashAlg----->", hashAlgorithm + "...");
        // Receives the exported public key when hashAlgorithm is 1. digestInit gets this buffer
        // and certOutLen (246) whether or not the export ran.
        byte[] certBuffer = new byte[2048];
        Integer certOutLen = 0xf6;
        // 哈希算法为1时需导出公钥参与摘要计算
        if (hashAlgorithm == 1) {
            LogUtil2.log("----数据签名----->", "---容器句柄--->>>" + containerHandle);

            // printResult starts at -1, so a key algorithm other than SM2, THRESHOLD or RSA
            // returns SAR_CERT_NOT_EXIST, just as a nonzero export status does.
            int printResult = -1;
            // 按算法导出公钥
            if ("SM2".equals(keyAlg) || "THRESHOLD".equals(keyAlg))
                printResult = hashEngine.exportEccPublicKey(containerHandle, cacheEnabled, certBuffer, certOutLen);
            else if ("RSA".equals(keyAlg))
                printResult = hashEngine.exportRsaPublicKey(containerHandle, cacheEnabled, certBuffer, certOutLen);
            // 记录公钥Blob日志
            LogUtil2.log("----eccPublicKeyBlob----->", Base64.encodeToString(certBuffer, 2) + "...");
            LogUtil2.log("----eccPublicKeyBlobLen----->", certOutLen + "...");
            // This failure returns before a digest handle is set up, so there is nothing to close.
            if (printResult != 0) {
                // 导出公钥失败，设置错误码为证书不存在
                currentResult.setResultCode(SAR_CERT_NOT_EXIST.getCode());
                currentResult.setResultDesc(SAR_CERT_NOT_EXIST.getDesc());
                publishResult();
                return currentResult;
            }
        }
        // 分配哈希句柄
        hashHandle = 247L;
        LogUtil2.log("----签名----->", "----摘要算法---->>" + Integer.toString(hashAlgorithm, 16));
        // 使用默认用户ID初始化摘要
        int result = hashEngine.digestInit(hashAlgorithm, certBuffer, certOutLen.intValue(), defaultUserId,
                defaultUserIdLength, hashHandle);
        // A nonzero digestInit status goes to the final else branch, which publishes
        // SAR_SIGNATURE_FAILED.
        if (result == 0) {
            // 分配摘要缓冲区空间（2048字节）
            byte[] outputBuffer = new byte[2048];
            // 初始化摘要长度指针为0xFC
            Integer outLenPtr = 0xfc;
            // 对用户数据执行摘要操作
            result = hashEngine.digest(hashHandle, DataUtils.encodeBytes(data, "utf-8"), DataUtils.encodeBytes(data, "utf-8").length, outputBuffer, outLenPtr);
            // A nonzero digest status falls through to the shared failure block, which publishes
            // the error and closes the handle.
            if (result == 0) {
                // 签名缓冲区（2048字节）
                byte[] signBuffer = new byte[2048];
                // 初始化签名长度指针为253
                Integer signLenPtr = 0xfd;
                // 创建临时缓冲区并复制摘要数据
                byte[] digestData = new byte[outLenPtr.intValue()];
                // The digest is the first outLenPtr bytes of outputBuffer, 252 as initialised.
                // eccSign and rsaSign receive this trimmed copy, not outputBuffer.
                System.arraycopy(outputBuffer, 0, digestData, 0, outLenPtr);
                LogUtil2.log("-----hashData32----->", Base64.encodeToString(digestData, 2) + "...");
                LogUtil2.log("------- hashData32.length------->", digestData.length + "...");
                if ("SM2".equals(keyAlg)) {
                    LogUtil2.log("-------hashData------->",
                            Arrays.toString(outputBuffer) + "...");
                    LogUtil2.log("-------hashDataLen------->", outLenPtr + "...");
                    // Signs with the PIN from the verified PIN result. A nonzero status skips the
                    // finisher and falls through to the shared SAR_SIGNATURE_FAILED block.
                    int signResult = hashEngine.eccSign(containerHandle, pinResp.getSetPin(), digestData, digestData.length, signBuffer, signLenPtr);
                    if (signResult == 0) {
                        // The signature is cut to signLenPtr bytes, 253 as set above, before it
                        // reaches the finisher.
                        byte[] signature = copyBytes(signBuffer, signLenPtr.intValue());
                        // Mode 1 returns the Base64 signature plus the certificate, mode 2 an
                        // attached P7 and any other mode a detached P7. Each finisher writes
                        // currentResult and closes hashHandle itself.
                        if (signMode == 1) {
                            finishSignWithCert(signResult, signature);
                        } else if (signMode == 2) {
                            finishHashedSign(signResult, signature, signLenPtr, data);
                        } else {
                            finishRawSign(signResult, signature, data);
                        }
                        LogUtil2.log("-------getResultDesc------->", cachedResult.getResultDesc() + "...");
                        return currentResult;
                    }
                } else if ("RSA".equals(keyAlg)) {
                    // Same flow as the SM2 branch, but the device RSA sign is used. A nonzero
                    // status again reaches the shared failure block.
                    int signResult = hashEngine.rsaSign(containerHandle, pinResp.getSetPin(), digestData, digestData.length, signBuffer, signLenPtr);
                    if (signResult == 0) {
                        byte[] signature = copyBytes(signBuffer, signLenPtr.intValue());
                        if (signMode == 1) {
                            finishSignWithCert(signResult, signature);
                        } else if (signMode == 2) {
                            finishHashedSign(signResult, signature, signLenPtr, data);
                        } else {
                            finishRawSign(signResult, signature, data);
                        }
                        return currentResult;
                    }
                } else {
                    Base64Util.encodeBase64(outputBuffer, outLenPtr.intValue());
                    // THRESHOLD, and any key algorithm other than SM2 or RSA, lands here.
                    // signWithThreshold signs the UTF-8 input through a network round trip, and
                    // the object it returns replaces currentResult.
                    SignResultVo sigReq = signWithThreshold(data);
                    currentResult = sigReq;
                    // cachedResult is never null, so LastResult always mirrors the threshold
                    // outcome on this branch.
                    if (cachedResult != null) {
                        LastResult.code = sigReq.getResultCode();
                        LastResult.desc = currentResult.getResultDesc();
                    }
                    return currentResult;
                }
            }
            // Reached when digest fails or when eccSign or rsaSign returns nonzero. The failure is
            // published and the open digest handle is closed.
            currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
            currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
            publishResult();
            hashEngine.closeHandle(hashHandle);
        } else {
            // digestInit failed: the failure is published without a closeHandle call.
            currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
            currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
            publishResult();
        }
        return currentResult;
    }

    /**
     * 将原始字节数组的前N个字节复制到新数组。
     *
     * @param source 原始字节数组
     * @param length 需要复制的字节数（必须 ≤ 源数组长度）
     * @return 新创建的字节数组，包含前N个元素
     */
    public static byte[] copyBytes(byte[] source, int length) {
        // A negative length throws NegativeArraySizeException. A length greater than source.length
        // makes System.arraycopy throw IndexOutOfBoundsException.
        byte[] result = new byte[length];
        System.arraycopy(source, 0, result, 0, length);
        return result;
    }

    /**
     * Copies currentResult into LastResult. Only a non-OK code adds a level-2 operation-log entry,
     * with the code written in hexadecimal; for example, code 255 is recorded as "ff".
     */
    private void publishResult()
    {
        int i = currentResult.getResultCode();
        String str = currentResult.getResultDesc();
        LastResult.code = i;
        LastResult.desc = str;
        if (i != ResultCodeConstant.SAR_OK.getCode())
            OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(i, 16), str);
    }

    /**
     * Succeeds only when the store holds a record for containerName and deviceId whose
     * isCertImport flag is exactly 1. A missing record and any other flag value both give
     * SAR_CERT_NOT_FOUNT. It writes neither LastResult nor a log entry; callers do both.
     */
    private SignResultVo checkContainer()
    {
        SignResultVo signResultVo = new SignResultVo();
        ContainerInfo containerInfo = containerStore.getContainerInfo(containerName, deviceId);
        if ((containerInfo == null) || (containerInfo.getIsCertImport() != 1))
        {
            signResultVo.setResultCode(SAR_CERT_NOT_FOUNT.getCode());
            signResultVo.setResultDesc(SAR_CERT_NOT_FOUNT.getDesc());
            return signResultVo;
        }
        signResultVo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
        signResultVo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
        return signResultVo;
    }

    /**
     * Synchronous P1 sign with an explicit PIN: input check, container check, verifyPin, then
     * signWithPin. Unlike the mode 2 and 3 methods, a failed input check always reports
     * SAR_IN_DATA_ERR, and a rejected PIN leaves LastResult untouched.
     */
    @Override
    public SignResultVo signDataWithPin(String data, String pin)
    {
        // Both fields are set before any check, so failure log records use this entry point's code
        // and signWithPin later picks the P1 finisher.
        logCode = ParamConstant.SIGN_DATA;
        signMode = 1;
        SignResultVo result = new SignResultVo();
        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        params.put("pin", pin);
        // inputData and pin are checked together by DataUtils.validateParams; any non-OK result
        // ends the call with SAR_IN_DATA_ERR.
        if (DataUtils.validateParams(params).getResultCode() == ResultCodeConstant.SAR_OK.getCode())
        {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != ResultCodeConstant.SAR_OK.getCode())
            {
                // A container failure is written to LastResult and logged at level 2 before its
                // result is returned unchanged.
                LastResult.code = containerResult.getResultCode();
                LastResult.desc = containerResult.getResultDesc();
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return containerResult;
            }
            // Only a PIN result with SAR_OK reaches signing; any other code and description are
            // copied into a new result.
            PinResultVo pinResp = pinGate.verifyPin(pin, 0);
            if (pinResp.getResultCode() == ResultCodeConstant.SAR_OK.getCode())
                return signWithPin(data, pinResp);
            result.setResultCode(pinResp.getResultCode());
            result.setResultDesc(pinResp.getResultDesc());
            return result;
        }
        result.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
        result.setResultDesc(ResultCodeConstant.SAR_IN_DATA_ERR.getDesc());
        return result;
    }

    /**
     * Persists pinCache under containerName, then blanks both PIN fields. A second call in a row
     * therefore stores an empty string.
     */
    protected void reset()
    {
        containerStore.storePin(this.containerName, this.pinCache);
        this.pinCache = "";
        this.cachedPin = "";
    }

    @Override
    public void setContext(Context context)
    {
        this.context = context;
    }

    /**
     * The handle given here is ignored; the PIN session is bound only in init.
     */
    @Override
    public void setSessionHandle(Long handle)
    {
    }

    /**
     * Must precede any sign or verify call. Fields are assigned first, then hashAlgorithm is
     * derived and the PIN manager's session is bound. Unboxing a null sessionHandle throws
     * NullPointerException after the fields are already set.
     */
    @Override
    public void init(String userData, String containerName, String appName, Long sessionHandle, String deviceId, Long containerHandle, String algorithm, String signAlgorithm)
    {
        this.userData = userData;
        this.containerName = containerName;
        this.deviceId = deviceId;
        this.containerHandle = containerHandle;
        this.algorithm = algorithm;
        this.signAlgorithm = signAlgorithm;
        this.appName = appName;
        hashAlgorithm = AlgorithmConstant.getHashAlgorithm(signAlgorithm);
        pinGate.setSession(sessionHandle.longValue(), containerName, appName, algorithm, deviceId);
    }

    // === 异步和验证 ===
    @Override
    public void signDataAsync(final String data, final SignDataCallBack callBack) {
        // Asynchronous P1 sign whose outcome always arrives through callBack, never as a return
        // value. Input and container failures call back at once; otherwise checkPin passes a PIN
        // result to the inner callback, which signs.
        logCode = ParamConstant.SIGN_DATA;
        signMode = 1; // 模式1：P1签名
        // 准备入参校验
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("inputData", data);
        // Only the data is validated, because the PIN comes later from checkPin.
        ResultVo paramCheck = DataUtils.validateParams(paramMap);
        LogUtil2.log("------结果描述----->", "0");

        if (paramCheck.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerCheck = checkContainer();
            if (containerCheck.getResultCode() != SAR_OK.getCode()) {
                callBack.signDataCallBack(containerCheck);
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerCheck.getResultCode(), 16), containerCheck.getResultDesc());
                return;
            }

            // signMode and logCode are read again when signWithPin runs inside this callback.
            // Another entry method called on the same instance in between changes how this sign
            // finishes.
            pinGate.checkPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo pinResultVo) {
                    LogUtil2.log("-----pinResultVo----->", pinResultVo.getResultDesc() + "...");
                    if (pinResultVo.getResultCode() == SAR_OK.getCode()) {
                        // PIN验证成功，进行签名
                        cachedResult = signWithPin(data, pinResultVo);
                    } else {
                        // PIN验证失败
                        cachedResult.setResultCode(pinResultVo.getResultCode());
                        cachedResult.setResultDesc(pinResultVo.getResultDesc());
                        OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(pinResultVo.getResultCode(), 16), pinResultVo.getResultDesc());
                    }
                    callBack.signDataCallBack(cachedResult);
                }
            });
        } else {
            // An input error also overwrites cachedResult and passes it to the callback, without
            // an operation-log record.
            cachedResult.setResultCode(SAR_IN_DATA_ERR.getCode());
            cachedResult.setResultDesc(SAR_IN_DATA_ERR.getDesc());
            callBack.signDataCallBack(cachedResult);
        }
    }

    /**
     * Verifies Base64 attached PKCS#7 data: decode, parseAttachedP7, then verifySignature on the
     * embedded signature, plain data and certificate. Null or empty input returns false with
     * SAR_IN_DATA_ERR and no log entry. A decode error is logged; a null parse result sets
     * SAR_SIGNATURE_VERIFY_FAILED without logging.
     */
    @Override
    public boolean verifyP7Signature(String p7Signature) {
        logCode = ParamConstant.VERIFY_P7;

        if (p7Signature == null || p7Signature.equals("")) {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
            LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
            return false;
        }

        byte[] decodedData = null;
        try {
            decodedData = Base64Util.decodeBase64(p7Signature);
        } catch (Exception e) {
            LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
            int resultCode = LastResult.code;
            String resultDesc = LastResult.desc;
            int logLevel = 2;
            if (resultCode == ResultCodeConstant.SAR_OK.getCode()) {
                logLevel = 1;
            }
            OperationLog.record(containerName, deviceId, appName, logCode, logLevel,
                    Integer.toString(resultCode, 16), resultDesc);
            return false;
        }

        // The parsed object provides the signature blob, the signed plain data and the signer
        // certificate as strings passed straight to verifySignature.
        P7SignDataInfo p7SignDataInfo = p7Codec.parseAttachedP7(decodedData);
        if (p7SignDataInfo != null) {
            LogUtil2.log("----eccSignatureBlob---->", p7SignDataInfo.getSignBlob() + "...");
            LogUtil2.log("----inputData---->", p7SignDataInfo.getPlainData() + "...");
            LogUtil2.log("----certDataNew---->", p7SignDataInfo.getCert() + "...");
            // Stage 20 makes verifySignature Base64-decode the plain data taken from the P7
            // instead of UTF-8 encoding it; the stage goes back to 10 once the call returns.
            verifyStage = 20;
            boolean verified = verifySignature(p7SignDataInfo.getSignBlob(), p7SignDataInfo.getPlainData(), p7SignDataInfo.getCert());
            verifyStage = 10;
            return verified;
        } else {
            LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
        }
        return false;
    }

    /**
     * 验证签名
     * @param signature 签名数据
     * @param inputData 明文数据
     * @param certData  证书数据
     **/
    @Override
    public boolean verifySignature(String signature, String inputData, String certData) {
        // 日志码为24、26时保留，其余情况使用验签日志码
        if (logCode != 24 && logCode != 26) {
            logCode = ParamConstant.VERIFY_SIGNED_DATA;
        }
        // The key algorithm for verification comes from signAlgorithm, while signing reads
        // algorithm. SM2 and THRESHOLD verify with eccVerify, RSA with rsaVerify, and any other
        // value fails with status -1.
        String keyAlg = AlgorithmConstant.getAlgorithmName(signAlgorithm);
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("signature", signature);
        paramMap.put("inputData", inputData);
        paramMap.put("cert", certData);
        // All three inputs must pass validateParams. Otherwise only LastResult is set to
        // SAR_IN_DATA_ERR, and the shared tail logs it.
        ResultVo paramCheck = DataUtils.validateParams(paramMap);
        if (paramCheck.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            byte[] certData2;
            // Every early return below follows one pattern: set SAR_SIGNATURE_VERIFY_FAILED, log
            // it at level 2, reset logCode to 0 and return false.
            try {
                certData2 = Base64Util.decodeBase64(certData);
            } catch (Exception e) {
                LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                int resultCode = LastResult.code;
                String resultDesc = LastResult.desc;
                int logLevel = 2;
                if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                    logLevel = 1;
                OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                logCode = 0;
                return false;
            }
            // The certificate is parsed from its Base64 form. A certificate that yields no public
            // key fails verification before any digest work.
            CertInfo certInfo = certCodec.parseCert(certData2);
            if (certInfo.getPublicKey() == null) {
                LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                int resultCode = LastResult.code;
                String resultDesc = LastResult.desc;
                int logLevel = 2;
                if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                    logLevel = 1;
                OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                logCode = 0;
                return false;
            }
            byte[] publicKey;
            try {
                publicKey = Base64Util.decodeBase64(certInfo.getPublicKey());
            } catch (Exception e) {
                LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                int resultCode = LastResult.code;
                String resultDesc = LastResult.desc;
                int logLevel = 2;
                if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                    logLevel = 1;
                OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                logCode = 0;
                return false;
            }

            // Length of the decoded certificate key. It is passed to buildCsr and used directly by
            // rsaVerify.
            Integer publicKeyLength = publicKey.length;
            byte[] actualPublicKey;
            // 哈希算法为1时，摘要需要签名者公钥
            if (hashAlgorithm == 1) {
                // For SM2 and THRESHOLD, the key bytes given to digestInit and eccVerify are the
                // Base64-decoded output of buildCsr over the certificate key, subject CN and
                // algorithm id. For other algorithms the decoded certificate key is used as is.
                if ("SM2".equals(keyAlg) || "THRESHOLD".equals(keyAlg)) {
                    String subjectCN = certInfo.getSubjectCN();
                    int algId = AlgorithmConstant.getAlgorithmId(algorithm);
                    String actualPublicKeyData = certCodec.buildCsr(containerHandle, certPrefix,
                            1, publicKey, publicKeyLength, subjectCN, algId, 1);
                    try {
                        actualPublicKey = Base64Util.decodeBase64(actualPublicKeyData);
                    } catch (Exception e) {
                        LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                        int resultCode = LastResult.code;
                        String resultDesc = LastResult.desc;
                        int logLevel = 2;
                        if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                            logLevel = 1;
                        OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                        logCode = 0;
                        return false;
                    }
                } else {
                    actualPublicKey = publicKey;
                }
            } else {
                // When hashAlgorithm is not 1, digestInit and eccVerify receive a new 100-byte
                // array with length 100 instead of bytes from the certificate.
                actualPublicKey = new byte[100];
            }
            int actualPublicKeyLength = actualPublicKey.length;
            hashHandle = 247L;
            // Decided from algorithm, not signAlgorithm. The static user ID is reassigned to the
            // same 16 bytes the static block set, a change every instance sees.
            if ("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                defaultUserId = "1234567812345678".getBytes();
                defaultUserIdLength = defaultUserId.length;
            }
            LogUtil2.log("----验证签名--->>>", "---签名者公钥--->>" + Arrays.toString(actualPublicKey) + "--签名者公钥长度-->>" + actualPublicKeyLength);
            LogUtil2.log("----验证签名--->>>", "---签名者id--->>" + Arrays.toString(defaultUserId) + "--签名者id长度-->>" + defaultUserIdLength);
            // Uses the same user ID and the same handle value as signing, so verification hashes
            // the data the same way signWithPin did.
            int digestInitResult = hashEngine.digestInit(hashAlgorithm, actualPublicKey, actualPublicKeyLength, defaultUserId, defaultUserIdLength, hashHandle);
            LogUtil2.log("----验证签名--->>>", "---摘要初始化结果--->>" + digestInitResult + "--摘要句柄--" + hashHandle);
            // A nonzero digestInit status is reported as SAR_IN_DATA_ERR, not as a verify failure.
            if (digestInitResult == 0) {
                byte[] hashOutput = new byte[2048];
                // hashData32 below is sized from this value, 252, and filled from the start of
                // hashOutput.
                Integer hashDataLength = 0xfc;
                byte[] hashData;
                // Stage 20 Base64-decodes the input. Any other stage UTF-8 encodes it, matching
                // how signWithPin encoded the text before digesting.
                if (verifyStage == 20) {
                    LogUtil2.log("-------inputData--------->", inputData + "...");
                    try {
                        hashData = Base64Util.decodeBase64(inputData);
                    } catch (Exception e) {
                        LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                        int resultCode = LastResult.code;
                        String resultDesc = LastResult.desc;
                        int logLevel = 2;
                        if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                            logLevel = 1;
                        OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                        logCode = 0;
                        return false;
                    }
                } else {
                    LogUtil2.log("-------inputData--------->", inputData + "-----getBytes----->" + new String(inputData.getBytes()));
                    hashData = DataUtils.encodeBytes(inputData, "utf-8");
                }
                // A nonzero digest status skips verification, sets SAR_SIGNATURE_VERIFY_FAILED and
                // closes the handle.
                if (hashEngine.digest(hashHandle, hashData, hashData.length, hashOutput, hashDataLength) == 0) {
                    byte[] hashData32 = new byte[hashDataLength.intValue()];
                    System.arraycopy(hashOutput, 0, hashData32, 0, hashDataLength);
                    LogUtil2.log("-----hashData32----->", Base64.encodeToString(hashData32, 2) + "...");
                    byte[] signatureData;
                    try {
                        signatureData = Base64Util.decodeBase64(signature);
                    } catch (Exception e) {
                        LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                        int resultCode = LastResult.code;
                        String resultDesc = LastResult.desc;
                        int logLevel = 2;
                        if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                            logLevel = 1;
                        OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                        logCode = 0;
                        return false;
                    }
                    LogUtil2.log("-------signature--------->", "---->>>" + signature);
                    int signatureLength = signatureData.length;
                    int verifyResult;
                    if ("SM2".equals(keyAlg) || "THRESHOLD".equals(keyAlg)) {
                        verifyResult = hashEngine.eccVerify(actualPublicKey, actualPublicKeyLength, hashData32, hashDataLength.intValue(), signatureData, signatureLength);
                    } else if ("RSA".equals(keyAlg)) {
                        // RSA verification uses the certificate key and its length, never the
                        // buildCsr-derived bytes.
                        verifyResult = hashEngine.rsaVerify(publicKey, publicKeyLength.intValue(), hashData32, hashDataLength.intValue(), signatureData, signatureLength);
                    } else {
                        verifyResult = -1;
                    }
                    // The stage is reset whatever the verify status turns out to be.
                    verifyStage = 10;
                    LogUtil2.log("-------验证签名--------->", "---摘要值Base64-->>" + Base64Util.encodeBase64(hashData32));
                    LogUtil2.log("-------验证签名--------->", "---摘要值-->>" + Arrays.toString(hashData32));
                    LogUtil2.log("-------验证签名--------->", "---摘要长度-->>" + hashDataLength);
                    LogUtil2.log("-------验证签名--------->", "---公钥Base64-->>" + Base64Util.encodeBase64(actualPublicKey));
                    LogUtil2.log("-------验证签名--------->", "---公钥-->>" + Arrays.toString(actualPublicKey));
                    LogUtil2.log("-------验证签名--------->", "---公钥长度-->>" + actualPublicKeyLength);
                    LogUtil2.log("-------验证签名--------->", "---签名值Base64-->>" + Base64Util.encodeBase64(signatureData));
                    LogUtil2.log("-------验证签名--------->", "---签名值-->>" + Arrays.toString(signatureData));
                    LogUtil2.log("-------验证签名--------->", "---签名值长度-->>" + signatureLength);
                    LogUtil2.log("----签名验证---->>>", "----验签结果---->>" + verifyResult);
                    // Only status 0 counts as a valid signature. LastResult becomes SAR_OK and the
                    // handle is closed, but the log record takes its code from currentResult, the
                    // last sign result, not from LastResult.
                    if (verifyResult == 0) {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        hashEngine.closeHandle(hashHandle);
                        int resultCode = currentResult.getResultCode();
                        String resultDesc = currentResult.getResultDesc();
                        int logLevel = 2;
                        if (resultCode == ResultCodeConstant.SAR_OK.getCode())
                            logLevel = 1;
                        OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
                        logCode = 0;
                        return true;
                    }
                }
                // Reached when digest or verification returned nonzero; the digest handle is
                // closed before the shared tail logs the failure.
                LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
                LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
                hashEngine.closeHandle(hashHandle);
            } else {
                LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
                LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
            }
        } else {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
            LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
        }
        // Shared tail for input, digestInit and verify failures. It logs LastResult at level 1
        // only if it is SAR_OK and clears logCode, so a later direct verifySignature call logs
        // under VERIFY_SIGNED_DATA.
        int resultCode = LastResult.code;
        String resultDesc = LastResult.desc;
        int logLevel = 2;
        if (resultCode == ResultCodeConstant.SAR_OK.getCode())
            logLevel = 1;
        OperationLog.record(containerName, deviceId, appName, logCode, logLevel, Integer.toString(resultCode, 16), resultDesc);
        logCode = 0;
        return false;
    }

    // === 门限签名 ===
    public SignResultVo signWithThreshold(final String data)
    {
        // 创建大小为1024的字节数组
        final byte[] buffer = new byte[1024];
        // 输出长度
        Integer integer = new Integer(312);
        // Public, but it reads pinResult, which only signWithPin sets, so calling it first throws
        // NullPointerException. The first phase signs the UTF-8 data on the device into buffer; a
        // nonzero status returns SAR_SIGNATURE_FAILED and closes hashHandle.
        int result = hashEngine.thresholdPartialSign(containerHandle, pinResult.getSetPin(), DataUtils.encodeBytes(data, "utf-8"), DataUtils.encodeBytes(data, "utf-8").length, buffer, integer);
        LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值结果---->>" + result);
        if (result == 0)
        {
            //定义线程任务
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // 将缓冲区的前64字节转为Base64
                    String partialSignature = Base64Util.encodeBase64Range(buffer, 0, 64);
                    LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值---->>" + partialSignature);
                    // 从缓冲区第64字节开始取32字节并转为Base64
                    String digestValue = Base64Util.encodeBase64Range(buffer, 64, 32);
                    LogUtil2.log("---门限签名---->>>", "---门限生成摘要值---->>" + digestValue);
                    // The container record is fetched again on the worker thread to obtain the
                    // threshold number sent with the request.
                    String thresholdNo = containerStore.getContainerInfo(containerName, deviceId).getThresholdNo();
                    LogUtil2.log("---门限签名---->>>", "---门限唯一标识---->>" + thresholdNo);
                    CertNetClient netClient = ServiceLocator.getInstance().getCertNetClient();
                    // The request carries the device, container, userData, partial signature,
                    // digest value, PIN and threshold number. Only a result code equal to
                    // NET_SUCCESS continues to the completion step.
                    NetResultVo netResultVo = netClient.requestThresholdSign(deviceId, containerName, userData, partialSignature, digestValue, pinResult.getSetPin(), thresholdNo);
                    if (NetResultConstant.NET_SUCCESS.getCode().equals(netResultVo.getResultCode())) {
                        String s2 = netResultVo.getS2();
                        String s3 = netResultVo.getS3();
                        String r = netResultVo.getR();
                        // Any exception while decoding s2, s3 and r or completing the signature
                        // marks failure by setting currentResult to null and closing the digest
                        // handle.
                        try {
                            byte[] decodeS2 = Base64Util.decodeBase64(s2);
                            byte[] decodeS3 = Base64Util.decodeBase64(s3);
                            byte[] decodeR = Base64Util.decodeBase64(r);
                            LogUtil2.log("---门限签名---->>>", "---后台返回s2---->>" + s2);
                            LogUtil2.log("---门限签名---->>>", "---解码后的s2字节数组---->>" + Arrays.toString(decodeS2));
                            LogUtil2.log("---门限签名---->>>", "---解码后的s2编码---->>" + Base64Util.encodeBase64(decodeS2));
                            LogUtil2.log("---门限签名---->>>", "---后台返回s3---->>" + s3);
                            LogUtil2.log("---门限签名---->>>", "---解码后的s3字节数组---->>" + Arrays.toString(decodeS3));
                            LogUtil2.log("---门限签名---->>>", "---解码后的s3编码---->>" + Base64Util.encodeBase64(decodeS3));
                            LogUtil2.log("---门限签名---->>>", "---后台返回r---->>" + r);
                            LogUtil2.log("---门限签名---->>>", "---解码后的r字节数组---->>" + Arrays.toString(decodeR));
                            LogUtil2.log("---门限签名---->>>", "---解码后的r编码---->>" + Base64Util.encodeBase64(decodeR));
                            byte[] signature = new byte[400];
                            Integer signatureLength = 312;
                            // Combines the three decoded parts on the device into signature. The
                            // output is trimmed to signatureLength bytes, 312 as set, before
                            // dispatch.
                            int result = hashEngine.thresholdCompleteSign(containerHandle, pinResult.getSetPin(), decodeS2, decodeS2.length,
                                    decodeS3, decodeS3.length, decodeR, decodeR.length, signature, signatureLength);
                            LogUtil2.log("---门限签名---->>>", "---门限生成全部签名值结果---->>" + result);
                            if (result == 0) {
                                byte[] signBytes = new byte[signatureLength.intValue()];
                                System.arraycopy(signature, 0, signBytes, 0, signatureLength);
                                // Same signMode dispatch as in signWithPin, but run on the worker
                                // thread. The finishers fill currentResult, which the caller reads
                                // after the join.
                                if (signMode == 1) {//模式1：P1签名
                                    finishSignWithCert(result, signBytes);
                                } else if (signMode == 2) {//模式2：带签名长度的P7封装
                                    finishHashedSign(result, signBytes, signatureLength, data);
                                } else {//模式3：P7封装
                                    finishRawSign(result, signBytes, data);
                                }
                            } else {
                                // A null currentResult is the only failure signal the joining
                                // thread checks.
                                currentResult = null;
                                hashEngine.closeHandle(hashHandle);
                            }
                        } catch (Exception e) {
                            currentResult = null;
                            hashEngine.closeHandle(hashHandle);
                        }
                    } else {
                        currentResult = null;
                    }
                }
            };
            // join gives the caller a happens-before edge with the worker, so the currentResult it
            // reads afterwards is the last value the worker wrote. The caller therefore still
            // blocks for the whole network exchange.
            Thread thread = new Thread(runnable);
            LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值线程---->>启动");
            thread.start();
            try
            {
                LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
                thread.join();
            }
            catch (Exception e2)
            {
                // An interrupted join returns a fresh failure result without waiting, and the
                // worker may still write currentResult afterwards.
                e2.printStackTrace();
                SignResultVo signResultVo = new SignResultVo();
                signResultVo.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                signResultVo.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
                return signResultVo;
            }
            LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值线程---->>结束");
            SignResultVo signResultVo = currentResult;
            // A null from the worker becomes a new SAR_SIGNATURE_FAILED result, which signWithPin
            // then stores as currentResult.
            if (signResultVo == null)
            {
                signResultVo = new SignResultVo();
                signResultVo.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                signResultVo.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
            }
            return signResultVo;
        }
        // The device partial sign failed, so no thread is started.
        SignResultVo signResultVo = new SignResultVo();
        signResultVo.setResultCode(SAR_SIGNATURE_FAILED.getCode());
        signResultVo.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
        hashEngine.closeHandle(hashHandle);
        return signResultVo;
    }

    // === 模式2/3 ===
    @Override
    public SignResultVo signDataMode2(final String data, String pin) {
        // Synchronous attached-P7 sign in mode 2. Input and PIN failures both set LastResult and
        // come back as a new result holding LastResult's values. A validation failure therefore
        // reports validateParams' own code rather than SAR_IN_DATA_ERR.
        logCode = ParamConstant.SIGN_P7;
        signMode = 2;

        SignResultVo result = new SignResultVo();
        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        params.put("pin", pin);

        ResultVo validation = DataUtils.validateParams(params);
        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode()) {
                LastResult.code = containerResult.getResultCode();
                LastResult.desc = containerResult.getResultDesc();
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return containerResult;
            }

            // This local shadows the pinResult field; signWithPin assigns the field itself.
            PinResultVo pinResult = pinGate.verifyPin(pin, 0);
            if (pinResult.getResultCode() == SAR_OK.getCode()) {
                return signWithPin(data, pinResult);
            } else {
                LastResult.code = pinResult.getResultCode();
                LastResult.desc = pinResult.getResultDesc();
            }
        } else {
            LastResult.code = validation.getResultCode();
            LastResult.desc = validation.getResultDesc();
        }
        result.setResultCode(LastResult.code);
        result.setResultDesc(LastResult.desc);
        return result;
    }

    /**
     * Callback form of signDataMode2. Unlike signDataAsync, the PIN outcome goes into a fresh
     * result object, while an input error still overwrites and passes cachedResult.
     */
    @Override
    public void signDataAsyncMode2(final String data, final SignDataCallBack callBack) {
        logCode = ParamConstant.SIGN_P7;
        signMode = 2;

        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        ResultVo validation = DataUtils.validateParams(params);

        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode()) {
                callBack.signDataCallBack(containerResult);
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return;
            }

            // As in signDataAsync, signMode is read when this callback runs, so it must still be 2
            // at that point for attached P7 output.
            pinGate.checkPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
                    SignResultVo signResult = new SignResultVo();
                    if (pinResult.getResultCode() == SAR_OK.getCode()) {
                        signResult = signWithPin(data, pinResult);
                    } else {
                        signResult.setResultCode(pinResult.getResultCode());
                        signResult.setResultDesc(pinResult.getResultDesc());
                        OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(pinResult.getResultCode(), 16), pinResult.getResultDesc());
                    }
                    callBack.signDataCallBack(signResult);
                }
            });
        } else {
            cachedResult.setResultCode(SAR_IN_DATA_ERR.getCode());
            cachedResult.setResultDesc(SAR_IN_DATA_ERR.getDesc());
            callBack.signDataCallBack(cachedResult);
        }
    }

    /**
     * Synchronous detached-P7 sign with the same flow as signDataMode2, except for the log code
     * and signMode 3, which sends the signature to finishRawSign.
     */
    @Override
    public SignResultVo signDataMode3(String data, String pin) {
        logCode = ParamConstant.SIGN_P7_DETACHED;
        signMode = 3;

        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        params.put("pin", pin);
        ResultVo validation = DataUtils.validateParams(params);

        SignResultVo result = new SignResultVo();
        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode()) {
                LastResult.code = containerResult.getResultCode();
                LastResult.desc = containerResult.getResultDesc();
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return containerResult;
            }

            PinResultVo pinResult = pinGate.verifyPin(pin, 0);
            if (pinResult.getResultCode() == SAR_OK.getCode()) {
                return signWithPin(data, pinResult);
            } else {
                LastResult.code = pinResult.getResultCode();
                LastResult.desc = pinResult.getResultDesc();
            }
        } else {
            LastResult.code = validation.getResultCode();
            LastResult.desc = validation.getResultDesc();
        }
        result.setResultCode(LastResult.code);
        result.setResultDesc(LastResult.desc);
        return result;
    }

    /**
     * Callback form of signDataMode3, built like signDataAsyncMode2; the PIN result comes from
     * checkPin, not from a parameter.
     */
    @Override
    public void signDataAsyncMode3(final String data, final SignDataCallBack callBack) {
        logCode = ParamConstant.SIGN_P7_DETACHED;
        signMode = 3;

        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        ResultVo validation = DataUtils.validateParams(params);

        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode()) {
                callBack.signDataCallBack(containerResult);
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return;
            }

            pinGate.checkPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
                    SignResultVo signResult = new SignResultVo();
                    if (pinResult.getResultCode() == SAR_OK.getCode()) {
                        signResult = signWithPin(data, pinResult);
                    } else {
                        signResult.setResultCode(pinResult.getResultCode());
                        signResult.setResultDesc(pinResult.getResultDesc());
                        OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(pinResult.getResultCode(), 16), pinResult.getResultDesc());
                    }
                    callBack.signDataCallBack(signResult);
                }
            });
        } else {
            cachedResult.setResultCode(SAR_IN_DATA_ERR.getCode());
            cachedResult.setResultDesc(SAR_IN_DATA_ERR.getDesc());
            callBack.signDataCallBack(cachedResult);
        }
    }

    /**
     * Verifies a detached P7 against data the caller supplies. Stage 30 makes verifySignature
     * UTF-8 encode originalData instead of Base64-decoding it. Null or empty inputs return false
     * with SAR_IN_DATA_ERR and no log entry.
     */
    @Override
    public boolean verifyP7WithData(String p7Signature, String originalData) {
        verifyStage = 30;
        logCode = ParamConstant.VERIFY_P7_DETACHED;

        if (p7Signature == null || p7Signature.equals("") || originalData == null || originalData.equals("")) {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
            LastResult.desc = ResultCodeConstant.SAR_IN_DATA_ERR.getDesc();
            return false;
        }

        byte[] decodedData = null;
        try {
            decodedData = Base64Util.decodeBase64(p7Signature);
        } catch (Exception e) {
            LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
            int resultCode = LastResult.code;
            String resultDesc = LastResult.desc;
            int logLevel = 2;
            if (resultCode == ResultCodeConstant.SAR_OK.getCode()) {
                logLevel = 1;
            }
            OperationLog.record(containerName, deviceId, appName, logCode, logLevel,
                    Integer.toString(resultCode, 16), resultDesc);
            return false;
        }

        // parseDetachedP7 supplies only the signature and certificate, and the caller's text fills
        // in the data. A null parse result fails without a log record.
        P7SignDataInfo p7SignDataInfo = p7Codec.parseDetachedP7(decodedData);
        if (p7SignDataInfo != null) {
            LogUtil2.log("----eccSignatureBlob---->", p7SignDataInfo.getSignBlob() + "...");
            LogUtil2.log("----inputData---->", originalData + "...");
            LogUtil2.log("----certDataNew---->", p7SignDataInfo.getCert() + "...");
            return verifySignature(p7SignDataInfo.getSignBlob(), originalData, p7SignDataInfo.getCert());
        } else {
            LastResult.code = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_SIGNATURE_VERIFY_FAILED.getDesc();
        }
        return false;
    }

    // === 缓存PIN ===
    @Override
    public void signDataCachedMode2(final String data, final SignDataCallBack callBack) {
        // Attached-P7 sign where checkCachedPin supplies the PIN result. After a successful sign,
        // a result whose cache is not yet effective has its PIN copied into pinCache and cachedPin
        // set to the cache flag, for reset to persist. An effective cache clears cachedPin
        // instead, and a failed sign changes neither field.
        logCode = ParamConstant.SIGN_P7;
        signMode = 2;

        SignResultVo result = new SignResultVo();
        Map<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        ResultVo validation = DataUtils.validateParams(params);

        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode()) {
                callBack.signDataCallBack(containerResult);
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return;
            }

            pinGate.checkCachedPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
                    if (pinResult.getResultCode() == SAR_OK.getCode()) {
                        SignResultVo signResult = signWithPin(data, pinResult);
                        if (signResult.getResultCode() == SAR_OK.getCode()) {
                            if (!pinResult.isCacheEffective()) {
                                cachedPin = PinCacheConstant.CACHE_FLAG;
                                pinCache = pinResult.getSetPin();
                            } else {
                                cachedPin = "";
                            }
                        }
                        // The PIN fields are updated before callBack runs, so they are already set
                        // when the caller receives the result.
                        callBack.signDataCallBack(signResult);
                    } else {
                        SignResultVo errorResult = new SignResultVo();
                        errorResult.setResultCode(pinResult.getResultCode());
                        errorResult.setResultDesc(pinResult.getResultDesc());
                        callBack.signDataCallBack(errorResult);
                        OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(pinResult.getResultCode(), 16), pinResult.getResultDesc());
                    }
                }
            });
        } else {
            result.setResultCode(SAR_IN_DATA_ERR.getCode());
            result.setResultDesc(SAR_IN_DATA_ERR.getDesc());
            callBack.signDataCallBack(result);
        }
    }

    @Override
    public void signDataCached(final String data, final SignDataCallBack callBack)
    {
        // P1 counterpart of signDataCachedMode2 with the same PIN-capture rule. Its input-error
        // branch reuses cachedResult instead of a new object.
        logCode = ParamConstant.SIGN_DATA;
        signMode = 1;

        HashMap<String, Object> params = new HashMap<>();
        params.put("inputData", data);
        ResultVo validation = DataUtils.validateParams(params);

        if (validation.getResultCode() == SAR_OK.getCode()) {
            SignResultVo containerResult = checkContainer();
            if (containerResult.getResultCode() != SAR_OK.getCode())
            {
                callBack.signDataCallBack(containerResult);
                OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(containerResult.getResultCode(), 16), containerResult.getResultDesc());
                return;
            }

            pinGate.checkCachedPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context, PinResultVo pinResult) {
                    if (pinResult.getResultCode() == SAR_OK.getCode()) {
                        SignResultVo signResult = signWithPin(data, pinResult);
                        if (signResult.getResultCode() == SAR_OK.getCode()) {
                            if (!pinResult.isCacheEffective())
                            {
                                cachedPin = PinCacheConstant.CACHE_FLAG;
                                pinCache = pinResult.getSetPin();
                            } else {
                                cachedPin = "";
                            }
                        }
                        callBack.signDataCallBack(signResult);
                    } else {
                        SignResultVo errorResult = new SignResultVo();
                        errorResult.setResultCode(pinResult.getResultCode());
                        errorResult.setResultDesc(pinResult.getResultDesc());
                        callBack.signDataCallBack(errorResult);
                        OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(pinResult.getResultCode(), 16), pinResult.getResultDesc());
                    }
                }
            });
        } else {
            cachedResult.setResultCode(SAR_IN_DATA_ERR.getCode());
            cachedResult.setResultDesc(SAR_IN_DATA_ERR.getDesc());
            callBack.signDataCallBack(cachedResult);
        }
    }

    // === 工具 ===
    @Override
    public void finalize() throws Throwable {
    }

    /**
     * Mode 1 finisher: stores the Base64 signature and the first 256 bytes of the exported
     * certificate in currentResult, 256 being the length passed to exportCertificate. A nonzero
     * code, a failed export or an empty encoding gives SAR_SIGNATURE_FAILED. hashHandle is closed
     * on every path, and the return value says whether OK was set.
     */
    public boolean finishSignWithCert(int code, byte[] data) {
        boolean success = false;
        if (code == 0) {
            byte[] certData = new byte[2048];
            Integer length = 256;
            int res = hashEngine.exportCertificate(containerHandle, cacheEnabled, certData, length);
            if (res == 0) {
                String encoded = Base64Util.encodeBase64(data, data.length);
                LogUtil2.log("----encapP1Data--->", encoded + "...");
                if (!DataUtils.isEmpty(encoded)) {
                    success = true;
                    currentResult.setSignData(encoded);
                    currentResult.setCert(Base64Util.encodeBase64(certData, length.intValue()));
                    currentResult.setResultCode(SAR_OK.getCode());
                    currentResult.setResultDesc(SAR_OK.getDesc());
                } else {
                    currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                    currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
                }
            } else {
                currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
            }
        } else {
            currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
            currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
        }
        hashEngine.closeHandle(hashHandle);
        return success;
    }

    /**
     * Mode 2 finisher: exports the certificate, trims it to certLen bytes (257 as set), and asks
     * p7Codec for an attached P7 over the signature, its length, the certificate and the raw text.
     * The certificate is also written to cachedResult. A nonzero export status sets no code on
     * currentResult; only the handle is closed.
     */
    public boolean finishHashedSign(int code, byte[] sigData, Integer sigLen, String rawData) {
        boolean success = false;
        if (code == 0) {
            byte[] certData = new byte[2048];
            Integer certLen = 0x101;
            int res = hashEngine.exportCertificate(containerHandle, cacheEnabled, certData, certLen);
            if (res == 0) {
                String certBase64 = Base64Util.encodeBase64(certData, certLen.intValue());
                cachedResult.setCert(certBase64);
                byte[] validaCert = copyBytes(certData, certLen.intValue());
                Integer algId = AlgorithmConstant.getAlgorithmId(algorithm);
                LogUtil2.log("----eccSignatureBlob---->", Base64.encodeToString(sigData, 2));
                LogUtil2.log("----certDataNew---->", Base64.encodeToString(validaCert, 2));
                LogUtil2.log("----inputData---->", rawData + "...");
                // Only algorithm id 196864 is replaced before building, by 65536. finishRawSign
                // maps the same id to 131328 instead, and every other id passes through unchanged.
                if (algId.intValue() == 196864) algId = Integer.valueOf(65536);
                String p7data = p7Codec.buildAttachedP7(sigData, sigLen, validaCert, rawData, algId.intValue());
                // A null from buildAttachedP7 is the only failure signal checked here, and it
                // becomes SAR_SIGNATURE_FAILED.
                if (p7data != null) {
                    currentResult.setSignData(p7data);
                    currentResult.setCert(Base64Util.encodeBase64(certData, certLen.intValue()));
                    currentResult.setResultCode(SAR_OK.getCode());
                    currentResult.setResultDesc(SAR_OK.getDesc());
                    success = true;
                } else {
                    currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                    currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
                }
            }
        } else {
            currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
            currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
        }
        hashEngine.closeHandle(hashHandle);
        return success;
    }

    /**
     * Mode 3 finisher, parallel to finishHashedSign. The certificate is trimmed to 262 bytes, and
     * buildDetachedP7 takes the signature without a separate length argument. As there, a nonzero
     * export status sets no code and the handle is always closed.
     */
    public boolean finishRawSign(int code, byte[] signData, String rawData) {
        boolean success = false;
        if (code == 0) {
            byte[] certData = new byte[2048];
            Integer length = 262;
            int res = hashEngine.exportCertificate(containerHandle, cacheEnabled, certData, length);
            if (res == 0) {
                String certBase64 = Base64Util.encodeBase64(certData, length.intValue());
                cachedResult.setCert(certBase64);
                byte[] validaCert = copyBytes(certData, length.intValue());
                Integer algId = AlgorithmConstant.getAlgorithmId(algorithm);
                LogUtil2.log("----eccSignatureBlob---->", Base64.encodeToString(signData, 2));
                LogUtil2.log("----certDataNew---->", Base64.encodeToString(validaCert, 2));
                LogUtil2.log("----inputData---->", rawData + "...");
                // The remap of id 196864 to 131328 applies only to the detached build; the
                // attached build uses 65536 for the same id.
                if (algId.intValue() == 196864) algId = Integer.valueOf(131328);
                String p7Signature = p7Codec.buildDetachedP7(signData, validaCert, rawData, algId.intValue());
                if (p7Signature != null) {
                    currentResult.setSignData(p7Signature);
                    currentResult.setCert(Base64Util.encodeBase64(certData, length.intValue()));
                    currentResult.setResultCode(SAR_OK.getCode());
                    currentResult.setResultDesc(SAR_OK.getDesc());
                    success = true;
                } else {
                    currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
                    currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
                }
            }
        } else {
            currentResult.setResultCode(SAR_SIGNATURE_FAILED.getCode());
            currentResult.setResultDesc(SAR_SIGNATURE_FAILED.getDesc());
        }
        hashEngine.closeHandle(hashHandle);
        return success;
    }
}
