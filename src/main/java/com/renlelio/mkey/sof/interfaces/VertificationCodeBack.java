/*
 * Receives a WhiteListInfo phone and auth pair with an Android Context.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;
import com.renlelio.mkey.sof.entity.WhiteListInfo;

public interface VertificationCodeBack {
    void vertificationCodeBack(Context context, WhiteListInfo whiteListInfo);
}
