package app.cert.apply;

import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_IN_DATA_ERR;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_IN_DATA_LEN_ERR;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_NET_CONNECT_TIMEOUT;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_USER_ID_ILLEGAL;

import android.content.Context;

import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;
import com.renlelio.mkey.sof.utils.DataUtils;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import app.core.CertNetClient;
import app.store.ContainerStore;
import app.store.KeyManager;
import app.cert.CertApplyService;
import app.cert.PinManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Every request keeps its state (mode, user or enterprise, result object, PIN) in instance fields,
 * so starting a second request before the first one's callbacks have run overwrites the state the
 * first one still reads.
 */
public class CertApplier implements CertApplyService {
    private ContainerStore containerStore;
    private KeyManager keyManager;
    private Context context;
    private PinManager pinManager;
    private CertNetClient netClient;

    private ApplyCertResultVo applyResult;
    private java.lang.Long containerHandle;
    private java.lang.Long containerHandle2;
    private java.lang.String keyName;
    private java.lang.String containerName;
    private java.lang.String algorithm;
    private java.lang.String algorithm2;
    private int algkeyLen;
    private java.lang.String pin;
    private java.lang.String appName;
    private boolean doubleCert;
    private int doubleFlag;
    private java.lang.String certProfile;
    private java.lang.String certSubject;
    private java.lang.String certApplyNo;
    private int certType;
    private int operationType;
    private Enterprise enterprise;
    private User user;
    private java.lang.String accessToken;

    @Override
    public void initSession(String p1,String p2,String p3,java.lang.Long p4)
    {
        // Sets only these four fields. The rest keep the values from an earlier configure.
        this.appName=p1;
        this.certProfile=p2;
        this.keyName=p3;
        this.containerHandle=p4;
    }
    @Override
    public void checkWhiteList(final Context p1, final CheckWhiteListCallBack p2) {

        new WhiteListInfo();
        // Stored in a static field of the activity before the chain starts, so the activity can
        // reach the callback. A later call replaces it.
        CheckWhiteListActivity.checkWhiteListCallBack=p2;
        //获取手机号
        keyManager.getPhone(p1, new WhiteListPhoneCallBack() {
            @Override
            public void whiteListPhoneCallBack(final Context context1, WhiteListInfo info) {
                // The countdown starts before the code is sent, so it runs even when sending
                // fails.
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
                        // The auth code field is made editable and focused only once the code has
                        // been sent.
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
                                        // Only CHECK_PASS closes the activity. Any other mark
                                        // reports SAR_USER_ID_ILLEGAL and leaves the activity
                                        // open.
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
        // Clears user so only the enterprise is set for this request.
        this.certType=p2;
        operationType = OperationConstant.APPLY_ENTERPRISE;
        enterprise = p1;
        user = null;

        // The popup mode without caching is passed in place of a PIN.
        applyCert(p1, null, ParamConstant.PIN_POPUP_NO_CACHE, p3, p4, null);

    }
    @Override
    public void reapplyEnterpriseCert(Enterprise p1, java.lang.String p2, java.lang.String p3, ReApplyEnterpriseCertCallBack p4) {
        LogUtil2.log("---补办企业--->>", "补办弹pin不缓存");
        operationType = OperationConstant.REAPPLY_ENTERPRISE;
        // Passes PIN_POPUP_NO_CACHE where the other overload passes the caller's PIN. The user
        // slot and user callback are null.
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
        // Unlike the enterprise reapply, the user reapply with a popup caches the PIN.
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
        // Dereferences p1, so a null user throws here before any field changes.
        user.toString();
        this.user = user;
        this.enterprise = null;
        this.certType = p2;
        this.operationType = OperationConstant.APPLY_USER;
        this.applyCert(null, p1, ParamConstant.PIN_POPUP_NO_CACHE, p3, null, p4);

    }
    @Override
    public void genEnterpriseCsr(Enterprise p1, GenEnterpriseCSRCallBack p2) {
        // CSR generation without an explicit PIN uses the caching popup mode, unlike apply and
        // update, which use the non-caching one.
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
        // Network is checked before parameters, so without a connection the callback gets
        // SAR_NET_CONNECT_TIMEOUT even for invalid input.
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
                // false selects the enterprise path. The enterprise callback goes in the fourth
                // slot and the user one stays null.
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
                // true selects the user path, with its callback in the third slot.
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
                // The caller's PIN is kept in the field as well as passed on.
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
        // Overwrites the container handle set by initSession or configure.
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
        // 2 for a double certificate, 1 otherwise.
        this.doubleFlag = doubleCert ? 2 : 1;
        // Unboxes containerHandle, so a null handle throws here after all fields are already set.
        this.pinManager.init(containerHandle.longValue(), appName, keyName, algo, containerName);
    }


    public void submitCertRequest(final java.lang.String p1, final User p2, final Enterprise p3, final java.lang.String p4, final java.lang.String p5,
								  final ReApplyUserCertCallBack p6,final ReApplyEnterpriseCertCallBack p7)

    {

        // The numeric algorithm id as a string, taken from the algorithm set by configure.
        algorithm2 = "" + AlgorithmConstant.getAlgorithmId(algorithm);

        applyResult = new ApplyCertResultVo();
        // 检查设备当前是否联网
        if (!NetUtil.isNetworkAvailable(context)) {
            // 将网络状态结果设置给ApplyResultVo
            applyResult.setResultCode(SAR_NET_CONNECT_TIMEOUT.getCode());
            applyResult.setResultDesc(SAR_NET_CONNECT_TIMEOUT.getDesc());

            // The user callback takes precedence when both are given. With neither, the failure is
            // not reported.
            if (p6 != null) {
                // 执行回调方法
                p6.reApplyUserCertCallBack(applyResult);
            } else if (p7 != null) {
                // 执行回调方法
                p7.reApplyEnterpriseCertCallBack(applyResult);
            }
            return;
        }
        // Stays null when neither p2 nor p3 is given, which sends the request down the app-info
        // branch below.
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

        // A one-element array so the anonymous upload callback can read the flag. It is set true
        // only when the certificate does not exist, and that path never reaches submitReapply, so
        // submitReapply always gets false.
        final boolean[] flag = new boolean[1];
        final AppInfo appInfo;
        // With a user or enterprise given, validation decides the path. Data errors, length errors
        // and an existing certificate end the request here. A missing certificate goes on to the
        // PIN check with no app info. Any other code returns without a callback.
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

                // Only this validation failure is written to the operation log. The data and
                // length errors return without a record.
                OperationLog.record(appName, containerName, keyName, operationType, 2, SAR_CERT_EXIST.getCode() + "", SAR_CERT_EXIST.getDesc());
                return;
            } else if (resultVo.getResultCode() == SAR_CERT_NOT_EXIST.getCode()) {
                flag[0] = true;
                appInfo = null;
            } else {
                return;
            }
        } else {
            // Reached only when neither a user nor an enterprise was passed. If the app's upload
            // flag is 0, the request goes to submitReapply, uploading the device first when the
            // device flag is also 0. Otherwise it falls through to the PIN check.
            LogUtil2.log("----appName---->", appName + "...1");
            appInfo = containerStore.getAppInfo(appName);
            if (appInfo.getAppIsUpload() == 0) {
                if (containerStore.getDeviceInfo().getIsUpload() == 0) {
                    //上传软密码设备
                    LogUtil2.log("*************补办证书********", "********上传软密码设备******");
                    netClient.uploadDevice(certProfile, accessToken, appName, new NetResultCallBack() {
                        @Override
                        public void getSuccessResult(NetResultVo vo1) {
                            // Upload state 1 is recorded before the reapply continues.
                            containerStore.setUploadState(accessToken, 1);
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
                            // Unlike the existing-certificate case, the result code is logged in
                            // hex here.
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
        // Reached either on a missing certificate (flag true, app info null) or when the app's
        // upload flag is not 0.
        checkPinForReapply(appInfo, p1, p4, flag[0], p5, p6, p7);
    }

}
