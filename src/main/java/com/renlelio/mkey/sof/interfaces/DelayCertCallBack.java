/*
 * Receives the ApplyCertResultVo produced by a certificate delay call.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;

public interface DelayCertCallBack {
    void delayCertCallBack(ApplyCertResultVo applyCertResultVo);
}
