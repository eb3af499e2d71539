/*
 * Receives a whitelist phone entry as WhiteListInfo with an Android Context.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;
import com.renlelio.mkey.sof.entity.WhiteListInfo;

public interface WhiteListPhoneCallBack {
    void whiteListPhoneCallBack(Context context, WhiteListInfo whiteListInfo);
}
