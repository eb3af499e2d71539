/*
 * Receives the ApplyCertResultVo of a certificate update call.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface UpdateCertCallBack {
    void updateCertCallBack(ApplyCertResultVo applyCertResultVo);
}
