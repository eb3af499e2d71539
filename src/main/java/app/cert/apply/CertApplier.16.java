package app.cert.apply;

import android.content.Context;
import android.os.AsyncTask;
import com.renlelio.mkey.sof.constant.LastResult;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.SystemInfoUtil;

import app.cert.CertApplyService;
import app.device.CertExporter;
import app.device.CertParser;
import app.store.ContainerStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证书申请
 */
public class CertApplier implements CertApplyService {
    /**
     * Action names for CertTask. onPostExecute compares against these exact strings.
     */
    private static final String APPLY_CERT = "APPLY_CERT";
    private static final String UPDATE_CERT = "UPDATE_CERT";
    private static final String GEN_CSR = "GEN_CSR";
    /**
     * Reassigned on every updateUserInfo2 call. A callback keeps the object it was handed, not
     * later ones.
     */
    private ApplyCertResultVo applyResult;

    /** 操作类型 */
    private int operationType;

    /** 用户信息 */
    private User user;
    /** 密钥长度 */
    private int algkeyLen;
    /** 应用名称 */
    private String appName;
    /** 容器名称 */
    private String containerName;
    private String keyName;
    /** 应用句柄 */
    private Long containerHandle;
    /** 容器句柄 */
    private Long containerHandle2;
    /** 证书类型 */
    private int certType;
    /** 算法类型 */
    private int algorithmType;
    /** 企业信息 */
    private Enterprise enterprise;
    private Context context;
    private CertExporter certExporter;
    private ContainerStore containerStore;
    private CertParser certParser;

    @Override
    public void reapplyEnterpriseCert2(Enterprise enterprise, String certApplyInfo,
                                       String keyContainer, ReApplyEnterpriseCertCallBack reApplyEnterpriseCertCallBack) {
        // Enterprise reapply uses PIN_CACHE, while the user reapply uses PIN_NO_CACHE. Only
        // operationType is updated here; the user and enterprise fields keep earlier values.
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
        // These fields are shared across calls. Clearing enterprise keeps an earlier enterprise
        // request from carrying into this user apply.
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
        // Uses PIN_NO_CACHE and leaves operationType as set by the previous call.
        generateUserCsr(user, ParamConstant.PIN_NO_CACHE, genUserCSRCallBack);
    }

    @Override
    public void updateUserInfo2(User user, String csrOrCertApplyInfo,
                                UpdateUserInfoCallBack updateUserInfoCallBack) {
        applyResult = new ApplyCertResultVo();
        // Network is checked before parameter validation, so with no network the callback reports
        // SAR_NET_CONNECT_TIMEOUT even for invalid arguments.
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
        // Validation covers both the user and the callback. Only SAR_OK continues, and any other
        // code is passed to the callback unchanged.
        ResultVo vali = DataUtils.validateParams(paramMap);
        if (vali.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {// 参数校验通过
            this.user = user;
            // 设置操作类型
            operationType = OperationConstant.UPDATE_USER_INFO;

            // The first argument is true, and the PIN is cached for this flow.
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
        // Uses PIN_NO_CACHE. Only operationType changes; the user field is not updated from the
        // argument.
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
            // App authentication runs only before initialization. If it fails, nothing is
            // enumerated and null is returned with SAR_UNKNOWN_ERR.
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
        // Zero means success. Any other code aborts the whole listing with SAR_UNKNOWN_ERR and
        // null.
        if (resultCode == 0) {
            LogUtil2.log("---获取所有用户证书列表--->>>", "---应用名数组--->>>" + Arrays.toString(appNames));
            // Reads at most 50 names. The first empty entry ends the scan, so names must be packed
            // from index 0.
            for (int i = 0; i < 50; i++) {
                String appName = appNames[i];
                if (DataUtils.isEmpty(appName)) {
                    break;
                }
                // 应用句柄
                Long appHandle = 287L;
                // Zero means the application opened. Otherwise the application is skipped and the
                // scan continues with the next name.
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
                        // Same packing rule as the application list: at most 50 containers,
                        // stopping at the first empty name.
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
                                // A container that fails to open is skipped without counting.
                                int code = certExporter.openContainer(appHandle, containerName, containerHandle);
                                if (code == 0) {
                                    // 证书
                                    byte[] cert = new byte[2000];
                                    // 证书长度
                                    Integer certLength = 278;
                                    // Only a zero code counts the certificate. Other codes skip it
                                    // silently.
                                    code = certExporter.exportCertificate(containerHandle,
                                            true, cert, certLength);
                                    if (code == 0) {
                                        // 证书条数+1
                                        ++certCounts;
                                        // Copies only the first certLength bytes of the 2000-byte
                                        // export buffer into an exact-size array for parsing.
                                        // certLength must stay within 0..2000, or System.arraycopy
                                        // throws IndexOutOfBoundsException.
                                        byte[] certBytes = new byte[certLength];
                                        System.arraycopy(cert, 0, certBytes, 0, certLength);
                                        // 解析证书
                                        CertInfo certInfo = certParser.parseCert(certBytes);
                                        // Links the parsed certificate to the apply number stored
                                        // for its container.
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

        // An empty result gives null with SAR_CERT_NOT_EXIST instead of an empty list. Callers
        // must check LastResult to tell "no certificates" from a failure.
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
                // Reads at most 20 container names, stopping at the first empty one.
                for (int i = 0; i < 20; i++) {
                    String container = containerNames[i];
                    if (DataUtils.isEmpty(container)) {
                        break;
                    }
                    // 容器句柄
                    Long containerHandle = 271L;
                    // The local containerHandle hides the field. this.containerHandle is the
                    // application handle, and the local receives the opened container's handle.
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
                            // Trims the 2000-byte export buffer to certLength bytes. As above,
                            // certLength above 2000 makes arraycopy throw.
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
        // Reached when enumContainers fails. It returns null without touching LastResult, so
        // LastResult still holds whatever an earlier call left there.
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
            // "RSA".equals(...) tolerates a null keyAlgorithm, which falls through to the -1
            // branch.
            if ("RSA".equals(keyAlgorithm)) {// RSA算法
                // Writes the outer algorithmType from the background thread: 1 for RSA, 2 for SM2.
                // Any other algorithm leaves it unchanged.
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
                // An unknown algorithm returns -1 without calling the device, and onPostExecute
                // still passes -1 on to the chosen step.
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
            // Runs on the main thread after key generation. The action string picks the next step.
            // An action matching none of the three constants does nothing, so no callback fires.
            if (APPLY_CERT.equals(action)) {// 申请证书
                sendCertRequest(result, keyContainer, extraInfo, keyBytes, keyBytesLength,
                        certApplyInfo, enterpriseApplyCallBack, userApplyCallBack);
            } else if (GEN_CSR.equals(action)) {// 生成CSR
                // Passes an empty string for the fifth argument of generateKeyPair in the CSR
                // path.
                generateKeyPair(result, subjectInfo, keyContainer, extraInfo, "", keyBytes, keyBytesLength,
                        userCsrCallBack, enterpriseCsrCallBack);
            } else if (UPDATE_CERT.equals(action)) {// 更新证书
                submitCert(result, keyContainer, extraInfo,
                        keyBytes, keyBytesLength, updateCallBack);
            }
        }
    }
}
