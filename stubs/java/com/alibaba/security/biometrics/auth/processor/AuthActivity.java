// Stand-in for the face SDK's base screen: takes the AuthContext the processor hands over and reports an ending result once.
package com.alibaba.security.biometrics.auth.processor;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext;
import com.alibaba.security.biometrics.face.auth.result.LivenessResult;

public class AuthActivity extends Activity {
    private static AuthContext handedOver;
    protected AuthContext authContext;
    private boolean resultSent;

    static void handOver(AuthContext context) {
        handedOver = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authContext = handedOver;
    }

    /** The parameters the processor passed as the intent's extras. */
    protected Bundle getAuthParamsBundle() {
        Bundle extras = getIntent().getExtras();
        return extras != null ? extras : authContext.getAuthParams();
    }

    protected void handleError(int code) {
        notifyResult(code);
    }

    /** Hands the ending code to the AuthContext's callback as a failed result, once, and closes the screen. */
    protected void notifyResult(int code) {
        if (!resultSent) {
            resultSent = true;
            if (authContext != null && authContext.getAuthCallback() != null) {
                LivenessResult result = new LivenessResult();
                result.setR(code);
                Bundle data = new Bundle();
                data.putSerializable("K_RESULT_DATA", result);
                authContext.getAuthCallback().onError(authContext, code, data);
            }
        }
        if (!isFinishing()) {
            finish();
        }
    }
}
