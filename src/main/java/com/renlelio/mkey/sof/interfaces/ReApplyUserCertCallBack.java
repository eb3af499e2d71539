/*
 * Receives the ApplyCertResultVo of a repeated user certificate request.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface ReApplyUserCertCallBack {
    void reApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo);
}
