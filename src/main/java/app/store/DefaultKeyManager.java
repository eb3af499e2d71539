/*
 * Hands each callback to its screen through a static field on that screen, then starts the screen.
 * The result arrives later on the callback, not as a return value. Because the fields are static,
 * a new request replaces any callback still waiting from an earlier one.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.activity.ChangePinActivity;
import com.renlelio.mkey.sof.activity.CheckWhiteListActivity;
import com.renlelio.mkey.sof.activity.InputPinActivity;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;

/**
 * Opens the SDK's screens; each hands what the user entered to the callback waiting for it, which
 * the screen holds in a static field while it is open.
 */
public class DefaultKeyManager implements KeyManager {

    @Override
    public void showCheckPin(Context context, CheckPinResultCallBack callBack) {
        // One InputPinActivity serves both checking and setting a PIN; this sets the check
        // callback and clears the set callback, so only one is pending.
        InputPinActivity.checkPinResultCallBack = callBack;
        InputPinActivity.setPinResultCallBack = null;
        start(context, InputPinActivity.class);
    }

    @Override
    public void showResetPin(Context context, ResetPinResultCallBack callBack) {
        ChangePinActivity.resetPinResultCallBack = callBack;
        start(context, ChangePinActivity.class);
    }

    @Override
    public void showSetPin(Context context, SetPinResultCallBack callBack) {
        InputPinActivity.setPinResultCallBack = callBack;
        InputPinActivity.checkPinResultCallBack = null;
        start(context, InputPinActivity.class);
    }

    @Override
    public void getPhone(Context context, WhiteListPhoneCallBack callBack) {
        CheckWhiteListActivity.whiteListPhoneCallBack = callBack;
        // Clears any SMS code callback left from an earlier round, so getAuthCode must be called
        // again for this one.
        CheckWhiteListActivity.vertificationCodeBack = null;
        start(context, CheckWhiteListActivity.class);
    }

    /** The white-list screen is already open for the phone; it now hands on the SMS code. */
    @Override
    public void getAuthCode(Context context, VertificationCodeBack callBack) {
        // Starts no screen and ignores context.
        CheckWhiteListActivity.vertificationCodeBack = callBack;
    }

    private static void start(Context context, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
