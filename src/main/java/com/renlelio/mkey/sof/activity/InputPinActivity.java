package com.renlelio.mkey.sof.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's screen that asks for the PIN; the SDK closes it once the PIN is handled.
 */
public class InputPinActivity extends Activity {
    private static InputPinActivity current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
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
