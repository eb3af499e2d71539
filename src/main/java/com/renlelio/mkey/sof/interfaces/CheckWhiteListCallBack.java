/*
 * Receives the plain result code and description of a whitelist check.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.ResultVo;

public interface CheckWhiteListCallBack {
    void checkWhiteListCallBack(ResultVo resultVo);
}
