/*
 * Declares a container's certificate operations; the three void ones report asynchronously, while
 * the String ones return their value directly.
 */
package com.renlelio.mkey.sof.certoper;

import android.content.Context;

import com.renlelio.mkey.sof.entity.User;

/**
 * Certificate operations of one container; each result goes to the callback the context implements.
 */
public interface CertOperWithPin {
    /**
     * Returns the same object so calls can be chained after swapping the callback target.
     */
    CertOperWithPin setContext(Context context);

    void applyUserCert(User user, String pin, int validity, String unit);

    void reApplyUserCert(User user, String pin, String serialNumber, String certApplyInfo);

    void delayCert(int validity, String unit);

    String getCertInfo(int userInfoType);

    String exportUserCert();

    String exportExChangeUserCert();
}
