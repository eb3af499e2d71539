/*
 * Collects the old PIN and a new PIN typed twice, checks only that both are filled in and that the
 * two new entries match, and hands the pair to the listener captured when the screen was created.
 * Cancel and the back key both close the screen and report a user cancel to that listener. The
 * static current field lets closeActivity finish whichever instance is showing, so the listener
 * can close the screen after a successful change.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.peltavio.rsigncloudapp.R;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ResetPinResultCallBack;

/**
 * The SDK's screen that changes the PIN: the old PIN and the new one, typed twice. The SDK keeps
 * it open after a wrong old PIN and closes it once the PIN is changed.
 */
public class ChangePinActivity extends Activity {
    /** Hears the old and the new PIN. */
    public static ResetPinResultCallBack resetPinResultCallBack;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this instance, so an
     * older screen being destroyed never wipes a newer one's reference.
     */
    private static ChangePinActivity current;

    private ResetPinResultCallBack callBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        // Copied once here, so reassigning the static field later does not redirect this screen's
        // result.
        callBack = resetPinResultCallBack;
        setContentView(R.layout.mkey_activity_change_pin);
        EditText oldPin = findViewById(R.id.mkey_old_pin);
        EditText newPin = findViewById(R.id.mkey_new_pin);
        EditText newPinConfirm = findViewById(R.id.mkey_new_pin_confirm);
        findViewById(R.id.mkey_change_pin_ok).setOnClickListener(v -> {
            String old = oldPin.getText().toString();
            String changed = newPin.getText().toString();
            if (old.isEmpty() || changed.isEmpty()) {
                Toast.makeText(this, R.string.mkey_pin_empty, Toast.LENGTH_SHORT).show();
            } else if (!changed.equals(newPinConfirm.getText().toString())) {
                Toast.makeText(this, R.string.mkey_pin_mismatch, Toast.LENGTH_SHORT).show();
            } else if (callBack != null) {
                PinResultVo result = result(ResultCodeConstant.SAR_OK);
                result.setOldPin(old);
                result.setNewPin(changed);
                // The screen stays open here; closing it is left to the listener.
                callBack.callBackResetPin(this, result);
            } else {
                finish();
            }
        });
        findViewById(R.id.mkey_change_pin_cancel).setOnClickListener(v -> onBackPressed());
    }

    private static PinResultVo result(ResultCodeConstant code) {
        PinResultVo result = new PinResultVo();
        result.setResultCode(code.getCode());
        result.setResultDesc(code.getDesc());
        return result;
    }

    @Override
    public void onBackPressed() {
        // Closes first, then reports 0x0B000008 with no PINs set.
        finish();
        if (callBack != null) {
            callBack.callBackResetPin(this, result(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE));
        }
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    /** Closes the screen if it is open. */
    public static void closeActivity() {
        if (current != null) {
            current.finish();
        }
    }
}
