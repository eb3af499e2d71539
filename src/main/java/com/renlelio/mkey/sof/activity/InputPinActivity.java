/*
 * Serves two modes chosen once in onCreate: if a set-PIN listener is present the screen asks for a
 * new PIN twice, otherwise it asks for the existing PIN. Both listeners are copied from the static
 * fields at creation, and every result is a PinResultVo built by result with a code and the
 * entered PIN. In check mode a confirmed PIN is sent with the screen left open and the field
 * cleared, so the listener can reject it and let the user retry or call closeActivity; in set mode
 * the screen finishes before reporting.
 */
package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.peltavio.rsigncloudapp.R;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

/**
 * The SDK's screen that asks for the PIN (checkPinResultCallBack waiting) or for a new one, typed
 * twice (setPinResultCallBack waiting). The PIN check keeps it open after a wrong PIN and closes
 * it once the PIN is handled; a new PIN closes it at once.
 */
public class InputPinActivity extends Activity {
    /** Hears the PIN entered; "" asks to change the PIN, "1" cancels. */
    public static CheckPinResultCallBack checkPinResultCallBack;
    /** Hears the new PIN. */
    public static SetPinResultCallBack setPinResultCallBack;
    private static InputPinActivity current;

    private EditText pin;
    private EditText pinConfirm;
    private CheckPinResultCallBack checkCallBack;
    private SetPinResultCallBack setCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        checkCallBack = checkPinResultCallBack;
        setCallBack = setPinResultCallBack;
        setContentView(R.layout.mkey_activity_input_pin);
        pin = findViewById(R.id.mkey_pin);
        pinConfirm = findViewById(R.id.mkey_pin_confirm);
        // Set mode wins when both listeners are present; it shows the confirm field and hides the
        // forget-PIN link.
        if (setCallBack != null) {
            ((TextView) findViewById(R.id.mkey_pin_title)).setText(R.string.mkey_set_pin_title);
            pinConfirm.setVisibility(View.VISIBLE);
            findViewById(R.id.mkey_forget_pin).setVisibility(View.GONE);
        }
        findViewById(R.id.mkey_pin_ok).setOnClickListener(v -> confirm());
        findViewById(R.id.mkey_pin_cancel).setOnClickListener(v -> cancel());
        findViewById(R.id.mkey_forget_pin).setOnClickListener(v -> {
            if (checkCallBack != null) {
                checkCallBack.checkPinResultCallBack(this, result(ResultCodeConstant.SAR_OK, ""));
            }
        });
    }

    private void confirm() {
        String entered = pin.getText().toString();
        // An empty PIN is refused in both modes before any listener is called.
        if (entered.isEmpty()) {
            Toast.makeText(this, R.string.mkey_pin_empty, Toast.LENGTH_SHORT).show();
        } else if (setCallBack != null) {
            if (!entered.equals(pinConfirm.getText().toString())) {
                Toast.makeText(this, R.string.mkey_pin_mismatch, Toast.LENGTH_SHORT).show();
                return;
            }
            // Finishing before the call means the listener runs while the screen is already
            // closing.
            finish();
            setCallBack.setPinResultCallBack(this, result(ResultCodeConstant.SAR_OK, entered));
        } else if (checkCallBack != null) {
            // Cleared so a retry after a wrong PIN starts from an empty field.
            pin.setText("");
            checkCallBack.checkPinResultCallBack(this, result(ResultCodeConstant.SAR_OK, entered));
        } else {
            // With no listener at all the PIN is dropped and the screen closes.
            finish();
        }
    }

    private void cancel() {
        // Set mode reports a null PIN with code 0x0B000008; check mode reports "1" with the same
        // code.
        finish();
        if (setCallBack != null) {
            setCallBack.setPinResultCallBack(this, result(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE, null));
        } else if (checkCallBack != null) {
            checkCallBack.checkPinResultCallBack(this, result(ResultCodeConstant.SAR_USER_CANCEL_OPERATION_RESULTCODE, "1"));
        }
    }

    private static PinResultVo result(ResultCodeConstant code, String pin) {
        PinResultVo result = new PinResultVo();
        result.setResultCode(code.getCode());
        result.setResultDesc(code.getDesc());
        result.setSetPin(pin);
        return result;
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same path as the cancel button.
        cancel();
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
