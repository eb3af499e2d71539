/*
 * Receives a PIN set result together with an Android Context.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;
import com.renlelio.mkey.sof.entity.PinResultVo;

public interface SetPinResultCallBack {
    void setPinResultCallBack(Context context, PinResultVo pinResultVo);
}
