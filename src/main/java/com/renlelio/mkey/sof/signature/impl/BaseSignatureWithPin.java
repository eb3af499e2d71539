/*
 * Signs by handing the work to the SignService that init fetches from the ServiceLocator for the
 * given context. signDataByP7De passes the data and PIN to that service's signDataMode3 and
 * returns only the signature text. init must run before any signing, because it is the only place
 * that sets service.
 */
package com.renlelio.mkey.sof.signature.impl;

import android.content.Context;

import com.renlelio.mkey.sof.entity.SignResultVo;
import com.renlelio.mkey.sof.signature.SignatureWithPin;

import app.cert.SignService;
import app.core.service.locator.ServiceLocator;

/**
 * Signing over the SDK's signing service, which the manager points at the container. The
 * algorithm lives in the service, so the subclasses add nothing.
 */
public class BaseSignatureWithPin implements SignatureWithPin {
    protected Context context;
    protected SignService service;

    public void init(Context context) {
        this.context = context;
        this.service = ServiceLocator.forContext(context).getSignatureService();
    }

    @Override
    public SignatureWithPin setContext(Context context) {
        // Only the context is replaced here; service stays the instance that init fetched.
        this.context = context;
        return this;
    }

    @Override
    public String signDataByP7De(String data, String pin) {
        // A null result from the service becomes a null signature. Otherwise only the sign data is
        // returned, and the rest of the result is dropped.
        SignResultVo result = service.signDataMode3(data, pin);
        return result == null ? null : result.getSignData();
    }
}
