// Stand-in for the RP verification SDK's entry point: starts the native verify flow of RPVerifyManager.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.security.rp.component.scanface.manager.RPVerifyManager;

public class RPSDK {

    public enum RPSDKEnv {
        RPSDKEnv_ONLINE, RPSDKEnv_PRE, RPSDKEnv_DAILY
    }

    public enum AUDIT {
        AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static RPSDKEnv curEnv = RPSDKEnv.RPSDKEnv_ONLINE;
    private static Context context;
    private static String errorCode;
    private static RPCompletedListener completedListener;

    public static void initialize(Context context) {
        RPSDK.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Runs the verification of a token; the listener hears the one result on the main thread.
     */
    public static void start(String verifyToken, Context context, final RPCompletedListener listener) {
        errorCode = null;
        setRPCompletedListener(listener);
        final Handler main = new Handler(Looper.getMainLooper());
        RPVerifyManager.startVerify(context, verifyToken, null, (audit, code) -> main.post(() -> {
            if (getRPCompletedListener() == listener) {
                setRPCompletedListener(null);
            }
            listener.onAuditResult(audit, code);
        }));
    }

    public static String getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(String errorCode) {
        RPSDK.errorCode = errorCode;
    }

    public static RPCompletedListener getRPCompletedListener() {
        return completedListener;
    }

    public static void setRPCompletedListener(RPCompletedListener listener) {
        completedListener = listener;
    }
}
