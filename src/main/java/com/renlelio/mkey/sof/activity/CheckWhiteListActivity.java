package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.utils.CountdownButton;

/**
 * The SDK's screen that checks the phone against the white list with an SMS code.
 */
public class CheckWhiteListActivity extends Activity {
    /** Hears the result of the check. */
    public static CheckWhiteListCallBack checkWhiteListCallBack;
    /** The SMS code field. */
    public static EditText edit_auth;
    private static CountdownButton countdownButton;
    private static CheckWhiteListActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        edit_auth = new EditText(this);
        countdownButton = new CountdownButton(this);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Starts the countdown of the send-code button. */
    public static void startCountDown() {
        if (countdownButton != null) {
            countdownButton.startCountdown();
        }
    }

    /** Closes the screen if it is open. */
    public static void closeActivity() {
        if (current != null) {
            current.finish();
        }
    }
}
