/*
 * Wraps the inherited certificate manager so that, when a network is available, initialization
 * also checks the application with the server before reporting back. initialize runs the local
 * initCore first. It then chains two calls on the shared CertNetClient: verifyApplication, and
 * after its success queryAppState, whose key and application states go to handleInitState along
 * with the initCore result. Each server reply ends in a call to the caller's InitializeCallBack,
 * directly or through handleInitState's reply, and a SAR_OK reply first starts the log upload
 * service. The remaining overrides pass their arguments straight to the superclass.
 */
package app.cert.apply;

import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.utils.LogUtil2;
import com.renlelio.mkey.sof.utils.NetUtil;
import com.renlelio.mkey.sof.utils.log.LogTimeUploadService;

import app.core.service.locator.ServiceLocator;
import app.core.CertNetClient;
import app.auth.api.PlainCodec;
import app.auth.api.ContextCodec;
import app.session.api.Session;
import app.session.api.ExtendedSession;
import app.token.api.BasicTokenCodec;
import app.token.api.TokenVerifier;

public class AppStateHandler extends MKeyCertManager {

    /**
     * Obtained once from the ServiceLocator singleton in the constructor and used for both server
     * calls in initialize.
     */
    private CertNetClient applicationService;

    public AppStateHandler(Context context) {
        super(context);
        applicationService = ServiceLocator.getInstance().getCertNetClient();
    }

    /**
     * Called only after handleInitState reports SAR_OK, so each successful online initialization
     * issues another startService request for LogTimeUploadService on the same Context.
     */
    private void initDevice() {
        Intent service = new Intent(this.context, LogTimeUploadService.class);
        this.context.startService(service);
    }

    /**
     * Like the other one-line overrides in this class, returns the superclass result for the same
     * arguments without adding behaviour.
     */
    @Override
    public PlainCodec getSignOperator(String s, String s1, String s2) {
        return super.getSignOperator(s, s1, s2);
    }

    @Override
    public CertOperWithoutPin getCertOperNoPin(String s, String s1, String s2, int i, boolean z) {
        return super.getCertOperNoPin(s, s1, s2, i, z);
    }

    @Override
    public ResultVo getResult() {
        return super.getResult();
    }

    @Override
    public SignatureWithoutPin getSignatureNoPin(String s, String s1, String s2, String s3) {
        return super.getSignatureNoPin(s, s1, s2, s3);
    }

    @Override
    public void initialize(String businessUserName, String businessNo, String appName, InitializeCallBack callback) {
        // Offline, the server checks cannot run, so the whole initialization, including use of the
        // callback, is left to the superclass implementation.
        if (!NetUtil.isNetworkAvailable(this.context)) {
            super.initialize(businessUserName, businessNo, appName, callback);
            return;
        }

        // Set on the inherited fields before initCore runs, so anything reading them during or
        // after initCore sees this call's values.
        this.businessNo = businessNo;
        this.businessUserName = businessUserName;
        // Final so the anonymous callbacks below can capture it; it travels unchanged into both
        // handleInitState calls.
        final int result = super.initCore(businessUserName, businessNo, appName, callback);

        LogUtil2.log("----应用状态检测--->>>", "---->>>" + result);
        // -2 from initCore ends initialization here
        if (result == -2) {
            // Returns without contacting the server; on this path this method does not call the
            // callback itself.
            return;
        }

        // The reply arrives through the callback: a failure ends the chain with an error result, a
        // success moves on to queryAppState.
        applicationService.verifyApplication(businessNo, businessUserName, appName, new NetResultCallBack() {

            @Override
            public void getFailureResult(NetResultVo netResultVo) {
                // convert may yield null for a code it does not map; that case is reported as
                // SAR_NOT_INITIALIZE, so the caller always receives a non-null ResultVo.
                ResultVo resultVo = NetResultConstant.convert(netResultVo);
                if (null == resultVo) {
                    resultVo = new ResultVo();
                    resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getCode());
                    resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc());
                }
                callback.initializeCallBack(resultVo);
            }

            @Override
            public void getSuccessResult(NetResultVo netResultVo) {
                // Queries with the inherited mKeyId and this handler's appName field.
                applicationService.queryAppState(businessNo, mKeyId, AppStateHandler.this.appName, new NetResultCallBack() {

                    @Override
                    public void getFailureResult(NetResultVo netResultVo) {
                        // The to-be-effective code arrives on the failure path but still carries
                        // key and application states, so it is handled like a success instead of
                        // being converted to an error.
                        if (netResultVo.getResultCode().equals(NetResultConstant.NET_APP_TO_BE_EFFECTIVE.getCode())) {
                            // parseInt throws NumberFormatException if either state is null or not
                            // a decimal integer; nothing in this callback catches it.
                            int mkeyState = Integer.parseInt(netResultVo.getMkeyState());
                            int applicaState = Integer.parseInt(netResultVo.getApplicationState());
                            handleInitState(mkeyState, applicaState, result, new InitializeCallBack() {

                                @Override
                                public void initializeCallBack(ResultVo resultVo) {
                                    // Only a SAR_OK result starts the log upload service; every
                                    // result, OK or not, is then forwarded to the caller.
                                    if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                        initDevice();
                                    }
                                    callback.initializeCallBack(resultVo);
                                }
                            });
                        } else {
                            // Same null fallback to SAR_NOT_INITIALIZE as the verifyApplication
                            // failure path.
                            ResultVo resultVo = NetResultConstant.convert(netResultVo);
                            if (null == resultVo) {
                                resultVo = new ResultVo();
                                resultVo.setResultCode(ResultCodeConstant.SAR_NOT_INITIALIZE.getCode());
                                resultVo.setResultDesc(ResultCodeConstant.SAR_NOT_INITIALIZE.getDesc());
                            }
                            callback.initializeCallBack(resultVo);
                        }
                    }

                    @Override
                    public void getSuccessResult(NetResultVo netResultVo) {
                        // Same state parsing and handling as the to-be-effective branch of the
                        // failure path.
                        int mkeyState = Integer.parseInt(netResultVo.getMkeyState());
                        int applicaState = Integer.parseInt(netResultVo.getApplicationState());
                        handleInitState(mkeyState, applicaState, result, new InitializeCallBack() {

                            @Override
                            public void initializeCallBack(ResultVo resultVo) {
                                if (resultVo.getResultCode() == ResultCodeConstant.SAR_OK.getCode()) {
                                    initDevice();
                                }
                                callback.initializeCallBack(resultVo);
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public Session getSignatureCert(String s, String s1, String s2) {
        return super.getSignatureCert(s, s1, s2);
    }

    @Override
    public CertOperWithPin getCertOperWithPin(String s, String s1, String s2, int i, boolean z) {
        return super.getCertOperWithPin(s, s1, s2, i, z);
    }

    @Override
    public SignatureWithPin getSignatureWithPin(String s, String s1, String s2, String s3) {
        return super.getSignatureWithPin(s, s1, s2, s3);
    }

    @Override
    public String getVersion() {
        return super.getVersion();
    }

    @Override
    public ExtendedSession getKeyOperator(String s, String s1, String s2) {
        return super.getKeyOperator(s, s1, s2);
    }

    @Override
    public CertOperWithoutPin getContainerCertOper(String s, String s1, String s2, int i, boolean z) {
        return super.getContainerCertOper(s, s1, s2, i, z);
    }

    @Override
    public SignatureWithoutPin getSignatureOperator(String s, String s1, String s2, String s3) {
        return super.getSignatureOperator(s, s1, s2, s3);
    }

    /**
     * Exposes the inherited initialized flag; nothing in this class assigns it, so its value comes
     * from the superclass.
     */
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public ExtendedSession getContainerCertOper(String s, String s1, String s2) {
        return super.getContainerCertOper(s, s1, s2);
    }

    @Override
    public BasicTokenCodec getSymmetricOperator(String s, String s1, String s2, String s3) {
        return super.getSymmetricOperator(s, s1, s2, s3);
    }

    @Override
    public PlainCodec getEncryptCertOper(String s, String s1, String s2) {
        return super.getEncryptCertOper(s, s1, s2);
    }

    @Override
    public BasicTokenCodec getSymmetricCipher(String s, String s1, String s2, String s3) {
        return super.getSymmetricCipher(s, s1, s2, s3);
    }

    @Override
    public ContextCodec getHashOperator(String s, String s1, String s2) {
        return super.getHashOperator(s, s1, s2);
    }

    @Override
    public TokenVerifier getBlockCipher(String s, String s1, String s2, String s3) {
        return super.getBlockCipher(s, s1, s2, s3);
    }

    @Override
    public void finalize() {
        super.finalize();
    }

}
