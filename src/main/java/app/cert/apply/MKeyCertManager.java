/*
 * Implements the CertApi front end over a software key device. It first initializes the device and
 * a per-user application, then hands out certificate, signature, cipher and hash operator objects
 * bound to one container. Application and container names are device digests of input strings:
 * businessUserName for the application, and certApplyNo + userCn + algorithm for a container.
 * Initialization runs initialize, then initCore, handleInitState and checkStatus, then createApp
 * or openApp, and only a successful create or open sets the static initialized flag that the
 * container checks require. Getters record the opened container's name and handle in instance
 * fields and pass them to services fetched from ServiceLocator before returning the operator.
 * Failures are not thrown: they are written to the static LastResult code and description, which
 * getResult reads back, while initialization outcomes go to the InitializeCallBack.
 */
package app.cert.apply;

import android.content.Context;

import app.auth.api.ContextCodec;
import app.auth.api.PlainCodec;
import app.auth.impl.AltContextCodecImpl;
import app.auth.impl.AltDefaultCodec;
import app.auth.impl.AltFallbackCodec;
import app.auth.impl.AltLegacyContextCodec;
import app.auth.impl.AltSecondaryCodec;
import app.auth.impl.AltTertiaryCodec;
import app.auth.impl.ContextCodecImpl;
import app.auth.impl.DefaultCodecImpl;
import app.auth.impl.FallbackCodecImpl;
import sdk.mkey.core.impl.service.api.cert.CertApi;
import app.cert.PinManager;
import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.device.CertExporter;
import app.device.CertParser;
import app.store.ContainerStore;
import app.device.DeviceDao;
import app.session.api.ExtendedSession;
import app.session.api.Session;
import app.session.impl.DefaultSessionHolder;
import app.session.impl.ExtendedSessionHolderA;
import app.session.impl.ExtendedSessionHolderB;
import app.token.api.BasicTokenCodec;
import app.token.api.TokenVerifier;
import app.token.impl.AltPlainTokenHolder;
import app.token.impl.AltPlainTokenHolderA;
import app.token.impl.AltPlainTokenHolderB;
import app.token.impl.AltVerifyingTokenHolder;
import app.token.impl.LegacyPlainTokenHolderA;
import app.token.impl.LegacyPlainTokenHolderB;
import app.token.impl.LegacyVerifyingTokenHolder;
import app.token.impl.PlainTokenHolder;
import app.token.impl.ThirdPlainTokenHolderA;
import app.token.impl.ThirdPlainTokenHolderB;
import app.token.impl.ThirdVerifyingTokenHolder;
import app.token.impl.VerifyingTokenHolder;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperNoPin;
import com.renlelio.mkey.sof.certoper.impl.RsaCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.RsaContainerCertOper;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperNoPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2CertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.Sm2ContainerCertOper;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperNoPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdCertOperWithPin;
import com.renlelio.mkey.sof.certoper.impl.ThresholdContainerCertOper;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.ConfigConstant;
import com.renlelio.mkey.sof.constant.KeyConstant;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureNoPin;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureOperator;
import com.renlelio.mkey.sof.signature.impl.RsaSignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureNoPin;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureOperator;
import com.renlelio.mkey.sof.signature.impl.Sm2SignatureWithPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureNoPin;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureOperator;
import com.renlelio.mkey.sof.signature.impl.ThresholdSignatureWithPin;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ConfigStore;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.SystemInfoUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Per-instance fields hold the current business user, the application and the last opened
 * container. The initialized flag, lastHandle and the device exporter are static, so all instances
 * share them. Operator getters return null on failure and leave the reason in LastResult.
 */
public class MKeyCertManager implements CertApi {
   /**
    * Gate for every container operation. Within this class only markInitialized writes it, and
    * always to true. Because it is static, once one instance has created or opened its
    * application, all instances pass the check.
    */
   public static boolean initialized;
   /**
    * Used by changePin; setContext fetches it again from ServiceLocator.
    */
   PinManager pinService;
   ContainerStore containerStore;
   DeviceDao deviceDao;
   /**
    * Holds the same ContainerStore taken from the container as containerStore. In this class, mKey
    * info, application records, container records and status updates all go through this field.
    */
   ContainerStore mkeyDao;
   /**
    * Seed buffers and lengths are passed unchanged to digestInit on each hashData call; nothing in
    * this class writes them after their initializers.
    */
   private static byte[] hashSeedA = new byte[10];
   private static int hashLenA;
   private static byte[] hashSeedB = new byte[10];
   private static int hashLenB;
   /**
    * Static so that the static hashData can use it. The constructor and each hashData call
    * reassign it from ServiceLocator, so all instances share the latest exporter. Device calls in
    * this class go through it.
    */
   static CertExporter deviceApi;
   /**
    * Digest of businessUserName, set by initCore. It names the application both in mkeyDao and on
    * the device, and every container lookup is scoped by it.
    */
   String appName;
   Context context;
   /**
    * Set by initialize, with businessUserName set again by initCore. Both values are written into
    * the app record and passed to the session store.
    */
   String businessUserName;
   String businessNo;
   /**
    * Read from the stored MKeyInfo, or freshly generated by initCore. It is passed to the codec,
    * signature and session services.
    */
   String mKeyId;
   /**
    * Application handle passed to openApplication, createApplication and openContainer. deleteKey
    * replaces it through setAppHandle after recreating the application.
    */
   Long appHandle = 209L;
   /**
    * Handle of the container opened most recently. The check methods and the getCertOper variants
    * overwrite it, and the operator getters hand it to their service.
    */
   Long containerHandle = 206L;
   /**
    * Name of the container last opened by checkCertAccess or checkSignAccess. The getCertOper
    * variants pass their own local name to the session store instead.
    */
   String containerHash;
   /**
    * Selects the key under which checkSignAccess validates its fourth argument. It must be set
    * before that call, because a null value fails at equals; each caller in this class sets it
    * first.
    */
   String keyUsage;
   /**
    * Static. It stays null until getCertOperNoPin sets it. After that it is passed to hashData in
    * createApp and deleteKey, and to recordLog by the session getters.
    */
   static Long lastHandle;

   /**
    * Pulls collaborators from the ServiceLocator container. It also overwrites the static
    * deviceApi, so constructing a second instance changes the exporter the first one uses.
    */
   public MKeyCertManager(Context context) {
      this.context = context;
      ServiceContainer container = ServiceLocator.getInstance();
      this.containerStore = container.getContainerStore();
      deviceApi = container.getCertExporter();
      this.pinService = container.getPinManager();
      this.deviceDao = container.getDeviceDao();
      this.mkeyDao = container.getContainerStore();
   }

   /**
    * Digests the bytes of data on the device and returns the digest as Base64 text with '/' and
    * '\' removed, or null when digestInit or digest fails. Callers use the result as application
    * names, container names and PINs, so the same input has to give the same text on every call.
    * data.getBytes() uses the platform default charset, and a null data fails with a
    * NullPointerException.
    */
   public static String hashData(String data, Long handle) {
      // Fetched again here because the method is static and may run before any constructor has set
      // deviceApi.
      deviceApi = ServiceLocator.getInstance().getCertExporter();
      Long hashHandle = 200L;
      int hashResult = deviceApi.digestInit(1, hashSeedA, hashLenA, hashSeedB, hashLenB, hashHandle);
      LogUtil2.log("---hashResult----->", new StringBuilder(String.valueOf(hashResult)).append("...").toString());
      LogUtil2.log("---hashhandle----->", hashHandle + "...");
      String hash = null;
      // A non-zero code from digestInit means there is no digest session. Nulling hashHandle skips
      // both the digest and closeHandle, so the method returns null.
      if(hashResult != 0) {
         hashHandle = null;
      }

      if(hashHandle != null) {
         Integer hashLen = 200;
         byte[] hashBytes = new byte[64];
         // The digest covers the whole byte array of data; a non-zero code leaves hash null.
         if(deviceApi.digest(hashHandle, data.getBytes(), data.getBytes().length, hashBytes, hashLen) == 0) {
            // Only the first hashLen.intValue() bytes of hashBytes are encoded. Slashes and
            // backslashes are then dropped; for example, Base64 text ab/c+d== becomes abc+d==.
            hash = Base64Util.encodeBase64(hashBytes, hashLen.intValue()).replace("/", "").replace("\\", "");
         }

         // the digest may be a derived PIN, so only its presence is logged
         LogUtil2.log("---new String(hashDataByte)----->",
               new StringBuilder(hash == null ? "null" : "***").append("...").toString());
      }

      // The handle is closed whenever digestInit succeeded, including when the digest call itself
      // failed.
      if(hashHandle != null) {
         deviceApi.closeHandle(hashHandle);
      }

      return hash;
   }

   /**
    * Connects to the device with this phone's id and the app id and key of the settings
    * (ConfigStore). initCore treats 0 as success and any other value as not initialized.
    */
   private int initDevice() {
      String appId = ConfigStore.getConfigValue(this.context, "appId");
      String deviceId = new SystemInfoUtil(this.context).getImei();
      String appKey = ConfigStore.getConfigValue(this.context, "appKey");
      return deviceApi.connectDevice(deviceId, appId, appKey);
   }

   /**
    * Validates the three inputs, requires initialization, derives the container name, checks that
    * it is recorded in mkeyDao and opens it on the device. Returns the SAR_OK code on success, or
    * -1 to -5 for the step that failed. Every failure except -3 (empty digest) writes LastResult;
    * -3 leaves whatever an earlier call wrote. On success it stores the handle and name in
    * containerHandle and containerHash for the caller.
    */
   private int checkCertAccess(String certApplyNo, String userCn, String algorithm) {
      // Passed to openContainer, and kept as containerHandle only when the open succeeds.
      Long handle = 201L;
      Map<String, Object> params = new HashMap<>();
      params.put("certApplyNO", certApplyNo);
      params.put("userCN", userCn);
      params.put("algorithm", algorithm);
      // validateParams returns SAR_OK or a failure, and a failure's code and description are
      // copied into LastResult as they are.
      ResultVo check = DataUtils.validateParams(params);
      if(check.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
         LastResult.code = check.getResultCode();
         LastResult.desc = check.getResultDesc();
         return -1;
      }

      // Checked after the parameters, so bad input is reported as a parameter error even before
      // initialization.
      if(!initialized) {
         LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
         LastResult.desc = ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc();
         return -2;
      }

      // Uses the same concatenation order as the getCertOper variants, which configure the
      // container first; for example, A1 + bob + RSA digests the string A1bobRSA. Changing the
      // order makes existing containers unreachable.
      String containerName = hashData(certApplyNo + userCn + algorithm, (Long)null);
      if(DataUtils.isEmpty(containerName)) {
         return -3;
      }

      // A container with no record in mkeyDao is reported as SAR_CERT_NOT_EXIST without touching
      // the device.
      if(!this.mkeyDao.hasContainer(this.appName, containerName)) {
         LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
         LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
         return -4;
      }

      // Any non-OK device code becomes SAR_UNKNOWN_ERR in LastResult and -5 as the return value;
      // the device's own code is not kept.
      int result = deviceApi.openContainer(this.appHandle, containerName, handle);
      if(result != SecureResultConstant.SAR_OK.getCode()) {
         LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
         LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
         return -5;
      }

      // Shared state changes only after a successful open, so a failed call leaves the previous
      // container selection in place.
      this.containerHandle = handle;
      this.containerHash = containerName;
      LastResult.code = ResultCodeConstant.SAR_OK.getCode();
      LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      // result equals the SAR_OK code here, which is the value the callers compare against.
      return result;
   }

   /**
    * Same steps and return codes as checkCertAccess, with a fourth input. keyUsage decides whether
    * that input is validated under symAlg (when keyUsage is symmetric) or under signAlg (any other
    * value), so validateParams applies that key's rules. It also logs each step and opens the
    * container with its own initial handle value.
    */
   private int checkSignAccess(String certApplyNo, String userCn, String algorithm, String subAlgorithm) {
      Long handle = 200L;
      Map<String, Object> params = new HashMap<>();
      params.put("certApplyNO", certApplyNo);
      params.put("userCN", userCn);
      params.put("algorithm", algorithm);
      params.put(this.keyUsage.equals("symmetric") ? "symAlg" : "signAlg", subAlgorithm);
      ResultVo check = DataUtils.validateParams(params);
      if(check.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
         LastResult.code = check.getResultCode();
         LastResult.desc = check.getResultDesc();
         return -1;
      }

      LogUtil2.log("获取签名类实例", "校验参数通过");
      if(!initialized) {
         LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
         LastResult.desc = ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc();
         return -2;
      }

      LogUtil2.log("获取签名类实例", "初始化通过");
      LogUtil2.log("获取签名类实例certApplyNO:", certApplyNo + "初始化通过");
      LogUtil2.log("获取签名类实例userCN:", userCn + "初始化通过");
      LogUtil2.log("获取签名类实例algorithm:", algorithm + "初始化通过");
      // The container name is derived exactly as in checkCertAccess, so both methods reach the
      // same container for the same inputs.
      String source = certApplyNo + userCn + algorithm;
      LogUtil2.log("获取签名类实例", "容器名摘要之前的值" + source);
      String containerName = hashData(source, (Long)null);
      LogUtil2.log("获取签名类实例", "做完摘要后的值" + containerName);
      if(DataUtils.isEmpty(containerName)) {
         return -3;
      }

      LogUtil2.log("获取签名类实例", "应用名" + this.appName);
      if(!this.mkeyDao.hasContainer(this.appName, containerName)) {
         LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
         LastResult.desc = ResultCodeConstant.SAR_CERT_NOT_EXIST.getDesc();
         return -4;
      }

      int result = deviceApi.openContainer(this.appHandle, containerName, handle);
      if(result != SecureResultConstant.SAR_OK.getCode()) {
         LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
         LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
         return -5;
      }

      this.containerHandle = handle;
      this.containerHash = containerName;
      LastResult.code = ResultCodeConstant.SAR_OK.getCode();
      LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      LogUtil2.log("获取签名类实例", "容器句柄---》》》" + handle);
      return result;
   }

   /**
    * Opens the container through checkCertAccess, then picks the codec class by the name
    * AlgorithmConstant gives for algorithm: RSA, SM2 or THRESHOLD. If the name matches none of
    * them, null is returned while LastResult keeps the SAR_OK written by the check. A failed check
    * returns null with the check's LastResult.
    */
   @Override
   public PlainCodec getSignOperator(String certApplyNo, String userCn, String algorithm) {
      int result = this.checkCertAccess(certApplyNo, userCn, algorithm);
      LogUtil2.log("返回的结果", "结果" + result);
      PlainCodec codec;
      // Only checkCertAccess's SAR_OK code leads to a codec; each of its negative step codes gives
      // null.
      if(result == SecureResultConstant.SAR_OK.getCode()) {
         if("RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            DefaultCodecImpl rsaCodec = new DefaultCodecImpl();
            codec = rsaCodec;
            rsaCodec.withContext(this.context);
         } else if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltDefaultCodec sm2Codec = new AltDefaultCodec();
            codec = sm2Codec;
            sm2Codec.withContext(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltSecondaryCodec thresholdCodec = new AltSecondaryCodec();
            codec = thresholdCodec;
            thresholdCodec.withContext(this.context);
         } else {
            codec = null;
         }
      } else {
         codec = null;
      }

      if(codec != null) {
         // Runs only after a successful check, so containerHash and containerHandle describe the
         // container just opened. The codec service receives mKeyId, businessUserName and appName
         // in that order, unlike the signature service.
         ServiceLocator.getInstance().getCodecService().init(this.mKeyId, this.businessUserName, this.appName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return codec;
   }

   /**
    * Validates inputs, then returns an operator for configuring a certificate whether or not its
    * container exists yet. With no stored container record, the operator is created without any
    * device call; otherwise the existing container is opened first. On success the session store
    * receives all identifying state. Every null return has LastResult set.
    */
   @Override
   public CertOperWithoutPin getCertOperNoPin(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag) {
      boolean noApplyNo = DataUtils.isEmpty(certApplyNo);
      // Stays null unless a branch below creates an operator, and is returned as it stands.
      CertOperWithoutPin certOper = null;
      ResultCodeConstant constant;
      // Empty strings, and key lengths other than 1024, 2048 or 256, fail as SAR_IN_DATA_ERR
      // before the length limits are checked.
      if(!noApplyNo && !DataUtils.isEmpty(userCn) && !DataUtils.isEmpty(algorithm)
            && (keyLength == 1024 || keyLength == 2048 || keyLength == 256)) {
         // certApplyNo may have at most 16 characters and userCn at most 128; longer values give
         // SAR_IN_DATA_LEN_ERR.
         if(certApplyNo.length() > 16 || userCn.length() > 128) {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode();
            constant = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
         } else {
            LogUtil2.log("------算法------>", "结果：" + algorithm);
            LogUtil2.log("------模长------>", "结果：" + keyLength);
            // Pairs algorithm with key length: RSA needs 1024 or 2048, SM2_1 and THRESHOLD need
            // 256, and any other algorithm accepts all three lengths. For example, RSA with 256
            // fails the first clause and SM2_1 with 2048 fails the second, both ending as
            // SAR_IN_DATA_ERR. The test uses the raw algorithm string, while the branches below
            // use AlgorithmConstant's name for it.
            if((!"RSA".equals(algorithm) || 1024 == keyLength || 2048 == keyLength)
                  && (!"SM2_1".equals(algorithm) && !"THRESHOLD".equals(algorithm) || 256 == keyLength)) {
               if(!initialized) {
                  LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
                  constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
               } else {
                  String source = certApplyNo + userCn + algorithm;
                  // Sets the static lastHandle that createApp, deleteKey and the session getters
                  // read later. It is set before the digest, so it changes even if this call then
                  // fails.
                  lastHandle = 200L;
                  String containerName = hashData(source, (Long)null);
                  if(!DataUtils.isEmpty(containerName)) {
                     RsaCertOperNoPin rsaOper;
                     Sm2CertOperNoPin sm2Oper;
                     ThresholdCertOperNoPin thresholdOper;
                     // No stored record means a new certificate: SAR_OK is written and the
                     // operator is built without opening anything. containerHandle therefore keeps
                     // its previous value when it reaches the session store.
                     if(this.mkeyDao.getContainerInfo(this.appName, containerName) == null) {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        LogUtil2.log("----------algorithm----------->", "algorithm的值" + algorithm);
                        if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                           if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              LogUtil2.log("----------进入sm2方法--------------->", "进入SM2方法");
                              sm2Oper = new Sm2CertOperNoPin();
                              certOper = sm2Oper;
                              sm2Oper.init(this.context);
                           } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              thresholdOper = new ThresholdCertOperNoPin();
                              certOper = thresholdOper;
                              thresholdOper.init(this.context);
                           }
                        } else {
                           rsaOper = new RsaCertOperNoPin();
                           certOper = rsaOper;
                           rsaOper.init(this.context);
                        }
                     } else {
                        // Existing container: the same value is assigned to containerHandle and
                        // passed to openContainer. A failed open leaves certOper null, skips
                        // configure and returns null with SAR_UNKNOWN_ERR.
                        Long handle = this.containerHandle = 200L;
                        if(deviceApi.openContainer(this.appHandle, containerName, handle) != 0) {
                           LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
                        } else {
                           LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                           if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              if("SM2".contains(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 sm2Oper = new Sm2CertOperNoPin();
                                 certOper = sm2Oper;
                                 sm2Oper.init(this.context);
                              } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 thresholdOper = new ThresholdCertOperNoPin();
                                 certOper = thresholdOper;
                                 thresholdOper.init(this.context);
                              }
                           } else {
                              rsaOper = new RsaCertOperNoPin();
                              certOper = rsaOper;
                              rsaOper.init(this.context);
                           }
                        }
                     }

                     if(certOper != null) {
                        // Gives the operator its context through the session store. The container
                        // name, key length and flag come from this call; the ids, names and
                        // handles come from the current instance state.
                        ServiceLocator.getInstance().getSessionStore().configure(this.mKeyId, this.businessNo,
                              this.businessUserName, certApplyNo, userCn, this.appName, this.appHandle,
                              containerName, this.containerHandle, algorithm, keyLength, flag);
                     }

                     // Returns without touching LastResult again, because each branch above has
                     // already written both its fields.
                     return certOper;
                  }

                  // Reached only when the digest of the container source is empty.
                  LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                  constant = ResultCodeConstant.SAR_UNKNOWN_ERR;
               }
            } else {
               LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
               constant = ResultCodeConstant.SAR_IN_DATA_ERR;
            }
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
         constant = ResultCodeConstant.SAR_IN_DATA_ERR;
      }

      // Fills in the description, once, for the failure branches above, each of which set only the
      // code.
      LastResult.desc = constant.getDesc();
      return null;
   }

   /**
    * Snapshot of the static LastResult written by the most recent call on any instance. A null
    * description is reported as the literal 成功 (success).
    */
   @Override
   public ResultVo getResult() {
      ResultVo vo = new ResultVo();
      vo.setResultCode(LastResult.code);
      String desc = LastResult.desc;
      vo.setResultDesc(desc == null ? "成功" : desc);
      return vo;
   }

   /**
    * Opens the container with keyUsage set to signature, so signAlg is validated under signAlg.
    * The implementation class is chosen by signAlg's algorithm name (SM2, RSA or THRESHOLD), not
    * by algorithm, and the signature service is told both names.
    */
   @Override
   public SignatureWithoutPin getSignatureNoPin(String certApplyNo, String userCn, String algorithm, String signAlg) {
      this.keyUsage = "signature";
      int result = this.checkSignAccess(certApplyNo, userCn, algorithm, signAlg);
      LogUtil2.log("结果码", "结果码" + result);
      SignatureWithoutPin signature;
      if(result == SecureResultConstant.SAR_OK.getCode()) {
         if("SM2".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            Sm2SignatureNoPin sm2Signature = new Sm2SignatureNoPin();
            signature = sm2Signature;
            sm2Signature.init(this.context);
         } else if("RSA".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            RsaSignatureNoPin rsaSignature = new RsaSignatureNoPin();
            signature = rsaSignature;
            rsaSignature.init(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            ThresholdSignatureNoPin thresholdSignature = new ThresholdSignatureNoPin();
            signature = thresholdSignature;
            thresholdSignature.init(this.context);
         } else {
            signature = null;
         }
      } else {
         signature = null;
      }

      if(signature != null) {
         // The signature service takes appName before businessUserName, the reverse of the codec
         // service's order.
         ServiceLocator.getInstance().getSignatureService().init(this.mKeyId, this.appName, this.businessUserName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm, signAlg);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return signature;
   }

   /**
    * Acts on the result of initCore. checkStatus reports any terminal state through the callback.
    * Only when it returns true is the application created or opened, and each of those reports
    * once more. createFlag is the app status that initCore returned.
    */
   protected void handleInitState(int mKeyStatus, int appStatus, int createFlag, InitializeCallBack callBack) {
      this.mkeyDao.updateMKeyStatus(this.mKeyId, 1);
      if(this.checkStatus(mKeyStatus, appStatus, callBack)) {
         // -1 means the app does not exist yet and has to be created
         if(createFlag == -1) {
            this.createApp(callBack);
         } else {
            this.openApp(callBack);
         }
      }
   }

   /**
    * Replaces the context and fetches the PIN manager again; other collaborators and all state
    * stay as they were.
    */
   @Override
   public void setContext(Context context) {
      this.context = context;
      this.pinService = ServiceLocator.getInstance().getPinManager();
   }

   /**
    * Creates the device application named appName, using a PIN derived by hashData from the
    * default PIN, the configured retry count and appHandle. On success it records the application,
    * marks the instance initialized and reports SAR_OK; otherwise it reports SAR_NOT_INITIALIZE.
    * The callback is called exactly once on either path.
    */
   protected void createApp(InitializeCallBack callBack) {
      String retryCount = ConfigConstant.RETRY_COUNT;
      // The PIN is deterministic: each create uses the digest of the same default PIN, and
      // deleteKey derives it the same way.
      String pin = hashData(KeyConstant.DEFAULT_PIN, lastHandle);
      ResultVo vo;
      ResultCodeConstant constant;
      // Integer.valueOf throws NumberFormatException if the configured retry count is not a
      // decimal number.
      if(deviceApi.createApplication(this.appName, pin, Integer.valueOf(retryCount).intValue(), 16, this.appHandle)
            == SecureResultConstant.SAR_OK.getCode()) {
         AppInfo info = new AppInfo();
         info.setAppName(this.appName);
         // Status 0 is one that checkStatus lets through on later starts. isPinSet starts at 0,
         // and changePin sets it to 1.
         info.setAppStatus(0);
         info.setAppIsUpload(0);
         info.setBusinessUserName(this.businessUserName);
         info.setBusinessNo(this.businessNo);
         info.setIsPinSet(0);
         this.mkeyDao.insertApp(info);
         // Must follow the device success, because markInitialized opens the session store with
         // appName and appHandle.
         this.markInitialized();
         vo = new ResultVo();
         vo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
         constant = ResultCodeConstant.SAR_OK;
      } else {
         vo = new ResultVo();
         vo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getCode());
         constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
      }

      vo.setResultDesc(constant.getDesc());
      callBack.initializeCallBack(vo);
   }

   /**
    * Stores the new handle and pushes it to the codec, session store, session cipher, session and
    * signature services, so that their copies match appHandle. deleteKey calls it after recreating
    * the application.
    */
   public void setAppHandle(Long appHandle) {
      this.appHandle = appHandle;
      ServiceContainer container = ServiceLocator.getInstance();
      container.getCodecService().setSessionId(appHandle);
      container.getSessionStore().setTimestamp(appHandle);
      container.getSessionCipher().releaseKeyHandle(appHandle);
      container.getSessionService().onLogIdChanged(appHandle);
      container.getSignatureService().setSessionHandle(appHandle);
   }

   /**
    * Entry point of initialization. initCore returns -2 once it has already reported a failure
    * through the callback. Any other value is the app status, passed both as the status and as the
    * create flag. MKeyInfo is read again because initCore may just have inserted it. Across all
    * paths the callback is called exactly once.
    */
   @Override
   public void initialize(String businessUserName, String businessNo, String appToken, InitializeCallBack callBack) {
      this.businessNo = businessNo;
      this.businessUserName = businessUserName;
      int appStatus = this.initCore(businessUserName, businessNo, appToken, callBack);
      if(appStatus != -2) {
         this.handleInitState(this.mkeyDao.getMKeyInfo().getmKeyStatus(), appStatus, appStatus, callBack);
      }
   }

   /**
    * Writes both statuses to mkeyDao, then decides by mKeyStatus. A value of 1 reports
    * SAR_MKEY_LOCKED. A value of 2 wipes the store and the enumerated device applications and
    * reports SAR_MKEY_REVOKED. A value of 0 reports SAR_APPLICATION_NAME_STOP for app status 1 and
    * deletes the app for app status 2. In all other cases, for example (0, 0), (0, -1) or
    * mKeyStatus 3, it returns true without calling back, letting the caller create or open the
    * app.
    */
   boolean checkStatus(int mKeyStatus, int appStatus, InitializeCallBack callBack) {
      ResultVo vo = new ResultVo();
      LogUtil2.log("---Mkey初始化--判断软密码、应用状态--->>", "软密码设备状态" + mKeyStatus + "应用状态：" + appStatus);
      this.mkeyDao.updateMKeyStatus(this.mKeyId, mKeyStatus);
      this.mkeyDao.updateAppStatus(this.appName, appStatus);
      ResultCodeConstant constant;
      if(mKeyStatus != 1) {
         if(mKeyStatus != 2) {
            if(mKeyStatus != 0) {
               // Any mKeyStatus other than 0, 1 or 2 lets initialization continue.
               return true;
            }

            // With mKeyStatus 0, app status 1 stops initialization without deleting anything.
            if(appStatus == 1) {
               vo.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_STOP.getCode());
               constant = ResultCodeConstant.SAR_APPLICATION_NAME_STOP;
            } else {
               if(appStatus != 2) {
                  return true;
               }

               // App status 2: the container records, the app record and the device application
               // are removed in that order, and SAR_APPLICATION_NAME_CANLL is reported.
               this.mkeyDao.deleteContainers(this.appName);
               this.mkeyDao.deleteApp(this.appName);
               deviceApi.deleteApplication(this.appName);
               vo.setResultCode(ResultCodeConstant.SAR_APPLICATION_NAME_CANLL.getCode());
               constant = ResultCodeConstant.SAR_APPLICATION_NAME_CANLL;
            }
         } else {
            // device revoked: drop every stored app and every app on the device
            this.mkeyDao.deleteAll();
            String[] appNames = new String[50];
            // enumApplications fills the 50-slot array; the loop stops at the first empty slot and
            // never looks past 50 entries.
            deviceApi.enumApplications(appNames);
            for(int index = 0; index < 50; ++index) {
               String name = appNames[index];
               if(DataUtils.isEmpty(name)) {
                  break;
               }

               deviceApi.deleteApplication(name);
            }

            vo.setResultCode(ResultCodeConstant.SAR_MKEY_REVOKED.getCode());
            constant = ResultCodeConstant.SAR_MKEY_REVOKED;
         }
      } else {
         vo.setResultCode(ResultCodeConstant.SAR_MKEY_LOCKED.getCode());
         constant = ResultCodeConstant.SAR_MKEY_LOCKED;
      }

      // Every path that reaches here has set a code and ends initialization, so returning false
      // tells handleInitState not to create or open.
      vo.setResultDesc(constant.getDesc());
      callBack.initializeCallBack(vo);
      return false;
   }

   /**
    * Changes the application PIN through the PIN manager. It needs initialization and at least one
    * stored container. The first container with a threshold number selects the THRESHOLD key type
    * with that container's name; otherwise SM2_1 with an empty name is used. LastResult takes the
    * PIN manager's code and description. On success the app's PIN flag is set to 1 and true is
    * returned.
    */
   @Override
   public boolean changePin(String oldPin, String newPin) {
      Map<String, Object> params = new HashMap<>();
      params.put("pin", oldPin);
      params.put("pin", newPin);
      ResultVo check = DataUtils.validateParams(params);
      int resultCode = check.getResultCode();
      int okCode = ResultCodeConstant.SAR_OK.getCode();
      boolean changed = false;
      if(resultCode != okCode) {
         LastResult.code = check.getResultCode();
         LastResult.desc = check.getResultDesc();
         return false;
      }

      String resultDesc;
      ResultCodeConstant constant;
      if(initialized) {
         List<ContainerInfo> containers = this.mkeyDao.getContainers(this.appName);
         // A null list and an empty list are both treated as no certificate.
         if(containers != null && containers.size() > 0) {
            String thresholdNo = "";
            int index = 0;
            String keyType;
            String containerName;
            while(true) {
               // If the loop ends without a match, it falls back to SM2_1 and an empty container
               // name; thresholdNo then holds the last container's value, which was empty.
               if(index >= containers.size()) {
                  keyType = "SM2_1";
                  containerName = "";
                  break;
               }

               ContainerInfo info = containers.get(index);
               thresholdNo = info.getThresholdNo();
               // The first match wins: with containers [A with no threshold number, B with T9],
               // index 1 selects B, THRESHOLD and T9.
               if(!DataUtils.isEmpty(thresholdNo)) {
                  containerName = info.getContainerName();
                  keyType = "THRESHOLD";
                  break;
               }

               index++;
            }

            ResultVo changeResult = this.pinService.changePinByThreshold(this.appName, this.appHandle, containerName, keyType,
                  thresholdNo, oldPin, newPin);
            // The PIN flag is updated only on success, but LastResult is copied from the PIN
            // manager's result either way.
            if(changeResult.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
               LogUtil2.log("------修改pin结果----->>", "修改结果" + this.mkeyDao.updateAppPinFlag(this.appName, 1));
               changed = true;
            }

            LastResult.code = changeResult.getResultCode();
            resultDesc = changeResult.getResultDesc();
         } else {
            // Initialized but with no container records: the PIN is left unchanged.
            LastResult.code = ResultCodeConstant.SAR_CERT_NOT_EXIST.getCode();
            constant = ResultCodeConstant.SAR_CERT_NOT_EXIST;
            resultDesc = constant.getDesc();
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
         constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
         resultDesc = constant.getDesc();
      }

      LastResult.desc = resultDesc;
      return changed;
   }

   /**
    * Validates the three parameters, loads or creates the MKeyInfo record, connects the device and
    * derives appName. Returns -2 after reporting a failure through the callback; otherwise it
    * returns the app status. That status is -1 when the device record was just created or no app
    * record exists, and otherwise the stored status, with -1 mapped to 0. For example, an existing
    * device whose app record holds -1 returns 0, so handleInitState opens the app instead of
    * creating it.
    */
   public int initCore(String businessUserName, String businessNo, String appToken, InitializeCallBack callBack) {
      ResultVo vo = new ResultVo();
      Map<String, Object> params = new HashMap<>();
      params.put("businessUserName", businessUserName);
      params.put("businessNO", businessNo);
      params.put("appToken", appToken);
      ResultVo check = DataUtils.validateParams(params);
      if(check.getResultCode() != ResultCodeConstant.SAR_OK.getCode()) {
         // The validation result itself is passed to the callback, so the caller sees
         // validateParams's code and description.
         callBack.initializeCallBack(check);
         return -2;
      }

      LogUtil2.log("---初始化接口基础流程--->>", "参数校验成功");
      this.businessUserName = businessUserName;
      // Starts at 1 (record found) and drops to 0 when a new record is inserted, which forces app
      // status -1 below.
      int deviceExisted = 1;
      MKeyInfo info = this.mkeyDao.getMKeyInfo();
      int appStatus = -1;
      ResultCodeConstant constant;
      if(info == null) {
         // A random UUID with its four dashes removed gives a 32-character hexadecimal id.
         this.mKeyId = UUID.randomUUID().toString().replaceAll("-", "");
         MKeyInfo newInfo = new MKeyInfo();
         newInfo.setmKeyId(this.mKeyId);
         // An insert result of -1 is treated as a storage failure and reported as SAR_IN_DATA_ERR.
         if(this.mkeyDao.insertMKeyInfo(newInfo) == -1) {
            vo.setResultCode(ResultCodeConstant.SAR_IN_DATA_ERR.getCode());
            constant = ResultCodeConstant.SAR_IN_DATA_ERR;
            vo.setResultDesc(constant.getDesc());
            callBack.initializeCallBack(vo);
            return -2;
         }

         LogUtil2.log("---初始化接口基础流程--->>", "软密码设备不存在，生成成功，ID为：" + this.mKeyId);
         deviceExisted = 0;
      } else {
         this.mKeyId = info.getmKeyId();
         LogUtil2.log("---初始化接口基础流程--->>", "软密码设备存在，ID为：" + this.mKeyId);
      }

      // A non-zero connect result, or a null appName digest, falls through to SAR_NOT_INITIALIZE
      // below.
      if(this.initDevice() == 0) {
         this.appName = hashData(businessUserName, (Long)null);
         LogUtil2.log("---初始化接口基础流程--->>", "businessUserName:" + businessUserName + "---应用名为：" + this.appName);
         String name = this.appName;
         if(name != null) {
            AppInfo appInfo = this.mkeyDao.getAppInfo(name);
            if(deviceExisted != 0 && appInfo != null) {
               int status = appInfo.getAppStatus();
               // A stored status of -1 becomes 0, so an app known to the store is opened rather
               // than recreated.
               appStatus = status == -1 ? 0 : status;
            }

            return appStatus;
         }
      }

      vo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getCode());
      constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
      vo.setResultDesc(constant.getDesc());
      callBack.initializeCallBack(vo);
      return -2;
   }

   /**
    * Rejects THRESHOLD with SAR_NOT_SUPPORT_YET_ERR before any check. Otherwise, once
    * checkCertAccess succeeds, it returns a DefaultSessionHolder and has the session service log
    * the current app and container. lastHandle is passed as it stands and is null until
    * getCertOperNoPin has run. A failed check returns null with the check's LastResult.
    */
   @Override
   public Session getSignatureCert(String certApplyNo, String userCn, String algorithm) {
      if(!"THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
         if(this.checkCertAccess(certApplyNo, userCn, algorithm) == SecureResultConstant.SAR_OK.getCode()) {
            DefaultSessionHolder holder = new DefaultSessionHolder();
            holder.withContext(this.context);
            ServiceLocator.getInstance().getSessionService().recordLog(this.appName, this.appHandle, algorithm,
                  this.containerHash, this.containerHandle, this.businessUserName, lastHandle);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
            return holder;
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
         LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      }

      return null;
   }

   /**
    * Same validation and flow as getCertOperNoPin, with three differences: a record without a
    * container name counts as no container, an existing container is opened with its own initial
    * handle value, and lastHandle is not touched.
    */
   @Override
   public CertOperWithPin getCertOperWithPin(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag) {
      boolean noApplyNo = DataUtils.isEmpty(certApplyNo);
      CertOperWithPin certOper = null;
      ResultCodeConstant constant;
      if(!noApplyNo && !DataUtils.isEmpty(userCn) && !DataUtils.isEmpty(algorithm)
            && (keyLength == 1024 || keyLength == 2048 || keyLength == 256)) {
         if(certApplyNo.length() > 16 || userCn.length() > 128) {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode();
            constant = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
         } else {
            LogUtil2.log("------算法------>", "结果：" + algorithm);
            LogUtil2.log("------模长------>", "结果：" + keyLength);
            if((!"RSA".equals(algorithm) || 1024 == keyLength || 2048 == keyLength)
                  && (!"SM2_1".equals(algorithm) && !"THRESHOLD".equals(algorithm) || 256 == keyLength)) {
               if(!initialized) {
                  LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
                  constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
               } else {
                  String containerName = hashData(certApplyNo + userCn + algorithm, (Long)null);
                  if(!DataUtils.isEmpty(containerName)) {
                     ContainerInfo info = this.mkeyDao.getContainerInfo(this.appName, containerName);
                     RsaCertOperWithPin rsaOper;
                     Sm2CertOperWithPin sm2Oper;
                     ThresholdCertOperWithPin thresholdOper;
                     // A missing record and a record with an empty container name both take the
                     // new-certificate branch below, without opening anything.
                     if(info != null && !DataUtils.isEmpty(info.getContainerName())) {
                        Long handle = this.containerHandle = 214L;
                        if(deviceApi.openContainer(this.appHandle, containerName, handle) != 0) {
                           LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
                        } else {
                           LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                           if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              if("SM2".contains(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 sm2Oper = new Sm2CertOperWithPin();
                                 certOper = sm2Oper;
                                 sm2Oper.init(this.context);
                              } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 thresholdOper = new ThresholdCertOperWithPin();
                                 certOper = thresholdOper;
                                 thresholdOper.init(this.context);
                              }
                           } else {
                              rsaOper = new RsaCertOperWithPin();
                              certOper = rsaOper;
                              rsaOper.init(this.context);
                           }
                        }
                     } else {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                           if("SM2".contains(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              sm2Oper = new Sm2CertOperWithPin();
                              certOper = sm2Oper;
                              sm2Oper.init(this.context);
                           } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              thresholdOper = new ThresholdCertOperWithPin();
                              certOper = thresholdOper;
                              thresholdOper.init(this.context);
                           }
                        } else {
                           rsaOper = new RsaCertOperWithPin();
                           certOper = rsaOper;
                           rsaOper.init(this.context);
                        }
                     }

                     if(certOper != null) {
                        ServiceLocator.getInstance().getSessionStore().configure(this.mKeyId, this.businessNo,
                              this.businessUserName, certApplyNo, userCn, this.appName, this.appHandle,
                              containerName, this.containerHandle, algorithm, keyLength, flag);
                     }

                     return certOper;
                  }

                  LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                  constant = ResultCodeConstant.SAR_UNKNOWN_ERR;
               }
            } else {
               LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
               constant = ResultCodeConstant.SAR_IN_DATA_ERR;
            }
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
         constant = ResultCodeConstant.SAR_IN_DATA_ERR;
      }

      LastResult.desc = constant.getDesc();
      return null;
   }

   /**
    * Same flow as getSignatureNoPin, returning the PIN-requiring classes for SM2, RSA or
    * THRESHOLD, chosen by signAlg's name.
    */
   @Override
   public SignatureWithPin getSignatureWithPin(String certApplyNo, String userCn, String algorithm, String signAlg) {
      this.keyUsage = "signature";
      SignatureWithPin signature;
      if(this.checkSignAccess(certApplyNo, userCn, algorithm, signAlg) == SecureResultConstant.SAR_OK.getCode()) {
         if("SM2".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            Sm2SignatureWithPin sm2Signature = new Sm2SignatureWithPin();
            signature = sm2Signature;
            sm2Signature.init(this.context);
         } else if("RSA".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            RsaSignatureWithPin rsaSignature = new RsaSignatureWithPin();
            signature = rsaSignature;
            rsaSignature.init(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            ThresholdSignatureWithPin thresholdSignature = new ThresholdSignatureWithPin();
            signature = thresholdSignature;
            thresholdSignature.init(this.context);
         } else {
            signature = null;
         }
      } else {
         signature = null;
      }

      if(signature != null) {
         ServiceLocator.getInstance().getSignatureService().init(this.mKeyId, this.appName, this.businessUserName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm, signAlg);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return signature;
   }

   /**
    * Constant from ConfigConstant; needs no initialization.
    */
   @Override
   public String getVersion() {
      return ConfigConstant.VERSION;
   }

   /**
    * Opens the existing device application appName with appHandle. On success it marks the
    * instance initialized before reporting SAR_OK. On failure it reports SAR_NOT_INITIALIZE and
    * leaves initialized as it was. The callback is called once either way.
    */
   protected boolean openApp(InitializeCallBack callBack) {
      LogUtil2.log("-----打开应用---->>", "入参:---appName:" + this.appName + "----appHandle:" + this.appHandle);
      int openResult = deviceApi.openApplication(this.appName, this.appHandle);
      LogUtil2.log("-----打开应用---->>", "结果:---openResult:" + openResult);
      LogUtil2.log("-----打开应用---->>", "结果:----appHandle:" + this.appHandle);
      boolean opened;
      if(openResult == SecureResultConstant.SAR_OK.getCode()) {
         this.markInitialized();
         ResultVo vo = new ResultVo();
         vo.setResultCode(ResultCodeConstant.SAR_OK.getCode());
         vo.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
         callBack.initializeCallBack(vo);
         opened = true;
      } else {
         ResultVo vo = new ResultVo();
         vo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getCode());
         vo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc());
         callBack.initializeCallBack(vo);
         opened = false;
      }

      return opened;
   }

   /**
    * Same as getSignatureCert, but returns an ExtendedSessionHolderB.
    */
   @Override
   public ExtendedSession getContainerCertOper(String certApplyNo, String userCn, String algorithm) {
      if(!"THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
         if(this.checkCertAccess(certApplyNo, userCn, algorithm) == SecureResultConstant.SAR_OK.getCode()) {
            ExtendedSessionHolderB holder = new ExtendedSessionHolderB();
            holder.withContext(this.context);
            ServiceLocator.getInstance().getSessionService().recordLog(this.appName, this.appHandle, algorithm,
                  this.containerHash, this.containerHandle, this.businessUserName, lastHandle);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
            return holder;
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
         LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      }

      return null;
   }

   /**
    * Same validation and flow as getCertOperWithPin, building the container certificate operator
    * classes. An existing container is opened with a new Long whose value is 0, which also becomes
    * containerHandle.
    */
   @Override
   public CertOperWithoutPin getContainerCertOper(String certApplyNo, String userCn, String algorithm, int keyLength, boolean flag) {
      LogUtil2.log("----------->", "dfsdfsaf");
      LogUtil2.log("algorithm", algorithm + "11111");
      LogUtil2.log("algKeyLen", keyLength + "====>");
      boolean noApplyNo = DataUtils.isEmpty(certApplyNo);
      CertOperWithoutPin certOper = null;
      ResultCodeConstant constant;
      if(!noApplyNo && !DataUtils.isEmpty(userCn) && !DataUtils.isEmpty(algorithm)
            && (keyLength == 1024 || keyLength == 2048 || keyLength == 256)) {
         LogUtil2.log("参数校验通过", algorithm + "11111");
         if(certApplyNo.length() > 16 || userCn.length() > 128) {
            LastResult.code = ResultCodeConstant.SAR_IN_DATA_LEN_ERR.getCode();
            constant = ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
         } else {
            LogUtil2.log("------算法------>", "结果：" + algorithm);
            LogUtil2.log("------模长------>", "结果：" + keyLength);
            if((!"RSA".equals(algorithm) || 1024 == keyLength || 2048 == keyLength)
                  && (!"SM2_1".equals(algorithm) && !"THRESHOLD".equals(algorithm) || 256 == keyLength)) {
               if(!initialized) {
                  LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
                  constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
               } else {
                  String containerName = hashData(certApplyNo + userCn + algorithm, (Long)null);
                  LogUtil2.log("--sm3Hash--containerName------>", containerName);
                  if(!DataUtils.isEmpty(containerName)) {
                     ContainerInfo info = this.mkeyDao.getContainerInfo(this.appName, containerName);
                     RsaContainerCertOper rsaOper;
                     Sm2ContainerCertOper sm2Oper;
                     ThresholdContainerCertOper thresholdOper;
                     if(info != null && !DataUtils.isEmpty(info.getContainerName())) {
                        Long handle = this.containerHandle = new Long(0L);
                        if(deviceApi.openContainer(this.appHandle, containerName, handle) != 0) {
                           LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_UNKNOWN_ERR.getDesc();
                        } else {
                           LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                           LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                           if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 sm2Oper = new Sm2ContainerCertOper();
                                 certOper = sm2Oper;
                                 sm2Oper.init(this.context);
                              } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                                 thresholdOper = new ThresholdContainerCertOper();
                                 certOper = thresholdOper;
                                 thresholdOper.init(this.context);
                              }
                           } else {
                              rsaOper = new RsaContainerCertOper();
                              certOper = rsaOper;
                              rsaOper.init(this.context);
                           }
                        }
                     } else {
                        LastResult.code = ResultCodeConstant.SAR_OK.getCode();
                        LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
                        if(!"RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                           if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              sm2Oper = new Sm2ContainerCertOper();
                              certOper = sm2Oper;
                              sm2Oper.init(this.context);
                           } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
                              thresholdOper = new ThresholdContainerCertOper();
                              certOper = thresholdOper;
                              thresholdOper.init(this.context);
                           }
                        } else {
                           rsaOper = new RsaContainerCertOper();
                           certOper = rsaOper;
                           rsaOper.init(this.context);
                        }
                     }

                     if(certOper != null) {
                        ServiceLocator.getInstance().getSessionStore().configure(this.mKeyId, this.businessNo,
                              this.businessUserName, certApplyNo, userCn, this.appName, this.appHandle,
                              containerName, this.containerHandle, algorithm, keyLength, flag);
                     }

                     return certOper;
                  }

                  LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
                  constant = ResultCodeConstant.SAR_UNKNOWN_ERR;
               }
            } else {
               LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
               constant = ResultCodeConstant.SAR_IN_DATA_ERR;
            }
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_IN_DATA_ERR.getCode();
         constant = ResultCodeConstant.SAR_IN_DATA_ERR;
      }

      LastResult.desc = constant.getDesc();
      return null;
   }

   /**
    * Same flow as getSignatureNoPin, with the operator classes; the check result is logged before
    * use.
    */
   @Override
   public SignatureWithoutPin getSignatureOperator(String certApplyNo, String userCn, String algorithm, String signAlg) {
      this.keyUsage = "signature";
      int result = this.checkSignAccess(certApplyNo, userCn, algorithm, signAlg);
      LogUtil2.log("结果码", "结果码" + result);
      SignatureWithoutPin signature;
      if(result == SecureResultConstant.SAR_OK.getCode()) {
         if("SM2".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            Sm2SignatureOperator sm2Signature = new Sm2SignatureOperator();
            signature = sm2Signature;
            sm2Signature.init(this.context);
         } else if("RSA".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            RsaSignatureOperator rsaSignature = new RsaSignatureOperator();
            signature = rsaSignature;
            rsaSignature.init(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(signAlg))) {
            ThresholdSignatureOperator thresholdSignature = new ThresholdSignatureOperator();
            signature = thresholdSignature;
            thresholdSignature.init(this.context);
         } else {
            signature = null;
         }
      } else {
         signature = null;
      }

      if(signature != null) {
         ServiceLocator.getInstance().getSignatureService().init(this.mKeyId, this.appName, this.businessUserName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm, signAlg);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return signature;
   }

   /**
    * Deletes the device application and its stored records, then recreates the application with
    * the default-derived PIN and a new handle. The store deletes run only after the device delete
    * succeeds, and container records are deleted only after the app-record delete returns at least
    * 0. Any failed step reports SAR_UNKNOWN_ERR. A failure after the device delete leaves the
    * application gone and appHandle unchanged.
    */
   @Override
   public boolean deleteKey() {
      ResultCodeConstant constant;
      if(!initialized) {
         LastResult.code = ResultCodeConstant.SAR_NOT_INITIALIZE.getCode();
         constant = ResultCodeConstant.SAR_NOT_INITIALIZE;
      } else {
         LogUtil2.log("---------删除密钥--------->>", "初始化通过");
         int deleteResult = deviceApi.deleteApplication(this.appName);
         LogUtil2.log("---------删除密钥--------->>", "skf删除应用" + deleteResult);
         if(deleteResult == SecureResultConstant.SAR_OK.getCode() && this.mkeyDao.deleteApp(this.appName) >= 0
               && this.mkeyDao.deleteContainers(this.appName) >= 0) {
            // recreate the application under a fresh handle
            Long newHandle = 310L;
            // Same derivation as in createApp, so the recreated application gets the same PIN as a
            // first-time create.
            String pin = hashData(KeyConstant.DEFAULT_PIN, lastHandle);
            int createResult = deviceApi.createApplication(this.appName, pin,
                  Integer.parseInt(ConfigConstant.RETRY_COUNT), 16, newHandle);
            LogUtil2.log("---------删除密钥--------->>", "创建应用" + createResult);
            if(createResult == SecureResultConstant.SAR_OK.getCode()) {
               // Propagates the new handle before the record is written, so the services use it
               // from here on.
               this.setAppHandle(newHandle);
               AppInfo info = new AppInfo();
               info.setAppName(this.appName);
               info.setAppStatus(0);
               info.setAppIsUpload(0);
               info.setBusinessUserName(this.businessUserName);
               info.setBusinessNo(this.businessNo);
               // The new record starts with isPinSet 0, so a PIN changed earlier is no longer
               // flagged.
               info.setIsPinSet(0);
               this.mkeyDao.insertApp(info);
               LastResult.code = ResultCodeConstant.SAR_OK.getCode();
               LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
               return true;
            }
         }

         LastResult.code = ResultCodeConstant.SAR_UNKNOWN_ERR.getCode();
         constant = ResultCodeConstant.SAR_UNKNOWN_ERR;
      }

      LastResult.desc = constant.getDesc();
      return false;
   }

   /**
    * Same as getSignatureCert, but returns an ExtendedSessionHolderA.
    */
   @Override
   public ExtendedSession getKeyOperator(String certApplyNo, String userCn, String algorithm) {
      if(!"THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
         if(this.checkCertAccess(certApplyNo, userCn, algorithm) == SecureResultConstant.SAR_OK.getCode()) {
            ExtendedSessionHolderA holder = new ExtendedSessionHolderA();
            holder.withContext(this.context);
            ServiceLocator.getInstance().getSessionService().recordLog(this.appName, this.appHandle, algorithm,
                  this.containerHash, this.containerHandle, this.businessUserName, lastHandle);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
            return holder;
         }
      } else {
         LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
         LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      }

      return null;
   }

   /**
    * Rejects THRESHOLD with SAR_NOT_SUPPORT_YET_ERR before any check. Otherwise, keyUsage
    * symmetric makes checkSignAccess validate symAlg under symAlg, and the holder class is picked
    * by symAlg's name: SM4, AES, 3DES or DES. A name outside these returns null with LastResult as
    * the check left it. On success the session cipher gets the current app and container, without
    * mKeyId.
    */
   @Override
   public BasicTokenCodec getSymmetricOperator(String certApplyNo, String userCn, String algorithm, String symAlg) {
      this.keyUsage = "symmetric";
      // The THRESHOLD test uses AlgorithmConstant's name for algorithm, not the raw string.
      boolean threshold = "THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm));
      BasicTokenCodec codec = null;
      if(!threshold) {
         int result = this.checkSignAccess(certApplyNo, userCn, algorithm, symAlg);
         LogUtil2.log("---------resultCode--------->", String.valueOf(result));
         if(result == SecureResultConstant.SAR_OK.getCode()) {
            if("SM4".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               LegacyPlainTokenHolderB sm4Codec = new LegacyPlainTokenHolderB();
               codec = sm4Codec;
               sm4Codec.withContext(this.context);
            } else if("AES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               AltPlainTokenHolder aesCodec = new AltPlainTokenHolder();
               codec = aesCodec;
               aesCodec.withContext(this.context);
            } else if("3DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               ThirdPlainTokenHolderB tripleDesCodec = new ThirdPlainTokenHolderB();
               codec = tripleDesCodec;
               tripleDesCodec.withContext(this.context);
            } else if("DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               AltPlainTokenHolderB desCodec = new AltPlainTokenHolderB();
               codec = desCodec;
               desCodec.withContext(this.context);
            }
         }

         // Runs only when a holder was built, which means after a successful check and with a
         // known symAlg.
         if(codec != null) {
            ServiceLocator.getInstance().getSessionCipher().init(this.businessUserName, this.appName,
                  this.appHandle, this.containerHash, this.containerHandle, algorithm, symAlg);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
         }

         return codec;
      }

      LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
      LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      return null;
   }

   /**
    * Sets the shared flag and opens the session store with appName, businessNo, businessUserName
    * and appHandle, so all of these must already be set. createApp and openApp call it only after
    * the device reports success.
    */
   protected void markInitialized() {
      initialized = true;
      ServiceLocator.getInstance().getSessionStore().initSession(this.appName, this.businessNo, this.businessUserName,
            this.appHandle);
   }

   /**
    * Same flow as getSignOperator, building the encryption codec classes for RSA, SM2 or
    * THRESHOLD.
    */
   @Override
   public PlainCodec getEncryptCertOper(String certApplyNo, String userCn, String algorithm) {
      PlainCodec codec;
      if(this.checkCertAccess(certApplyNo, userCn, algorithm) == SecureResultConstant.SAR_OK.getCode()) {
         if("RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            FallbackCodecImpl rsaCodec = new FallbackCodecImpl();
            codec = rsaCodec;
            rsaCodec.withContext(this.context);
         } else if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltFallbackCodec sm2Codec = new AltFallbackCodec();
            codec = sm2Codec;
            sm2Codec.withContext(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltTertiaryCodec thresholdCodec = new AltTertiaryCodec();
            codec = thresholdCodec;
            thresholdCodec.withContext(this.context);
         } else {
            codec = null;
         }
      } else {
         codec = null;
      }

      if(codec != null) {
         ServiceLocator.getInstance().getCodecService().init(this.mKeyId, this.businessUserName, this.appName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return codec;
   }

   /**
    * Same flow as getSymmetricOperator, with the other holder class for each of SM4, AES, 3DES and
    * DES.
    */
   @Override
   public BasicTokenCodec getSymmetricCipher(String certApplyNo, String userCn, String algorithm, String symAlg) {
      this.keyUsage = "symmetric";
      boolean threshold = "THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm));
      BasicTokenCodec codec = null;
      if(!threshold) {
         if(this.checkSignAccess(certApplyNo, userCn, algorithm, symAlg) == SecureResultConstant.SAR_OK.getCode()) {
            if("SM4".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               LegacyPlainTokenHolderA sm4Codec = new LegacyPlainTokenHolderA();
               codec = sm4Codec;
               sm4Codec.withContext(this.context);
            } else if("AES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               PlainTokenHolder aesCodec = new PlainTokenHolder();
               codec = aesCodec;
               aesCodec.withContext(this.context);
            } else if("3DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               ThirdPlainTokenHolderA tripleDesCodec = new ThirdPlainTokenHolderA();
               codec = tripleDesCodec;
               tripleDesCodec.withContext(this.context);
            } else if("DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               AltPlainTokenHolderA desCodec = new AltPlainTokenHolderA();
               codec = desCodec;
               desCodec.withContext(this.context);
            }
         }

         if(codec != null) {
            ServiceLocator.getInstance().getSessionCipher().init(this.businessUserName, this.appName,
                  this.appHandle, this.containerHash, this.containerHandle, algorithm, symAlg);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
         }

         return codec;
      }

      LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
      LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      return null;
   }

   /**
    * Same flow as getSignOperator, returning ContextCodec classes; the codec service receives the
    * same arguments.
    */
   @Override
   public ContextCodec getHashOperator(String certApplyNo, String userCn, String algorithm) {
      ContextCodec codec;
      if(this.checkCertAccess(certApplyNo, userCn, algorithm) == SecureResultConstant.SAR_OK.getCode()) {
         if("RSA".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            ContextCodecImpl rsaCodec = new ContextCodecImpl();
            codec = rsaCodec;
            rsaCodec.withContext(this.context);
         } else if("SM2".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltContextCodecImpl sm2Codec = new AltContextCodecImpl();
            codec = sm2Codec;
            sm2Codec.withContext(this.context);
         } else if("THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm))) {
            AltLegacyContextCodec thresholdCodec = new AltLegacyContextCodec();
            codec = thresholdCodec;
            thresholdCodec.withContext(this.context);
         } else {
            codec = null;
         }
      } else {
         codec = null;
      }

      if(codec != null) {
         ServiceLocator.getInstance().getCodecService().init(this.mKeyId, this.businessUserName, this.appName,
               this.appHandle, this.containerHash, this.containerHandle, algorithm);
         LastResult.code = ResultCodeConstant.SAR_OK.getCode();
         LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
      }

      return codec;
   }

   /**
    * Same flow as getSymmetricOperator, returning the verifying holder classes as a TokenVerifier.
    */
   @Override
   public TokenVerifier getBlockCipher(String certApplyNo, String userCn, String algorithm, String symAlg) {
      this.keyUsage = "symmetric";
      boolean threshold = "THRESHOLD".equals(AlgorithmConstant.getAlgorithmName(algorithm));
      TokenVerifier codec = null;
      if(!threshold) {
         if(this.checkSignAccess(certApplyNo, userCn, algorithm, symAlg) == SecureResultConstant.SAR_OK.getCode()) {
            if("SM4".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               LegacyVerifyingTokenHolder sm4Codec = new LegacyVerifyingTokenHolder();
               codec = sm4Codec;
               sm4Codec.withContext(this.context);
            } else if("AES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               VerifyingTokenHolder aesCodec = new VerifyingTokenHolder();
               codec = aesCodec;
               aesCodec.withContext(this.context);
            } else if("3DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               ThirdVerifyingTokenHolder tripleDesCodec = new ThirdVerifyingTokenHolder();
               codec = tripleDesCodec;
               tripleDesCodec.withContext(this.context);
            } else if("DES".equals(AlgorithmConstant.getAlgorithmName(symAlg))) {
               AltVerifyingTokenHolder desCodec = new AltVerifyingTokenHolder();
               codec = desCodec;
               desCodec.withContext(this.context);
            }
         }

         if(codec != null) {
            ServiceLocator.getInstance().getSessionCipher().init(this.businessUserName, this.appName,
                  this.appHandle, this.containerHash, this.containerHandle, algorithm, symAlg);
            LastResult.code = ResultCodeConstant.SAR_OK.getCode();
            LastResult.desc = ResultCodeConstant.SAR_OK.getDesc();
         }

         return codec;
      }

      LastResult.code = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getCode();
      LastResult.desc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getDesc();
      return null;
   }

   /**
    * Empty override of Object.finalize: collecting an instance releases no device handle and
    * changes no shared state.
    */
   @Override
   public void finalize() {
   }
}
