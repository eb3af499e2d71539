/*
 * Callers set the context first, then initialize, then ask for per-container operators keyed by
 * application number, user name and algorithm. deleteKey and modifyPIN return only true or false,
 * while getLastError returns the stored result as a ResultVo.
 */
package com.renlelio.mkey.sof.mkey;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.signature.SignatureWithPin;

import app.auth.api.ContextCodec;
import app.token.api.TokenVerifier;

/**
 * The soft key: initialization, the operators of a container, PIN change, key deletion and the
 * result of the last operation. Results of asynchronous calls go to the callbacks the context
 * implements.
 */
public interface MKeyWithPin {
    /**
     * The implementation returns itself, so calls chain, as in setContext(ctx).initialize(name,
     * no, token).
     */
    MKeyWithPin setContext(Context context);

    void initialize(String businessUserName, String businessNo, String appToken);

    CertOperWithPin getCertOperInstance(String certApplyNo, String userCn, String algorithm, int keyLength,
                                        boolean doubleCert);

    SignatureWithPin getSignatureInstance(String certApplyNo, String userCn, String algorithm, String signAlg);

    TokenVerifier getSymmetricInstance(String certApplyNo, String userCn, String algorithm, String symAlg);

    ContextCodec getAsymmetricInstance(String certApplyNo, String userCn, String algorithm);

    boolean deleteKey();

    boolean modifyPIN(String oldPin, String newPin);

    ResultVo getLastError();
}
