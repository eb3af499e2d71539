/*
 * Wraps an AppStateHandler and forwards every call to it. setContext must come first: it builds
 * the handler on the first call, and any other method called before that hits a null manager and
 * throws NullPointerException. Later context changes reuse the same handler, so its state,
 * including the stored result, carries over.
 */
package com.renlelio.mkey.sof.mkey.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;

import app.auth.api.ContextCodec;
import app.cert.apply.AppStateHandler;
import app.core.service.locator.ServiceLocator;
import app.token.api.TokenVerifier;

/**
 * The soft key over the SDK's manager, which is created with the first context.
 */
public class MKeyWithPinImpl implements MKeyWithPin {
    private Context context;
    private AppStateHandler manager;

    @Override
    public MKeyWithPin setContext(Context context) {
        this.context = context;
        if (manager == null) {
            // ServiceLocator.forContext is called before the handler is built and only on this
            // first call; its return value is not kept.
            ServiceLocator.forContext(context);
            manager = new AppStateHandler(context);
        } else {
            manager.setContext(context);
        }
        return this;
    }

    @Override
    public void initialize(String businessUserName, String businessNo, String appToken) {
        // If the current context implements InitializeCallBack, it receives the result; otherwise
        // a lambda that ignores its argument is passed, so the result is dropped rather than the
        // handler getting a null callback.
        manager.initialize(businessUserName, businessNo, appToken, context instanceof InitializeCallBack
                ? (InitializeCallBack) context : result -> { });
    }

    @Override
    public CertOperWithPin getCertOperInstance(String certApplyNo, String userCn, String algorithm, int keyLength,
                                               boolean doubleCert) {
        return manager.getCertOperWithPin(certApplyNo, userCn, algorithm, keyLength, doubleCert);
    }

    @Override
    public SignatureWithPin getSignatureInstance(String certApplyNo, String userCn, String algorithm, String signAlg) {
        return manager.getSignatureWithPin(certApplyNo, userCn, algorithm, signAlg);
    }

    @Override
    public TokenVerifier getSymmetricInstance(String certApplyNo, String userCn, String algorithm, String symAlg) {
        return manager.getBlockCipher(certApplyNo, userCn, algorithm, symAlg);
    }

    @Override
    public ContextCodec getAsymmetricInstance(String certApplyNo, String userCn, String algorithm) {
        // Returns whatever the handler's getHashOperator gives, typed as ContextCodec.
        return manager.getHashOperator(certApplyNo, userCn, algorithm);
    }

    @Override
    public boolean deleteKey() {
        return manager.deleteKey();
    }

    @Override
    public boolean modifyPIN(String oldPin, String newPin) {
        return manager.changePin(oldPin, newPin);
    }

    @Override
    public ResultVo getLastError() {
        return manager.getResult();
    }
}
