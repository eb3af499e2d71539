/*
 * Entry points for collecting user input on SDK screens; each method returns at once and the
 * answer comes back later through the callback it is given.
 */
package app.store;

import android.content.Context;

import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/**
 * Asks the user for a PIN, a new PIN, a phone number or an SMS code on the SDK's screens.
 */
public interface KeyManager {
    void showCheckPin(Context context, CheckPinResultCallBack callBack);

    void showResetPin(Context context, ResetPinResultCallBack callBack);

    void showSetPin(Context context, SetPinResultCallBack callBack);

    void getPhone(Context context, WhiteListPhoneCallBack callBack);

    /**
     * In DefaultKeyManager this opens nothing and only registers the code callback.
     */
    void getAuthCode(Context context, VertificationCodeBack callBack);
}
