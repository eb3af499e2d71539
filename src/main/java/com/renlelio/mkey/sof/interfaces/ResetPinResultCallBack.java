/*
 * Receives a PIN reset result together with an Android Context.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;
import com.renlelio.mkey.sof.entity.PinResultVo;

public interface ResetPinResultCallBack {
    void callBackResetPin(Context context, PinResultVo pinResultVo);
}
