/*
 * Forwards every operation to the CertApplyService that init fetches from ServiceLocator for the
 * given context. The three asynchronous calls pass the current context as their callback when it
 * implements the matching callback interface, and otherwise a lambda that discards the result.
 * init must run before any operation, since service starts out null.
 */
package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;

import app.cert.CertApplyService;
import app.core.service.locator.ServiceLocator;

/**
 * Certificate operations over the SDK's certificate service, which the manager points at the
 * container. The algorithm lives in the service, so the subclasses add nothing.
 */
public class BaseCertOperWithPin implements CertOperWithPin {
    protected Context context;
    protected CertApplyService service;

    public void init(Context context) {
        this.context = context;
        // Bound once here; setContext later only changes where results go, not which service is
        // used.
        this.service = ServiceLocator.forContext(context).getSessionStore();
    }

    @Override
    public CertOperWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    @Override
    public void applyUserCert(User user, String pin, int validity, String unit) {
        // A context that is not an ApplyUserCertCallBack gets no result at all; the same rule
        // holds for the reapply and delay calls below.
        service.applyUserCert(user, pin, validity, unit, context instanceof ApplyUserCertCallBack
                ? (ApplyUserCertCallBack) context : result -> { });
    }

    @Override
    public void reApplyUserCert(User user, String pin, String serialNumber, String certApplyInfo) {
        service.reapplyUserCert(user, pin, serialNumber, certApplyInfo, context instanceof ReApplyUserCertCallBack
                ? (ReApplyUserCertCallBack) context : result -> { });
    }

    @Override
    public void delayCert(int validity, String unit) {
        service.delayCertApply(validity, unit, context instanceof DelayCertCallBack
                ? (DelayCertCallBack) context : result -> { });
    }

    @Override
    public String getCertInfo(int userInfoType) {
        return service.getCertInfoField(userInfoType);
    }

    @Override
    public String exportUserCert() {
        // Returns whatever the service's getCertStatus gives, unchanged.
        return service.getCertStatus();
    }

    @Override
    public String exportExChangeUserCert() {
        return service.getCertificate();
    }
}
