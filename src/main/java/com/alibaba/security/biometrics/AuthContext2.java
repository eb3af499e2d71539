/*
 * Wraps AuthContext with a callback interface whose methods receive this wrapper instead of the
 * inner context. process builds an AuthCallback adapter that forwards each event to the user
 * callback, skipping the call when that callback is null. It then runs the inner context's
 * face-typed process.
 */
package com.alibaba.security.biometrics;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.security.biometrics.AuthContext.AuthCallback;
import com.alibaba.security.biometrics.AuthContext.AuthType;

public class AuthContext2 {

    public static String KEY_RESULT_DATA = "K_RESULT_DATA";
    /**
     * Holds the same text that AuthContext.getVersion returns, so the two must be changed
     * together.
     */
    public static String VERSION = "2.2.0.7 20191121(OPEN)";

    protected AuthContext authContext;

    /**
     * Mirrors AuthContext.AuthCallback without onBeforeRetry; the constant values match, so result
     * bundles read the same either way.
     */
    public interface AuthCallback2 {

        /** 回调类型 - 成功回调 */
        static final int CALLBACK_TYPE_SUCCESS = 1;
        /** 回调类型 - 错误回调 */
        static final int CALLBACK_TYPE_ERROR = 2;
        /** 回调类型 - 消息回调 */
        static final int CALLBACK_TYPE_MESSAGE = 3;

        /** 返回数据 - 回调类型 */
        static final String KEY_CALLBACK_TYPE = "K_CALLBACK_TYPE";
        /** 返回数据 - 成功数据 */
        static final String KEY_CALLBACK_RESULTDATA = "K_CALLBACK_RESULTDATA";
        /** 返回数据 - 错误码 */
        static final String KEY_CALLBACK_ERRORCODE = "K_CALLBACK_ERRORCODE";
        /** 返回数据 - 消息内容 */
        static final String KEY_CALLBACK_MESSAGE = "K_CALLBACK_MESSAGE";

        /** 记录数据key(任务编码) */
        static final String KEY_RECORD_CODE = "code";
        /** 记录数据key(任务信息) */
        static final String KEY_RECORD_MSG = "msg";

        static final int MSG_ONFACEDETECT = 1;

        public void onSuccess(AuthContext2 authContext, Bundle data);

        public void onError(AuthContext2 authContext, int errorCode, Bundle data);

        public void onMessage(AuthContext2 authContext, String msg, Bundle data);

        public void onFinish(Bundle data);

        public void doRecord(Bundle data);
    }

    /**
     * Each wrapper owns its own inner context and therefore its own processor chain.
     */
    public AuthContext2(Context context) {
        this.authContext = new AuthContext(context);
    }

    /**
     * 以人脸认证类型启动处理，并把回调转发给 userCallback
     * @param params 认证参数
     * @param userCallback 结果回调
     * @return 是否有处理器接受了本次认证
     */
    public boolean process(Bundle params, final AuthCallback2 userCallback) {

        if (authContext != null) {
            // A new adapter is created per call, so events from a run reach the userCallback
            // passed for that run.
            AuthCallback authCallback = new AuthCallback() {

                @Override
                public void onSuccess(AuthContext context, Bundle data) {
                    if (userCallback != null) {
                        userCallback.onSuccess(AuthContext2.this, data);
                    }
                }

                @Override
                public void onError(AuthContext context, int errorCode, Bundle data) {
                    if (userCallback != null) {
                        userCallback.onError(AuthContext2.this, errorCode, data);
                    }
                }

                @Override
                public void onMessage(AuthContext context, String msg, Bundle data) {
                    if (userCallback != null) {
                        userCallback.onMessage(AuthContext2.this, msg, data);
                    }
                }

                @Override
                public void onFinish(Bundle data) {
                    if (userCallback != null) {
                        userCallback.onFinish(data);
                    }
                }

                @Override
                public void doRecord(Bundle data) {
                    if (userCallback != null) {
                        userCallback.doRecord(data);
                    }
                }

                // User callbacks cannot influence retries, since 0 is always returned.
                @Override
                public int onBeforeRetry(AuthContext context, Bundle data) {
                    return 0;
                }

            };
            // Uses the typed overload, which does not refuse a new run while a previous one is
            // PROCESSING.
            return authContext.process(AuthType.BIO_FACE, params, authCallback);
        }
        return false;
    }
}
