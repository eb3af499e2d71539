/*
 * Base activity for the face screens. onCreate runs the parent setup and then parses the auth
 * parameter bundle into a FaceParamsHelper. Any Throwable from either step is reported, logged and
 * passed to handleError(200). The pause, resume and destroy callbacks are forwarded to an optional
 * LifecycleListener whenever the private field holding it is non-null.
 */
package com.alibaba.security.biometrics.face.auth;

import android.os.Bundle;
import android.view.Menu;

import com.alibaba.security.biometrics.auth.params.FaceParamsHelper;
import com.alibaba.security.biometrics.auth.processor.AuthActivity;
import com.alibaba.security.biometrics.face.auth.detect.DataReporter;
import com.alibaba.security.biometrics.util.LogUtil;

/**
 * FaceBaseActivity class.
 */
public class FaceBaseActivity extends AuthActivity {
    /**
     * 动作状态信息
     */
    private int state;
    /**
     * 传入参数管理类
     */
    protected FaceParamsHelper paramsHelper;

    /**
     * 页面生命周期监听
     */
    private LifecycleListener lifecycleListener;

    public int getState() {
        return state;
    }

    /**
     * 初始化
     */
    protected void initParams() {
        // Parses the params from getAuthParamsBundle(). If this throws, onCreate's catch runs and
        // paramsHelper stays null.
        this.paramsHelper = FaceParamsHelper.explain(this.getAuthParamsBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both the parent onCreate and initParams sit in one try block, so a failure in either one
        // takes the same error path.
        try {
            super.onCreate(savedInstanceState);
            initParams();
        } catch (Throwable e) {
            DataReporter.getInstance().reportException(e);
            LogUtil.e("FaceBaseActivity.onCreate:" + e.getMessage());
            // The numeric code goes to the inherited handleError. After this, paramsHelper can
            // still be null, so getParamsHelper callers may receive null.
            handleError(200);
        }
    }

    public FaceParamsHelper getParamsHelper() {
        return this.paramsHelper;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu show, but no items are added here.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The listener runs before super.onDestroy and super.onPause, while the activity has not
        // yet finished the transition.
        if (lifecycleListener != null) {
            lifecycleListener.onDestroy2();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (lifecycleListener != null) {
            lifecycleListener.onPause2();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On resume the order is reversed: the parent runs first, then the listener, so the
        // listener sees a fully resumed activity.
        super.onResume();
        if (lifecycleListener != null) {
            lifecycleListener.onResume2();
        }
    }

    /**
     * 页面生命周期回调监听
     */
    public interface LifecycleListener {
        /**
         * onResume回调
         */
        void onResume2();

        /**
         * onPause回调
         */
        void onPause2();

        /**
         * onDestroy回调
         */
        void onDestroy2();
    }
}
