/*
 * Provides PIN-gated asymmetric decryption with a device-held private key, and public-key
 * encryption with a certificate supplied by the caller. The constructor pulls the secure engine,
 * PIN manager, certificate parser, container store and network client from the service locator,
 * and init must run first to set the session handle, algorithm id and business context. decryptPin
 * validates its input, verifies the PIN, then calls decryptWithPin, which branches on the
 * algorithm name: RSA, SM2, or a threshold scheme that combines a local partial result with one
 * fetched from a server. Each operation reports its outcome through the static LastResult fields
 * and writes an OperationLog entry whose status is 1 on success and 2 on failure.
 */
package app.cert.apply;

import android.util.Base64;

import app.cert.sdk.core.base.cipher.api.PinCipher;
import app.cert.PinManager;
import app.device.CertExporter;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;

import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.LogCodeConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：非对称解密功能实现，pin算法抽象---非对称算法解密实现接口
 */
public class PinDecryptor implements PinCipher {
    /**
     * 安全引擎对象
     */
    private CertExporter secureEngine;
    /**
     * 验pin管理器
     */
    private PinManager pinManager;
    /**
     * 证书解析对象
     */
    private CertParser certManager;
    /**
     * 数据库操作对象
     */
    private ContainerStore pinStore;
    /**
     * 数据基本信息对象
     */
    private AppInfo appInfo = new AppInfo();
    /**
     * 解密算法
     */
    private String algorithmId;
    /**
     * 业务标识
     */
    protected String appId;
    /**
     * 用户标识
     */
    protected String userId;
    /**
     * 插件加载时的sessionHandle
     */
    protected long sessionHandle;
    /**
     * 容器-证书库
     */
    private String containerId;
    /**
     * 模块--算法的唯一标识
     */
    protected String moduleTag;
    /**
     * 算法类型转换（RSA,SM2,XXX）
     */
    private String algorithm;

    /**
     * Set to the decrypt or encrypt log code when each public operation starts, then passed
     * unchanged to every OperationLog.record call that operation makes.
     */
    private int logCode;
    /**
     * 解密返回的数据
     */
    private AsymdencryptResultVo result = new AsymdencryptResultVo();
    /**
     * 门限解密网络请求对象
     */
    private CertNetClient thresholdService;

    /**
     * Holds the Base64-decoded ciphertext of the current decryption, kept as a field so the
     * threshold worker thread can read it too.
     */
    private byte[] cipherBytes;

    /**
     * Capacity handed to the engine encrypt call and to encodeBase64, set to 200 to match the
     * cipherData buffer size.
     */
    private Integer outputLength;

    /**
     * 构造方法
     */
    public PinDecryptor() {

        // Every collaborator comes from the shared service container, so this object holds no
        // engine or store of its own.
        ServiceContainer container = ServiceLocator.getInstance();
        //初始化安全引擎
        this.secureEngine = container.getCertExporter();
        //初始化pin管理器对象
        this.pinManager = container.getPinManager();
        //初始化证书解析对象
        this.certManager = container.getCertParser();
        //初始化信封存取对象
        this.pinStore = container.getContainerStore();
        //初始化网络类
        thresholdService = container.getCertNetClient();
    }

    /**
     * 验pin后使用私钥对数据进行非对称解密
     */
    @Override
    public String decryptPin(String encData, String pin) {
        // Set before validation so that any log record written during this call is tagged as a
        // decryption.
        this.logCode = LogCodeConstant.LOG_CODE_DECRYPT;

        String data = null;
        //验pin码后返回的结果对象
        PinResultVo pinResultVo;
        //非对称解密参数校验
        boolean isCheckDencParamsSuccess = checkDecryptParams(encData, pin, null);
        LogUtil2.log("------pin值-------->>", "******");

        // A false result means checkDecryptParams has already filled LastResult, so the caller
        // only receives null here.
        if (!isCheckDencParamsSuccess) {
            return data;
        }
        // A PIN result of SAR_OK is the only path into decryption, and its result object also
        // carries the PIN used later by the engine calls.
        pinResultVo = pinManager.verifyPin(pin, 0);
        //验pin码所返回的code码
        int replyCode = pinResultVo.getResultCode();
        //验pin码所返回的message
        String replyMessage = pinResultVo.getResultDesc();
        //验pin码成功
        if (replyCode == ResultCodeConstant.SAR_OK.getCode()) {
            //非对称解密
            result = decryptWithPin(ParamConstant.DECRYPT_MODE, encData, pinResultVo);
            // LastResult copies the decryption outcome even on failure; data stays null unless the
            // code equals SAR_OK.
            int resultCode = result.getResultCode();
            String description = result.getResultDesc();
            int resultSuccessCode = ResultCodeConstant.SAR_OK.getCode();
            //记录非对称解密结果
            LastResult.code = resultCode;
            LastResult.desc = description;
            if (resultCode == resultSuccessCode) {
                data = result.getData();
            }
        }
        //验pin失败次数超过N次
        else if (replyCode == ResultCodeConstant.SAR_PIN_LOCKED.getCode()) {
            // A locked PIN passes the verifier's own code and message straight into LastResult and
            // records a failure log.
            LastResult.code = replyCode;
            LastResult.desc = replyMessage;

            OperationLog.record(appId, userId, moduleTag, logCode, 2, replyCode + "",
                    pinResultVo.getResultDesc());
        }
        //验pin失败
        else if (replyCode == ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getCode()) {
            LastResult.code = replyCode;
            LastResult.desc = replyMessage;

            OperationLog.record(appId, userId, moduleTag, logCode, 2, replyCode + "",
                    pinResultVo.getResultDesc());
        }
        //pin不符合规则
        else if (replyCode == SecureResultConstant.SAR_PIN_INCORRECT.getCode()) {
            // The engine's incorrect-PIN code is reported to callers as the general
            // SAR_PIN_VERIFY_FAILED code and text, while the log still records the original code.
            LastResult.code = ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getDesc();

            OperationLog.record(appId, userId, moduleTag, logCode, 2, replyCode + "",
                    pinResultVo.getResultDesc());
        }
        // Null on every failure path; for a verify code that matches no branch, LastResult keeps
        // whatever value it held before.
        return data;
    }

    /**
     * 设置会话句柄（未使用）
     *
     * @param sessionId
     */
    @Override
    public void setSessionId(Long sessionId) {
    }

    /**
     * 初始化业务参数
     *
     * @param sessionId      session句柄
     * @param CommandIDBytes 算法ID
     */
    @Override
    public void init(String containerName, String algCategory, String moduleName, Long functionId, String uid, Long sessionId, String CommandIDBytes) {
        // These fields must be set before encryptWithCert or decryptPin; algorithmId feeds the
        // algorithm-name lookup and sessionHandle is passed to every engine call.
        this.containerId = containerName;
        this.moduleTag = algCategory;
        this.appId = moduleName;
        this.userId = uid;
        this.sessionHandle = sessionId;
        //加密模块对应的集合号
        this.algorithmId = CommandIDBytes;

        // Gives the PIN manager the same session context, so the later verifyPin acts on this
        // session.
        pinManager.setSession(functionId, moduleName, algCategory, CommandIDBytes, uid);
    }

    /**
     * 使用证书对信息进行非对称算法加密
     */
    @Override
    public String encryptWithCert(String cert, String inputData) {
        // The algorithm name is resolved again on each call from the algorithmId stored by init.
        logCode = LogCodeConstant.LOG_CODE_ENCRYPT;
        //传入的算法id转换为固定的算法名称
        algorithm = AlgorithmConstant.getAlgorithmName(algorithmId);

        //新建加密存放加密密文的byte数组
        byte[] cipherData = new byte[200];
        //新建存放byte数的长度
        outputLength = 200;

        //明文字节数组
        byte[] contentByte = null;
        //密文
        String returnCert = null;


        // Validation works on named entries, and the map keys give the names that validateParams
        // works with.
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("cert", cert);
        paramMap.put("inputData", inputData);

        //非对称加密相关参数校验
        ResultVo resultVo = DataUtils.validateParams(paramMap);
        int checkResult = resultVo.getResultCode();
        LogUtil2.log("校验参数结果", "校验参数结果" + resultVo.getResultDesc());

        if (checkResult != ResultCodeConstant.SAR_OK.getCode()) {
            LastResult.code = resultVo.getResultCode();
            LastResult.desc = resultVo.getResultDesc();
            return returnCert;
        }

        //证书base64解码
        byte[] cipherByte = Base64.decode(cert.getBytes(), Base64.NO_WRAP);
        LogUtil2.log("*******证书base64编码********>", Base64.encodeToString(cipherByte, Base64.DEFAULT));
        //证书中获取公钥
        String publickey = certManager.parseCert(cipherByte).getPublicKey();

        LogUtil2.log("*******publicKey********", "*****publicKey*******>>" + publickey);
        // A certificate without a public key is reported as an asymmetric encryption failure, not
        // as a certificate error.
        if (publickey == null) {
            LastResult.code = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getDesc();

            OperationLog.record(appId, userId, moduleTag, logCode, 2, LastResult.code + "",
                    "失败");
            return returnCert;
        }

        LogUtil2.log("---------alg-------->", algorithm);
        LogUtil2.log("---------inputData-------->", "******");

        //publickey base64解码
        byte[] decPublicKey = null;
        try {
            //公钥base64解码
            decPublicKey = Base64Util.decodeBase64(publickey);
            LogUtil2.log("解完base64的公钥值", "publickey-------" + decPublicKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //明文
        try {
            // Plaintext is encoded as gb2312, the same charset the decrypt path uses to rebuild
            // text; if encoding fails, null is returned and LastResult is left untouched.
            contentByte = inputData.getBytes("gb2312");
            LogUtil2.log("---------inputData-------->", "******");
        } catch (Exception e) {
            return returnCert;
        }

        int resultCode;

        //非对称加密算法为RSA
        if (algorithm.equals("RSA")) {
            //调用安全组件加密方法
            resultCode = secureEngine.encryptRsaWithKey(decPublicKey, decPublicKey.length, contentByte,
                    contentByte.length, cipherData, outputLength);
        }
        //非对称加密算法为SM2
        else {
            resultCode = secureEngine.encryptSm2WithKey(decPublicKey, decPublicKey.length, contentByte, contentByte.length, cipherData, outputLength);
        }

        LogUtil2.log("--------cipherData------->", "...." + Arrays.toString(cipherData));
        LogUtil2.log("--------cipherDataLen------->", "...." + outputLength.intValue());
        LogUtil2.log("---------secure外来公钥加密结果-------->", "....." + resultCode);
        // Engine codes are checked against SecureResultConstant and then translated into the
        // ResultCodeConstant codes that callers see.
        if (resultCode != SecureResultConstant.SAR_OK.getCode()) {
            LastResult.code = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getCode();
            LastResult.desc = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getDesc();
            OperationLog.record(appId, userId, moduleTag, logCode, 2, LastResult.code + "",
                    "失败");
            return returnCert;
        }

        //把加密后的数据base64编码
        returnCert = Base64Util.encodeBase64(cipherData, outputLength);

        // LastResult and the success log are written only when encoding produced a string; a null
        // here returns null without updating LastResult.
        if (returnCert != null) {
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
            OperationLog.record(appId, userId, moduleTag, logCode, 1, LastResult.code + "",
                    "成功");
        }

        LogUtil2.log("----------加密的密文--------->", returnCert);

        return returnCert;
    }

    @Override
    public void finalize() throws Throwable {
    }

    /**
     * 验pin成功之后解密
     */
    private AsymdencryptResultVo decryptWithPin(String decryptStatus, String encDate, PinResultVo pinResultVo) {
        //返回码
        int flag;
        //公钥证书
        byte pubKey[];
        //公钥证书长
        Integer pubKeyLen;
        // The plaintext buffer holds 200 bytes, and plainDataLen, set from its length, is passed
        // as the capacity to every decrypt call below.
        byte pinPlainData[] = new byte[200];
        Integer plainDataLen = pinPlainData.length;
        pubKey = new byte[200];
        pubKeyLen = 202;

        // The PIN carried by the verification result, not the raw argument, is the one passed to
        // every engine decrypt call.
        String pin = pinResultVo.getSetPin();

        //base64解码
        try {
            // Malformed Base64 stops here with SAR_ASYM_DEC_FAILED before any engine call.
            cipherBytes = Base64Util.decodeBase64(encDate);
            LogUtil2.log("-------encDateByte------------>", "....." + cipherBytes
            );
        } catch (Exception e) {
            e.printStackTrace();
            result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
            result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());
            OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "解base64失败");

            return result;
        }
        //pin码灰色化
        LogUtil2.log("-------pin------------>", "******");
        LogUtil2.log("-------encDateByte------------>", "....." + encDate);

        //解密对应的算法是rsa
        if (algorithm.equals("RSA")) {
            // Exporting the RSA public key acts as a check that the session holds a key pair; on
            // failure the result is SAR_CERT_NOT_EXIST, and the exported bytes are not read
            // afterwards.
            flag = secureEngine.exportRsaPublicKey(sessionHandle, false, pubKey, pubKeyLen);
            LogUtil2.log("-------------resultCode--------------->", "返回的结果" + flag);

            if (flag != SecureResultConstant.SAR_OK.getCode()) {
                result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());

                OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "导出公钥失败");

                return result;
            } else {
                // The private-key decryption writes into pinPlainData, which the shared tail of
                // this method turns into text.
                flag = secureEngine.rsaDecrypt(sessionHandle, pin, cipherBytes, cipherBytes.length, pinPlainData, plainDataLen);
                LogUtil2.log("-------------resultCode1--------------->", "返回的结果1" + flag);

                if (flag != SecureResultConstant.SAR_OK.getCode()) {
                    result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());

                    OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "私钥解密失败");

                    return result;
                }
            }
        }
        //解密对应的算法是sm2
        else if (algorithm.equals("SM2")) {
            // This mirrors the RSA branch with ECC export and SM2 decryption, using the same error
            // codes and log texts.
            flag = secureEngine.exportEccPublicKey(sessionHandle, false, pubKey, pubKeyLen);
            LogUtil2.log("--------导出公钥结果--------->", "........" + flag);
            if (flag != SecureResultConstant.SAR_OK.getCode()) {
                result.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc());
                OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "导出公钥失败");

                return result;
            } else {
                //私钥解密

                LogUtil2.log("-------cipherDataLen-------->", "....." + cipherBytes.length);
                flag = secureEngine.sm2Decrypt(sessionHandle, pin, cipherBytes, cipherBytes.length, pinPlainData, plainDataLen);
                LogUtil2.log("--------私钥解密结果--------->", "........" + flag);
                if (flag != SecureResultConstant.SAR_OK.getCode()) {
                    result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());

                    OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "私钥解密失败");

                    return result;
                }
            }
        }
        //依据对应的配置来选择基于http的密钥托管的非对称解密
        else {
            //线程状态
            final String[] status = {"decry"};
            //执行门限算法解密操作

            final int resultCodes[] = {1};
            // The worker decrypts a partial result T1 locally, sends it in Base64 with the
            // container's threshold number to the server, decodes the T2 it returns, and combines
            // both with the ciphertext into pinPlainData.
            Thread t1 = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //本地部分解密
                        int result = secureEngine.thresholdPartialDecrypt(sessionHandle, pin, cipherBytes, cipherBytes.length, pinPlainData, plainDataLen);
                        LogUtil2.log("---------部分解密数据结果------->", "...." + result);
                        if (result == SecureResultConstant.SAR_OK.getCode()) {
                            String thresholdNo = pinStore.getContainerInfo(appId, userId).getThresholdNo();
                            String t1 = Base64Util.encodeBase64(pinPlainData, plainDataLen);
                            LogUtil2.log("---------私钥解密------->", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
                            LogUtil2.log("---------T1------->", "******");

                            //请求服务器端门限解密
                            NetResultVo bean = thresholdService.requestThresholdDecrypt((sessionHandle + ""), appId, containerId, t1, pin, thresholdNo);

                            // If the server does not report NET_SUCCESS, neither holder changes:
                            // status stays "decry" and resultCodes stays at its initial value.
                            if (NetResultConstant.NET_SUCCESS.getCode().equals(bean.getResultCode())) {
                                //通过对t2数据的base64解码
                                String t2String = bean.getT2();
                                byte[] t2Byte = null;
                                try {
                                    t2Byte = Base64Util.decodeBase64(t2String);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                int result2 = secureEngine.thresholdFullDecrypt(sessionHandle, pin, cipherBytes, cipherBytes.length, t2Byte, t2Byte.length, pinPlainData, plainDataLen);
                                resultCodes[0] = result2;
                                status[0] = "decrySuccess";
                            }
                        } else {
                            // A failed local partial decryption stores the engine code and marks
                            // the status "decryFail".
                            resultCodes[0] = result;
                            status[0] = "decryFail";
                        }
                    } catch (Exception e) {
                        // An exception anywhere in the worker is printed only, so the holders keep
                        // the last values written before it.
                        e.printStackTrace();
                    }

                }
            });
            LogUtil2.log("---门限解密---->>>", "---门限私钥解密线程---->>启动");
            // The caller blocks on join right after start, so the threshold path finishes before
            // this method goes on, the same way as the RSA and SM2 branches.
            t1.start();
            try {
                LogUtil2.log("---门限解密---->>>", "---门限私钥解密线程---->>等待");
                t1.join();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            LogUtil2.log("---门限解密---->>>", "---门限私钥解密线程---->>结束");

            // With status "decrySuccess", resultCodes holds the full-decryption code; otherwise it
            // holds the partial-decryption code or its initial value. Both paths fail unless that
            // value equals SAR_OK.
            if ("decrySuccess".equals(status[0])) {
                //服务器端返回的结果调用结果正确
                if (resultCodes[0] != SecureResultConstant.SAR_OK.getCode()) {
                    result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());

                    OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "门限部分解密失败");
                    return result;
                }
            } else {
                //服务器端返回的结果调用结果异常
                if (resultCodes[0] != SecureResultConstant.SAR_OK.getCode()) {
                    result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());

                    OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "非对称解密失败");
                    return result;
                }
            }
        }

        //获取到最后的结果后与数据库相应验pin比较，不一致需要更新设置的pin

        boolean isUpdate = updatePinIfChanged(decryptStatus, pin);

        LogUtil2.log("-------------isUpdate--------------->", "返回的结果" +
                isUpdate);

        // Only a false result from updatePinIfChanged leads to SAR_UNKNOWN_ERR, and that method
        // returns true on every path.
        if (isUpdate == true) {
            //截取明文数据
            byte[] plainTextArray = new byte[plainDataLen];
            // Copies plainDataLen bytes, the full buffer capacity, into a new array before
            // decoding.
            System.arraycopy(pinPlainData, 0, plainTextArray, 0, plainDataLen);

            //用gb2312编码处理，使得汉字不乱
            String rsaResult;

            try {
                LogUtil2.log("---私钥解密-->>", "--明文字节-->>******");
                // The bytes are decoded as gb2312, matching the charset encryptWithCert uses for
                // plaintext; a decode failure returns null instead of a result object.
                rsaResult = new String(plainTextArray, "gb2312");
            } catch (Exception e1) {
                return null;
            }

            LogUtil2.log("-----------最后结果------------->", "最后结果->******");
            // An empty decoded string counts as a failure, so success needs at least one character
            // of plaintext.
            if (!rsaResult.equals("")) {
                result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                result.setData(rsaResult);

                OperationLog.record(appId, userId, moduleTag, logCode, 1, result.getResultCode() + "", "非对称解密成功");
            } else {
                result.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getCode());
                result.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getDesc());
                OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "数据格式转换失败");
            }
        } else {
            // Reports SAR_UNKNOWN_ERR and logs the reason as a failed database update.
            result.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getCode());
            result.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc());

            OperationLog.record(appId, userId, moduleTag, logCode, 2, result.getResultCode() + "", "数据库更新数据失败");
        }
        return result;
    }

    /**
     * 非对称解密参数校验
     */
    private boolean checkDecryptParams(String encData, String pin, PriKeyDecryptCallBack callBack) {
        //非对称算法解密返回结果对象
        int resultCode;
        String resultMsg;
        //传入的算法id转换为固定的算法名称
        algorithm = AlgorithmConstant.getAlgorithmName(algorithmId);
        LogUtil2.log("---------alg------->", algorithm);
        Map<String, Object> paramMap = new HashMap<String, Object>();
        paramMap.put("encData", encData);
        paramMap.put("pin", pin);

        //非对称解密相关参数校验
        ResultVo resultVo = DataUtils.validateParams(paramMap);
        resultCode = resultVo.getResultCode();
        resultMsg = resultVo.getResultDesc();
        if (resultCode != ResultCodeConstant.SAR_OK.getCode()) {
            //批量验pin解密
            if (callBack != null && (ParamConstant.PIN_MODE.equals(pin) || ParamConstant.DECRYPT_MODE.equals(pin))) {
                result.setResultCode(resultCode);
                result.setResultDesc(resultMsg);
                callBack.priKeyDecryptCallBack(result);

                return false;
            }
            //非批量验pin非对称解密
            else {
                LastResult.code = resultCode;
                LastResult.desc = resultMsg;

                return false;
            }
        }
        return true;
    }

    /**
     * 验pin成功之后进行与数据库交互来更新pin值
     *
     * @return 始终返回true
     */
    private boolean updatePinIfChanged(String isCheckPinFlag, String pin) {
        // The store is read or written only in PIN_MODE; any other flag skips straight to
        // returning true.
        if (isCheckPinFlag.equals(ParamConstant.PIN_MODE)) {
            appInfo = pinStore.getAppInfo(appId);
            String tempPin = appInfo.getPin();
            LogUtil2.log("--------数据库中取出的pin值------>>", "******");
            LogUtil2.log("--------验pin后的值------>>", "******");

            //2个pin做比较
            if (tempPin == null || !tempPin.equals(pin)) {
                LogUtil2.log("--------两个pin做比较------>>", "进入更新pin流程");
                appInfo.setPin(pin);
                pinStore.updateAppInfo(appInfo);
            }
        }
        return true;
    }
}
