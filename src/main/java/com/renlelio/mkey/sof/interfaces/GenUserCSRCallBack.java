/*
 * Receives the CSR result, with its application number, for a user.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.GenCSRResultVo;

public interface GenUserCSRCallBack {
    void genUserCSRCallBack(GenCSRResultVo genCSRResultVo);
}
