/*
 * Connects an application session to a security module. init records the container, user and
 * algorithm details and opens the PIN session. verifyPin checks the PIN through PinManager and
 * hands a Base64 session key to CertExporter for import. encrypt and decrypt each run one
 * symmetric update with the handle held in keyHandle, and they proceed only when that handle is
 * neither null nor 200. After any update, successful or not, they close the handle and reset it to
 * 200. Callers learn the outcome from the static LastResult fields, not from exceptions, and each
 * operation is written to OperationLog under the current moduleCode.
 */
package app.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.ModuleConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.store.ContainerStore;
import app.cert.PinManager;
import app.cert.SessionCipher;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SofSessionCipher implements SessionCipher {

    private PinManager pinService;
    /**
     * Handles session-key import, cipher initialization, the single update in each direction and
     * handle closing.
     */
    private CertExporter symCipher;
    /**
     * verifyPin, encrypt and decrypt all share this field. Null and 200 both mean no usable key,
     * and every path that closes a handle writes 200 back.
     */
    private Long keyHandle;
    protected long containerHandle;
    protected String appId;
    protected String userId;
    /**
     * asymAlg and symAlg both come from the one algorithm string passed to init. symAlg later
     * decides the IV length.
     */
    private int asymAlg;
    private String symAlg;
    protected String containerName;
    /**
     * handlePinResult replaces this with the stored record when it saves a PIN change.
     */
    private AppInfo appInfo = new AppInfo();
    private ContainerStore appInfoStore;

    /**
     * Each public operation sets this first, and every OperationLog.record call in that operation
     * reads it. Two concurrent calls on one instance would therefore mix their module tags.
     */
    private int moduleCode;

    /**
     * The three services are fetched only once here, so later changes to the locator are not seen
     * by this instance.
     */
    public SofSessionCipher() {       
        ServiceContainer locator = ServiceLocator.getInstance();
        pinService = locator.getPinManager();
        symCipher = locator.getCertExporter();
        appInfoStore = locator.getContainerStore();
    }

    /**
     * 处理PIN校验结果：校验成功时导入会话密钥，修改PIN时同步保存新PIN
     *
     * @param vo PIN校验结果
     */
    private ResultVo handlePinResult(String type, String sessionKey, PinResultVo vo) {
        // keyHandle is reset to 200 on entry, so encrypt and decrypt report key-not-found until
        // the field holds another value.
        ResultVo resultVo = new ResultVo();
        int resultcode = 0;
        String resultDesc = null;
        keyHandle = 200l;
        resultcode = vo.getResultCode();
        resultDesc = vo.getResultDesc();
        LogUtil2.log("结果描述", resultDesc);
        // The PIN from the PIN check result, not the pin argument given to verifyPin, is what the
        // import and the change-PIN save use.
        String passwd = vo.getSetPin();
        byte[] sessionKeyByte;
        // The key is decoded before the PIN result is examined, so a malformed key yields
        // SAR_SESSION_KEY_LEN_ERR even when the PIN check itself failed.
        try {
        	sessionKeyByte = Base64Util.decodeBase64(sessionKey);
        }catch(Exception e){
        	 resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getCode());
             resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getDesc());
             // The fifth OperationLog argument is 1 on every success path in this class and 2 on
             // every failure path.
             OperationLog.record(appId,userId,containerName,moduleCode, 2, ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getCode() + "",ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getDesc());
             return resultVo;
        }
        // A non-OK PIN result skips the import and is passed through with the PIN service's own
        // code and description.
        if (resultcode == ResultCodeConstant.SAR_OK.getCode()) {       
            LogUtil2.log("---------containerHandle---------->", containerHandle + "");
            LogUtil2.log("---------pin---------->", "******");
            LogUtil2.log("---------asyAlg---------->", asymAlg + "");
            LogUtil2.log("---------sessionKey.getBytes()---------->", "...." + sessionKeyByte);
            LogUtil2.log("---------会话密钥长度---------->", "...." + sessionKeyByte.length);
            int ImportAppKeyResult = symCipher.importSessionKey(containerHandle,
                    passwd, asymAlg, sessionKeyByte, sessionKeyByte.length, keyHandle);
            LogUtil2.log("---------会话密钥---------->", "...." + keyHandle);
            // Any import failure is reported as SAR_SESSION_KEY_LEN_ERR, and the device's own code
            // is discarded.
            if (ImportAppKeyResult == SecureResultConstant.SAR_OK.getCode()) {
                // 修改密码，保存pin
                if (type.equals(ParamConstant.CHANGE_PIN)) {
                    appInfo = appInfoStore.getAppInfo(appId);
                    // The store is written only when the saved PIN differs, so repeating the same
                    // PIN causes no update.
                    if (!appInfo.getPin().equals(passwd)) {
                        appInfo.setPin(passwd);
                        appInfoStore.updateAppInfo(appInfo);
                    }
                }
                resultVo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                OperationLog.record(appId,userId,containerName,moduleCode, 1,ResultCodeConstant.SAR_OK.getCode()+"","成功");
            } else {
                resultVo.setResultCode(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getCode());
                resultVo.setResultDesc(ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getDesc());
                OperationLog.record(appId,userId,containerName,moduleCode, 2,ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getCode()+"",ResultCodeConstant.SAR_SESSION_KEY_LEN_ERR.getDesc());
            }
        } else {
            resultVo.setResultCode(resultcode);
            resultVo.setResultDesc(resultDesc);
            OperationLog.record(appId,userId,containerName,moduleCode, 2,resultcode+"",resultDesc);
        }
        return resultVo;
    }

    /**
     * 验证PIN码
     *
     * @param sessionKey 用户加密后的会话密钥，用于产生解密密钥对通信数据加密
     * @param pin        用于本地安全模块验证PIN码
     * @return true / false
     */    
    @Override
    public boolean verifyPin(String sessionKey, String pin) {
    	// moduleCode is set first so every record logged during this call, including those inside
    	// handlePinResult, is tagged as PIN verification.
    	moduleCode = ModuleConstant.VERIFY_PIN;
    	keyHandle =200l;
        //参数合法性校验
    	Map<String,Object> params = new HashMap<String, Object>();
    	params.put("sessionKey", sessionKey);
    	params.put("pin", pin);
    	// A validation failure returns false before the PIN service is contacted.
    	ResultVo vo = DataUtils.validateParams(params);
    	if(vo.getResultCode()!=ResultCodeConstant.SAR_OK.getCode()){
    		LastResult.code = vo.getResultCode();
    		LastResult.desc = vo.getResultDesc();
    		return false;
    	}
        PinResultVo resultVo = pinService.verifyPin(pin, 0);
        ResultVo result = handlePinResult(ParamConstant.VERIFY_PIN, sessionKey, resultVo);
        
        // On success LastResult is left untouched and still holds whatever the previous operation
        // stored.
        if (result.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
        	return true;
        }else{
        	LastResult.code = result.getResultCode();
        	LastResult.desc = result.getResultDesc();
        	return false;
        }
    }
    
    
    
    /**
     * 仅对会话密钥句柄取值，不释放任何资源
     *
     * @param keyHandle  会话密钥句柄
     */
    @Override
    public void releaseKeyHandle(Long keyHandle) {
    	// The parameter shadows the field, so the keyHandle field is unchanged. A null argument
    	// throws NullPointerException from the unboxing call.
    	keyHandle.longValue();
    }

    /**
     * 加密
     *
     * @param data       待加密数据
     * @return 返回加密后的base64数据
     */    
    @Override
    public String encrypt(String data) {
    	moduleCode = ModuleConstant.ENCRYPT;
    	
    	//对入参进行判空
    	Map<String,Object> params = new HashMap<String, Object>();
    	params.put("inputData", data);
    	ResultVo vo = DataUtils.validateParams(params);
    	if(vo.getResultCode()!=ResultCodeConstant.SAR_OK.getCode()){
    		LastResult.code = vo.getResultCode();
    		LastResult.desc = vo.getResultDesc();
    		return null;
    	}
        // The output buffer has a fixed 200-byte capacity, and getCurDataLen starts at that size.
        byte[] encrytedData = new byte[200];
        Integer getCurDataLen = encrytedData.length;
        LogUtil2.log("--------会话密钥句柄------------>", "...." + keyHandle);
        // Paths in this class write 200 whenever a handle is closed or before an import, so 200 is
        // treated the same as null.
        if (keyHandle == null || keyHandle.longValue() == 200l) {
        	LastResult.code = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","密钥未发现");
            return null;
        }
        SecureBlockCipherParam param = new SecureBlockCipherParam();

        // Only SM4 and AES get a 16-byte IV. Any other symAlg, including null when init was never
        // called, gets an 8-byte one.
        if (!"SM4".equals(symAlg) && !"AES".equals(symAlg)) {
            param.setIvLen(8);
            param.setIv("asdqwerf".getBytes());
        } else {
            param.setIvLen(16);
            param.setIv("asdqwerfdxcvasdf".getBytes());
        }
        // decrypt uses the same feedback and padding settings. The two methods must stay in step
        // for decrypt to recover what encrypt produced.
        param.setFeedBitLen(0);
        param.setPaddingType(0);
        int returns = symCipher.initEncrypt(keyHandle, param);
        LogUtil2.log("--------resultCode------------>", "...." + returns);
        // An initialization failure returns without closing the handle, and keyHandle keeps its
        // value.
        if (returns != SecureResultConstant.SAR_OK.getCode()) {
        	LastResult.code = ResultCodeConstant.SAR_SYM_ENC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","加密初始化失败");
            return null;
        }
        byte[] dataBytes;
        try {

            // decrypt rebuilds text with the same GB2312 charset. An unknown charset throws, and
            // that is reported as an encryption failure.
            dataBytes = data   .getBytes("gb2312");
            LogUtil2.log("---------inputData-------->", "...." + Arrays.toString(data.getBytes("gb2312")));
        } catch (Exception e) {
        	LastResult.code = ResultCodeConstant.SAR_SYM_ENC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","加密失败");
            return null;
        }
        // Only one update call is made, so all of the input goes through a single block operation
        // into the 200-byte buffer.
        int encryptResultCode = symCipher.encryptUpdate(keyHandle, dataBytes, dataBytes.length, encrytedData,
                getCurDataLen);
        LogUtil2.log("--------单组数据加密结果------------>", "...." + encryptResultCode);
        if (encryptResultCode != SecureResultConstant.SAR_OK.getCode()) {
        	LastResult.code = ResultCodeConstant.SAR_SYM_ENC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_ENC_FAILED.getDesc();
        	// The handle is closed and reset on failure too, so the next encrypt or decrypt
        	// reports key-not-found unless keyHandle is set again.
        	closeKeyHandle(keyHandle);
            keyHandle = 200l;
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","加密失败");
            return null;
        }
        String str = Base64Util.encodeBase64(encrytedData, getCurDataLen);
        LogUtil2.log("--------str------------>", "...." + str);
        // If encoding returns null, the handle stays open and LastResult keeps its previous value;
        // null is still returned.
        if (str != null) {
        	LastResult.code = ResultCodeConstant.SAR_OK.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
        	closeKeyHandle(keyHandle);
            keyHandle = 200l;
            OperationLog.record(appId,userId,containerName,moduleCode, 1,LastResult.code+"","成功");
        }
        return str;
    }
    
    /**
     * 释放句柄
     *
     * @param handle 会话密钥句柄
     * @return 释放结果码
     */
    private int closeKeyHandle(Long handle ){
    	// The device result is returned so callers can log it. encrypt ignores it, and decrypt
    	// logs it only on update failure.
    	int result = symCipher.closeHandle(handle);
    	return result;
    }

    /**
     * 解密
     *
     * @param data 待解密的base64数据
     * @return 解密后的明文，失败时返回null
     */    
    @Override
    public String decrypt(String data) {
    	// Unlike encrypt, this allocates its buffer before validation. The buffer has the same
    	// fixed 200-byte capacity.
    	moduleCode = ModuleConstant.DECRYPT;
        byte[] decryptedData = new byte[200];
        Integer getCurDataLen = decryptedData.length;
        Map<String,Object> params = new HashMap<String, Object>();
        params.put("encryptData", data);
        ResultVo vo = DataUtils.validateParams(params);
        if (vo.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
        	LastResult.code = vo.getResultCode();
        	LastResult.desc = vo.getResultDesc();
        	return null;
        }
        LogUtil2.log("-------入参encryptData------->", data);
        // The same sentinel check as in encrypt guards against using a closed or never-imported
        // key.
        if (keyHandle == null || keyHandle.longValue() == 200l) {
        	LastResult.code = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_KEY_NOT_FOUNT.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","密钥未发现");
            return null;
        }
        SecureBlockCipherParam param = new SecureBlockCipherParam();

        // The IV choice must match encrypt exactly, or the recovered bytes will not match the
        // original.
        if (!"SM4".equals(symAlg) && !"AES".equals(symAlg)) {
            param.setIvLen(8);
            param.setIv("asdqwerf".getBytes());
        } else {
            param.setIvLen(16);
            param.setIv("asdqwerfdxcvasdf".getBytes());
        }
        param.setFeedBitLen(0);
        param.setPaddingType(0);
        int returns = symCipher.initDecrypt(keyHandle, param);
        LogUtil2.log("----------解密初始化结果码---------->", "...." + returns);
        if (returns != SecureResultConstant.SAR_OK.getCode()) {
        	LastResult.code = ResultCodeConstant.SAR_SYM_DEC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","解密初始化失败");
            return null;
        }
        
        byte[] encryptDataByte;
        try {
        	// Decoding runs after initDecrypt has succeeded. If decoding fails, the method returns
        	// without closing the handle.
        	encryptDataByte = Base64Util.decodeBase64(data);
		} catch (Exception e) {
			LastResult.code = ResultCodeConstant.SAR_SYM_DEC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getDesc();
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","base64解密失败");
            return null;
		}
        
        LogUtil2.log("----------encryptDataByte---------->", "...." + encryptDataByte);
        LogUtil2.log("----------keyHandle---------->", "...." + keyHandle);
        int decryptResultCode = symCipher.decryptUpdate(keyHandle, encryptDataByte, encryptDataByte.length,
                decryptedData, getCurDataLen);
        LogUtil2.log("----------解密结果码---------->", "...." + decryptResultCode);
        if(decryptResultCode != SecureResultConstant.SAR_OK.getCode()){
        	LastResult.code = ResultCodeConstant.SAR_SYM_DEC_FAILED.getCode();
        	LastResult.desc = ResultCodeConstant.SAR_SYM_DEC_FAILED.getDesc();
        	int resultcode = this.closeKeyHandle(keyHandle);
            keyHandle =200l;
            OperationLog.record(appId,userId,containerName,moduleCode, 2,LastResult.code+"","解密失败");
            LogUtil2.log("----------close(keyHandle)---------->", "...." + resultcode);
            return null;
        }
        
        // Copies getCurDataLen bytes from the decrypt buffer into a new array before converting
        // them to text.
        byte[] data1 = new byte[getCurDataLen];
        System.arraycopy(decryptedData, 0, data1, 0, getCurDataLen);
        String result = null;
        try {
        	LogUtil2.log("---私钥解密-->>","--明文字节-->>"+java.util.Arrays.toString(data1));
            // If GB2312 is unavailable, the method returns null without setting LastResult or
            // closing the handle.
            result = new String(data1, "gb2312");
        } catch (Exception e) {
            return null;
        }
        LogUtil2.log("---------解密后的值-------->", "-->>" + result);
        
        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
       	LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
        // Success also closes and resets the handle, so one handle serves at most one completed
        // update.
        this.closeKeyHandle(keyHandle);
        keyHandle =200l;
        OperationLog.record(appId,userId,containerName,moduleCode, 1,LastResult.code+"","成功");
        return result;
    }

    /**
     * 初始化容器、用户与算法信息，并设置PIN服务的会话
     *
     * @param containerName   容器名
     * @param appId           应用标识
     * @param sessionHandle   会话句柄
     * @param userId          用户标识
     * @param containerHandle 容器句柄
     * @param pinType         PIN类型
     * @param algorithm       算法
     */   
    @Override
    public void init(String containerName, String appId, Long sessionHandle,
                     String userId, Long containerHandle, String pinType, String algorithm) {
        this.appId = appId;
        // 会话句柄为空时在此处抛出异常
        sessionHandle.longValue();
        this.userId = userId;
        // Unboxing into the long field throws NullPointerException for a null containerHandle.
        // containerName, both algorithm fields and the PIN session are then left unset.
        this.containerHandle = containerHandle;
        this.containerName = containerName;
        asymAlg = AlgorithmConstant.getAlgorithmId(algorithm);
        symAlg = AlgorithmConstant.getAlgorithmName(algorithm);
        // The PIN session is configured last, after every field has been stored.
        pinService.setSession(sessionHandle.longValue(), appId, containerName, pinType, userId);
    }

    /**
     * The method is empty, so garbage collection releases nothing. closeKeyHandle is the only
     * place this class closes a device handle.
     */
    @Override
    public void finalize() throws Throwable {

    }
}
