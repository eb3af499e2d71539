/*
 * Receives the result of a user certificate request in one call.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface ApplyUserCertCallBack {
    void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo);
}
