/*
 * Adds a server-side threshold signing step after the local signing operations inherited from
 * SignerImpl. Each signing method first runs the superclass version. If that gives SAR_OK and a
 * network is available, it sends the local signature value to CertNetClient.thresholdSign through
 * signInBackground and returns that outcome instead. Offline, it records a success in OperationLog
 * and returns the local result. Failed local results pass through unchanged, and the verification
 * methods delegate straight to the superclass.
 */
package app.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.interfaces.SignDataCallBack;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import sdk.mkey.core.impl.service.container.ServiceContainer;
import app.core.service.locator.ServiceLocator;
import app.core.CertNetClient;
import app.store.ContainerStore;

public class SignatureHandler extends SignerImpl {

    /**
     * Taken from the ServiceLocator container in the constructor; used only for the thresholdSign
     * request.
     */
    private CertNetClient appService;
    /**
     * Read by the inherited containerName to get the business and application numbers sent with
     * each threshold request.
     */
    private ContainerStore appInfoStore;

    public SignatureHandler(Context context) {
        super(context);
        ServiceContainer container = ServiceLocator.getInstance();
        appService = container.getCertNetClient();
        appInfoStore = container.getContainerStore();
    }

    /**
     * Blocks the calling thread: the request runs on a new thread that this method joins before
     * returning, and the join makes every field that thread wrote on result visible here. On
     * server success the result carries the given signature value and cert with SAR_OK; any other
     * server code, or an interrupted wait, gives SAR_SIGNATURE_FAILED.
     */
    private SignResultVo signInBackground(final String cert, final String signData) {
        final SignResultVo result = new SignResultVo();

        // Read on the caller's thread, before the request thread starts.
        final AppInfo appInfo = appInfoStore.getAppInfo(containerName);
        final String businessNo = appInfo.getBusinessNo();
        LogUtil2.log("--------busiNo--------->>", "结果" + businessNo);
        final String applicationNo = appInfo.getApplicationNo();
        LogUtil2.log("--------applicationNo--------->>", "结果" + applicationNo);
        LogUtil2.log("---appInfo---->>", appInfo + "....");
        Thread reqThread = new Thread(new Runnable() {

            @Override
            public void run() {
                final NetResultVo netResultVo = appService.thresholdSign(businessNo, applicationNo, deviceId, signData, appName);
                // Only NET_SUCCESS counts as success; every other server code becomes
                // SAR_SIGNATURE_FAILED with no signature value.
                if (netResultVo.getResultCode().equals(NetResultConstant.NET_SUCCESS.getCode())) {
                    result.setResultCode(ResultCodeConstant.SAR_OK.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_OK.getDesc());
                    // The returned signature value is the local one passed in; nothing is read
                    // from netResultVo except its code.
                    result.setSignData(signData);
                    result.setCert(cert);
                    // A cachedPin equal to RESET_AFTER_SIGN asks for reset() once a threshold
                    // signature succeeds; it runs here on the request thread.
                    if (cachedPin.equals(ParamConstant.RESET_AFTER_SIGN)) {
                        reset();
                    }
                    // Every OperationLog call in this class logs status 1 for success and 2 for
                    // failure.
                    OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(ResultCodeConstant.SAR_OK.getCode()), ResultCodeConstant.SAR_OK.getDesc());
                    LogUtil2.log("---netResultVo.getResultCode()---->>", netResultVo.getResultCode() + "....");
                } else {
                    result.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getCode());
                    result.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getDesc());
                    result.setSignData(null);
                    OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(ResultCodeConstant.SAR_SIGNATURE_FAILED.getCode()), ResultCodeConstant.SAR_SIGNATURE_FAILED.getDesc());
                }
            }
        });
        reqThread.start();

        try {
            LogUtil2.log("---门限签名---->>>", "---门限生成部分签名值线程---->>等待");
            // If the wait is interrupted, the catch below marks the result as failed and logs
            // status 2.
            reqThread.join();
        } catch (Exception e) {
            e.printStackTrace();
            result.setResultCode(ResultCodeConstant.SAR_SIGNATURE_FAILED.getCode());
            result.setResultDesc(ResultCodeConstant.SAR_SIGNATURE_FAILED.getDesc());

            OperationLog.record(containerName, deviceId, appName, logCode, 2, Integer.toString(ResultCodeConstant.SAR_SIGNATURE_FAILED.getCode()), ResultCodeConstant.SAR_SIGNATURE_FAILED.getDesc());
        }
        return result;
    }

    @Override
    public SignResultVo signDataWithPin(String pin, String data) {
        // Local signing comes first; only a SAR_OK result leads to the network step.
        SignResultVo vo = super.signDataWithPin(pin, data);
        if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            if (!NetUtil.isNetworkAvailable(this.context)) {
                int resultCode = vo.getResultCode();
                String resultDesc = vo.getResultDesc();
                // The result code is logged in base 16, so a code of 26 would appear as "1a"; the
                // local signature is then the final answer.
                OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                return vo;
            }
            String signData = vo.getSignData();
            String cert = vo.getCert();
            // Replaces the local result, so on server failure the caller gets SAR_SIGNATURE_FAILED
            // rather than the local signature.
            vo = signInBackground(cert, signData);
        }
        return vo;
    }

    @Override
    public void signDataAsync(final String data, final SignDataCallBack callback) {
        // The wrapper callback post-processes the superclass result before passing it on, and
        // signInBackground blocks whatever thread this callback runs on until the server replies.
        super.signDataAsync(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo firstSignResultVo) {
                SignResultVo result = firstSignResultVo;
                if (firstSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = firstSignResultVo.getResultCode();
                    String resultDesc = firstSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        String signData = firstSignResultVo.getSignData();
                        String cert = firstSignResultVo.getCert();
                        LogUtil2.log("-------签名结果----------->>", "签名值");
                        result = signInBackground(cert, signData);
                    }
                }
                // Called for every outcome; superclass failures reach the caller unchanged.
                callback.signDataCallBack(result);
            }
        });
    }

    /**
     * Verification needs no server step, so it and the other verify methods are inherited as is.
     */
    @Override
    public boolean verifyP7Signature(String signData) {
        return super.verifyP7Signature(signData);
    }

    @Override
    public boolean verifySignature(String signData, String plainData, String cert) {
        return super.verifySignature(signData, plainData, cert);
    }

    /**
     * Same flow as signDataWithPin, over the superclass mode-2 signature.
     */
    @Override
    public SignResultVo signDataMode2(String pin, String data) {
        SignResultVo vo = super.signDataMode2(pin, data);
        if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            if (!NetUtil.isNetworkAvailable(this.context)) {
                int resultCode = vo.getResultCode();
                String resultDesc = vo.getResultDesc();
                OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                return vo;
            }
            String signData = vo.getSignData();
            String cert = vo.getCert();
            vo = signInBackground(cert, signData);
        }
        return vo;
    }

    @Override
    public void signDataAsyncMode2(final String data, final SignDataCallBack callback) {
        // Same post-processing as signDataAsync, over the superclass mode-2 result.
        super.signDataAsyncMode2(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo firstSignResultVo) {
                SignResultVo result = firstSignResultVo;
                if (firstSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = firstSignResultVo.getResultCode();
                    String resultDesc = firstSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        String signData = firstSignResultVo.getSignData();
                        String cert = firstSignResultVo.getCert();
                        result = signInBackground(cert, signData);
                    }
                }
                callback.signDataCallBack(result);
            }
        });
    }

    @Override
    public SignResultVo signDataMode3(String data, String signData) {
        // The signature value from this local result, not the signData argument, is what gets sent
        // to the server.
        SignResultVo vo = super.signDataMode3(data, signData);
        if (vo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
            if (!NetUtil.isNetworkAvailable(this.context)) {
                int resultCode = vo.getResultCode();
                String resultDesc = vo.getResultDesc();
                OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                return vo;
            }
            String signData2 = vo.getSignData();
            String cert = vo.getCert();
            vo = signInBackground(cert, signData2);
        }
        return vo;
    }

    @Override
    public void signDataAsyncMode3(final String data, final SignDataCallBack callback) {
        // Same post-processing as signDataAsync, over the superclass mode-3 result.
        super.signDataAsyncMode3(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo secondSignResultVo) {
                SignResultVo result = secondSignResultVo;
                if (secondSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = secondSignResultVo.getResultCode();
                    String resultDesc = secondSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        final String signData = secondSignResultVo.getSignData();
                        final String cert = secondSignResultVo.getCert();
                        result = signInBackground(cert, signData);
                    }
                }
                callback.signDataCallBack(result);
            }
        });
    }

    /**
     * Post-processes the superclass signDataCached result exactly as the signDataCached override
     * below does.
     */
    public void signDataCachedMode1(final String data, final SignDataCallBack callback) {
        super.signDataCached(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo secondSignResultVo) {
                SignResultVo result = secondSignResultVo;
                if (secondSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = secondSignResultVo.getResultCode();
                    String resultDesc = secondSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        // Offline, reset() for RESET_AFTER_SIGN happens here, because
                        // signInBackground, which otherwise performs it, is not called.
                        if (cachedPin.equals(ParamConstant.RESET_AFTER_SIGN)) {
                            reset();
                        }
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        String signData = secondSignResultVo.getSignData();
                        String cert = secondSignResultVo.getCert();
                        result = signInBackground(cert, signData);
                    }
                }
                callback.signDataCallBack(result);
            }
        });
    }

    @Override
    public boolean verifyP7WithData(String signData, String plainData) {
        return super.verifyP7WithData(signData, plainData);
    }

    @Override
    public void signDataCachedMode2(final String data, final SignDataCallBack callback) {
        // Same cached-signing post-processing as signDataCached, over the superclass mode-2 cached
        // result.
        super.signDataCachedMode2(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo firstSignResultVo) {
                SignResultVo result = firstSignResultVo;
                if (firstSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = firstSignResultVo.getResultCode();
                    String resultDesc = firstSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        if (cachedPin.equals(ParamConstant.RESET_AFTER_SIGN)) {
                            reset();
                        }
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        String signData = firstSignResultVo.getSignData();
                        String cert = firstSignResultVo.getCert();
                        result = signInBackground(cert, signData);
                    }
                }
                callback.signDataCallBack(result);
            }
        });
    }

    @Override
    public void signDataCached(final String data, final SignDataCallBack callback) {
        // Offline success resets per cachedPin and logs; online success goes through
        // signInBackground, which handles the reset itself.
        super.signDataCached(data, new SignDataCallBack() {

            @Override
            public void signDataCallBack(SignResultVo firstSignResultVo) {
                SignResultVo result = firstSignResultVo;
                if (firstSignResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                    int resultCode = firstSignResultVo.getResultCode();
                    String resultDesc = firstSignResultVo.getResultDesc();
                    if (!NetUtil.isNetworkAvailable(context)) {
                        if (cachedPin.equals(ParamConstant.RESET_AFTER_SIGN)) {
                            reset();
                        }
                        OperationLog.record(containerName, deviceId, appName, logCode, 1, Integer.toString(resultCode, 16), resultDesc);
                    } else {
                        String signData = firstSignResultVo.getSignData();
                        String cert = firstSignResultVo.getCert();
                        result = signInBackground(cert, signData);
                    }
                }
                callback.signDataCallBack(result);
            }
        });
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
