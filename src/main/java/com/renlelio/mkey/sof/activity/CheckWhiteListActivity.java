/*
 * Lets the user send an SMS code to a phone number and then submit that code, relaying each step
 * to a static listener read at click time, so listeners assigned after the screen opened still
 * receive it. The send-code button is a CountdownButton built in code and appended to the phone
 * row; its click only reports the phone, and the countdown starts later when startCountDown is
 * called. The static edit_auth, countdownButton and current fields expose the latest screen's code
 * field, button and instance to outside callers, so onCreate must have run before startCountDown
 * or closeActivity has any effect.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.peltavio.rsigncloudapp.R;
import com.renlelio.mkey.sof.entity.WhiteListInfo;
import com.renlelio.mkey.sof.interfaces.CheckWhiteListCallBack;
import com.renlelio.mkey.sof.interfaces.VertificationCodeBack;
import com.renlelio.mkey.sof.interfaces.WhiteListPhoneCallBack;
import com.renlelio.mkey.sof.utils.CountdownButton;

/**
 * The SDK's screen that checks the phone against the white list with an SMS code: the send-code
 * button hands on the phone, the confirm button the code once it was sent.
 */
public class CheckWhiteListActivity extends Activity {
    /** Hears the result of the check. */
    public static CheckWhiteListCallBack checkWhiteListCallBack;
    /** Hears the phone the code goes to. */
    public static WhiteListPhoneCallBack whiteListPhoneCallBack;
    /** Hears the SMS code; set once the code is sent. */
    public static VertificationCodeBack vertificationCodeBack;
    /** The SMS code field. */
    public static EditText edit_auth;
    /**
     * Replaced on every onCreate, so startCountDown always drives the most recently created
     * screen's button.
     */
    private static CountdownButton countdownButton;
    private static CheckWhiteListActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        setContentView(R.layout.mkey_activity_check_white_list);
        EditText phone = findViewById(R.id.mkey_phone);
        edit_auth = findViewById(R.id.mkey_auth_code);
        countdownButton = new CountdownButton(this);
        ((LinearLayout) findViewById(R.id.mkey_phone_row)).addView(countdownButton,
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownButton.setOnClickListener(v -> {
            if (phone.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.mkey_phone_empty, Toast.LENGTH_SHORT).show();
            } else if (whiteListPhoneCallBack != null) {
                WhiteListInfo info = new WhiteListInfo();
                info.setPhone(phone.getText().toString());
                whiteListPhoneCallBack.whiteListPhoneCallBack(this, info);
            }
        });
        findViewById(R.id.mkey_white_list_ok).setOnClickListener(v -> {
            // Only the code is checked for emptiness; the phone is sent as it stands, even when
            // empty.
            if (edit_auth.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.mkey_auth_code_empty, Toast.LENGTH_SHORT).show();
            } else if (vertificationCodeBack != null) {
                WhiteListInfo info = new WhiteListInfo();
                info.setPhone(phone.getText().toString());
                info.setAuth(edit_auth.getText().toString());
                vertificationCodeBack.vertificationCodeBack(this, info);
            }
        });
        // Cancel closes without telling any listener.
        findViewById(R.id.mkey_white_list_cancel).setOnClickListener(v -> finish());
    }

    @Override
    protected void onDestroy() {
        // This guard keeps a newer screen's reference when an older instance is destroyed.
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
