/*
 * Receives a platform answer through one of two methods, for success or failure.
 */
package com.renlelio.mkey.sof.interfaces;

import com.renlelio.mkey.sof.entity.NetResultVo;

public interface NetResultCallBack {
    void getSuccessResult(NetResultVo netResultVo);

    void getFailureResult(NetResultVo netResultVo);
}
