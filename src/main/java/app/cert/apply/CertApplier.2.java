package app.cert.apply;

import static com.renlelio.mkey.sof.constant.ParamConstant.PIN_MODEL_CACHE;
import static com.renlelio.mkey.sof.constant.ParamConstant.PIN_MODEL_NORMAL;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_APPLY_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_NOT_EXIST;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_CERT_UPDATE_FAILED;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_OK;
import static com.renlelio.mkey.sof.constant.ResultCodeConstant.SAR_UNKNOWN_ERR;

import android.content.Context;
import app.cert.CertApplyService;
import app.cert.PinManager;
import app.core.CertNetClient;
import app.device.CertParser;
import app.store.ContainerStore;
import com.renlelio.mkey.sof.constant.AlgorithmConstant;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.log.OperationLog;

// Applies for certificates: builds certificate requests, drives PIN checks and
// sends the requests to the network.
public class CertApplier implements CertApplyService {
    private Context context;
    private ContainerStore containerStore;
    private PinManager pinManager;
    private CertNetClient netClient;
    private CertParser certParser;
    /**
     * Shared result object for PIN and application-number failures. Each failure overwrites its
     * code and description before handing it to a callback, so it never carries the state of an
     * earlier call.
     */
    private ApplyCertResultVo applyResult;

    private String accessToken;
    private String appName;
    private String containerName;
    private String keyName;
    private String certSubject;
    private String certApplyNo;
    private String certProfile;
    private String algorithm;
    private String algorithm2;
    private int algorithmType;
    private int algkeyLen;
    private int certType;
    private int operationType;
    private int doubleFlag;
    private Long containerHandle2;
    private User user;
    private Enterprise enterprise;

    /**
     * Sends a certificate request in order: query the public key blob type, build the public key
     * structure, submit the apply request, then store the issued certificate. Exactly one callback
     * is used. A null userCb selects the enterprise flow and enterpriseCb.
     */
    private void sendCertRequest(final int d, final String cp, final String ci,
                                 final byte[] piv, final Integer vatBlankDesc,
                                 final String flag, final ApplyEnterpriseCertCallBack enterpriseCb,
                                 final ApplyUserCertCallBack userCb) {
        // d is the status of the preceding step. Anything but SAR_OK ends here with
        // SAR_CERT_APPLY_FAILED and makes no network call.
        if (d != SecureResultConstant.SAR_OK.getCode()) {
            ApplyCertResultVo vo = new ApplyCertResultVo();
            vo.setResultCode(SAR_CERT_APPLY_FAILED.getCode());
            vo.setResultDesc(SAR_CERT_APPLY_FAILED.getDesc());
            // A null userCb means enterprise, so a failure always reaches the enterprise callback
            // in that case.
            if(userCb==null){
                enterpriseCb.applyEnterpriseCertCallBack(vo);
            }else{
                userCb.applyUserCertCallBack(vo);
            }
            OperationLog.record(appName, containerName, keyName, operationType,
                    2, String.valueOf(SAR_CERT_APPLY_FAILED.getCode()), SAR_CERT_APPLY_FAILED.getDesc());
            return;
        }
        // The blob type must be known first because buildPublicKeyStruct takes it as an argument.
        netClient.queryPubKeyBlobType(certApplyNo, certProfile, algorithmType, algkeyLen, new NetResultCallBack() {
            @Override
            public void getSuccessResult(final NetResultVo applyResult) {
                LogUtil2.log("---getPubKeyBlobType---->>","结果："+applyResult.getResultCode());
                LogUtil2.log("---getPubKeyBlobType---->>","结果："+applyResult.getResultDesc());
                String pubKeyStrcut;
                if(userCb!=null){
                    // getPubKeyBlobType must be a decimal integer string, or Integer.parseInt
                    // throws. The subject DN comes from user alone here and from enterprise alone
                    // below.
                    pubKeyStrcut = certParser.buildPublicKeyStruct(containerHandle2, cp, Integer.parseInt(applyResult.getPubKeyBlobType()), piv, vatBlankDesc,
                            buildSubjectDn(user,null),
                            AlgorithmConstant.getAlgorithmId(algorithm),0);

                }else{
                    pubKeyStrcut = certParser.buildPublicKeyStruct(containerHandle2, cp, Integer.parseInt(applyResult.getPubKeyBlobType()), piv, vatBlankDesc,
                            buildSubjectDn(null,enterprise),
                            AlgorithmConstant.getAlgorithmId(algorithm),0);
                }
                LogUtil2.log("----申请证书--->>>","公钥体结构："+pubKeyStrcut);
                LogUtil2.log("----申请证书--->>>","公钥体结构："+algorithm2);
                // The apply request is sent only when algorithm2 is exactly "RSA" or "SM2". The
                // comparison is case-sensitive.
                if("RSA".equals(algorithm2)||"SM2".equals(algorithm2)){
                    LogUtil2.log("----申请证书--->>>","公钥体结构："+enterpriseCb);
                    LogUtil2.log("----申请证书--->>>","公钥体结构："+userCb);

                    // If both callbacks are non-null, the enterprise request is the one sent.
                    if(enterpriseCb!=null){
                        netClient.applyEnterpriseCert(enterprise, pubKeyStrcut,
                                containerName, String.valueOf(algorithmType),doubleFlag, accessToken, appName,certApplyNo, certProfile,certType, flag, new NetResultCallBack() {
                                    @Override
                                    public void getSuccessResult(NetResultVo vo) {
                                        String user_coding = Base64Util.encodeBase64(piv, vatBlankDesc);
                                        // saveIssuedCert reports through an ApplyUserCertCallBack.
                                        // This adapter remaps any non-OK code to
                                        // SAR_CERT_APPLY_FAILED and forwards the result to the
                                        // enterprise callback.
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
                                        // NET_OPR_FAILURE becomes the generic apply failure. Every
                                        // other network code is translated by
                                        // NetResultConstant.convert. Codes are compared with
                                        // equals, so getResultCode returns an object.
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
                        netClient.applyUserCert(user, containerName,algorithmType, doubleFlag,accessToken,appName,certApplyNo,pubKeyStrcut, certProfile,certType, flag, new NetResultCallBack() {
                                    @Override
                                    public void getSuccessResult(NetResultVo vo) {
                                        String user_coding = Base64Util.encodeBase64(piv, vatBlankDesc);
                                        // In the user flow, saveIssuedCert's result goes to the
                                        // caller unchanged. A non-OK code is not remapped here,
                                        // unlike in the enterprise flow.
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
                ApplyCertResultVo result = new ApplyCertResultVo();
                // A failed blob-type query converts every code, including NET_OPR_FAILURE. This
                // differs from the apply-request failure handlers.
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
     * Verifies the PIN according to ave, then updates the certificate. PIN_MODEL_CACHE and
     * PIN_MODEL_NORMAL ask pinManager to obtain the PIN. Any other string is checked as the PIN
     * value itself. ave must be non-null.
     */
    private void verifyPinMode(final int c, final byte[] piv, final byte[] internal,
                               final long pieces, final String ave,final int avatar , final UpdateCertCallBack updateCb) {
        LogUtil2.log("------pin------>","判断模式"+ave);

        if(ave.equals(PIN_MODEL_CACHE)){
            LogUtil2.log("------pin------>","进入缓存pin模式");
            pinManager.checkCachedPin(new CheckPinResultCallBack() {
                @Override
                public void checkPinResultCallBack(Context context,final PinResultVo vo) {
                    if (vo.getResultCode() != SAR_OK.getCode()) {
                        // In the cache and normal modes, every PIN check failure is reported as
                        // SAR_UNKNOWN_ERR, not the check's own code.
                        applyResult.setResultCode(SAR_UNKNOWN_ERR.getCode());
                        applyResult.setResultDesc(SAR_UNKNOWN_ERR.getDesc());
                        updateCb.updateCertCallBack(applyResult);
                        OperationLog.record(appName, containerName, keyName,
                                operationType, 2, String.valueOf(SAR_UNKNOWN_ERR.getCode()), SAR_UNKNOWN_ERR.getDesc());
                        return;
                    }
                    // The progress dialog appears only after the PIN passes. The wrapping callback
                    // dismisses it before forwarding the result, so it closes on both success and
                    // failure.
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
            // Checked synchronously. On failure, the check's own code and description are passed
            // on.
            PinResultVo pinResult = pinManager.checkPinValue(ave, 0);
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
            // This path shows no progress dialog, passes null as the second PIN argument and hands
            // updateCb straight through.
            updateCertByMode(c, piv, internal, pieces, setPin,null,avatar, updateCb);
        }
    }

    /**
     * Chooses between updating directly and first fetching the user certificate. Only pin1, pin2,
     * avatar and updateCb are used.
     */
    private void updateCertByMode(final int c, final byte[] level, final byte[] parentPubKey, final long spinner, final String pin1, final String pin2, int avatar, final UpdateCertCallBack updateCb) {
        // CERT_FLAG_SUCCESS skips the fetch and starts the update at once.
        if(avatar==ParamConstant.CERT_FLAG_SUCCESS){
            startCertUpdate(pin1,pin2,updateCb);
        }else{
            fetchUserCert(pin1, pin2, new ApplyUserCertCallBack() {
                @Override
                public void applyUserCertCallBack(ApplyCertResultVo vo) {
                    // No existing certificate means there is nothing to fetch, so the update
                    // starts.
                    if (vo.getResultCode() == SAR_CERT_NOT_EXIST.getCode()) {
                        startCertUpdate(pin1,pin2,updateCb);
                    } else {
                        // A successful fetch completes the call without an update. The success
                        // flag is stored per appName and containerName, and the result of that
                        // save is only logged.
                        if(vo.getResultCode() == SAR_OK.getCode()){
                            LogUtil2.log("---保存标识---->>","结果"+containerStore.saveUpdateFlag(appName,containerName,ParamConstant.CERT_FLAG_SUCCESS));
                        }else{
                            // Any other fetch result is reported as SAR_CERT_UPDATE_FAILED, and
                            // the failure flag is stored.
                            vo.setResultCode(SAR_CERT_UPDATE_FAILED.getCode());
                            vo.setResultDesc(SAR_CERT_UPDATE_FAILED.getDesc());
                            LogUtil2.log("---保存标识---->>","结果"+containerStore.saveUpdateFlag(appName,containerName,ParamConstant.CERT_FLAG_FAILURE));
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
     * Fetches an application number, stores it, then checks the PIN for the apply. The flow
     * continues only when exactly one of ent and usr is non-null. Otherwise no further call is
     * made and no callback runs.
     */
    private void requestApplicationNo(final AppInfo appInfo, final Enterprise ent, final User usr, final String pinMode,final String cert, final ApplyEnterpriseCertCallBack enterpriseCb,final  ApplyUserCertCallBack userCb) {

        netClient.fetchApplicationNo(keyName, certProfile, accessToken, appName, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo applyResult) {
                String applicationNo = applyResult.getApplicationNo();
                // Stored under appName with index 1 before the PIN step begins.
                containerStore.saveApplicationNo(appName, 1, applicationNo);

                // The non-null party decides which callback is passed on. The other one is
                // dropped.
                if(ent!=null&&usr==null){
                    checkPinForApply(appInfo, false,pinMode, cert, enterpriseCb, null);
                }else if(ent==null&&usr!=null){
                    checkPinForApply(appInfo, false,pinMode, cert, null, userCb);
                }
            }

            @Override
            public void getFailureResult(NetResultVo vo) {
                ResultVo resultVo = NetResultConstant.convert(vo);
                applyResult.setResultCode(resultVo.getResultCode());
                applyResult.setResultDesc(resultVo.getResultDesc());
                // When both callbacks are set, only the enterprise one is told of the failure.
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
     * Same as requestApplicationNo, except both callbacks are passed on without checking which
     * party applies.
     */
    private void requestApplicationNoSimple(final AppInfo appInfo, final String pinMode,final String cert,final ApplyEnterpriseCertCallBack enterpriseCb,final  ApplyUserCertCallBack userCb) {
        netClient.fetchApplicationNo(keyName, certProfile, accessToken, appName, new NetResultCallBack() {
            @Override
            public void getSuccessResult(NetResultVo applyResult) {
                String applicationNo = applyResult.getApplicationNo();
                containerStore.saveApplicationNo(appName, 1, applicationNo);
                // The user callback is passed before the enterprise callback.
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
     * Obtains a PIN result for an apply and delivers it through callBack. If no PIN has been set
     * yet, one is set first. Otherwise the PIN is checked in the requested mode.
     */
    private void preparePin(AppInfo appInfo,String pinMode, String cert,final CheckPinResultCallBack callBack) {
        // A null appInfo is loaded from containerStore by appName. That lookup must return
        // non-null, because getIsPinSet is called on it next.
        if (appInfo == null) {
            appInfo = containerStore.getAppInfo(appName);
        }
        // No PIN set yet: set one first, otherwise check it in the requested mode
        if (appInfo.getIsPinSet() == 0) {
            // With no PIN set, there is nothing to check in these modes, so the mode names are
            // cleared. Any other value reaches checkAndSetPin unchanged.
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
                // pinMode is taken as the PIN value and checked synchronously. The callback runs
                // on the calling thread and receives the field context rather than one supplied by
                // pinManager.
                PinResultVo vo = pinManager.checkPinValue(pinMode, 0);
                callBack.checkPinResultCallBack(context,vo);
            }

        }
    }

}
