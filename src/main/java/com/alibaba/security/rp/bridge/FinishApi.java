/*
 * Ends an H5 verification. It maps the JS status to an audit result, hands that result once to the
 * registered completion listener, closes the hosting Activity and deletes the cached verification
 * files before confirming to JS.
 */
package com.alibaba.security.rp.bridge;

import android.app.Activity;
import android.content.Context;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.utils.CacheFileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: H5 人脸结束监听
 */
public class FinishApi extends JsApi {

    private static final String TAG = "RP.Finish";

    private void clearCache() {
        if (CacheFileUtils.getVerifyDir() != null) {
            CacheFileUtils.deleteFiles(new File(CacheFileUtils.getVerifyDir()));
        }
    }

    @Override
    protected boolean execute(String data) {

        // -1 marks status as absent. For example, status 1 gives AUDIT_PASS, status 0 or 2 gives
        // AUDIT_FAIL, and a parse failure gives AUDIT_NOT.
        int status = -1;
        String code = null;

        try {
            String dataInfo = "params=" + data;
            JSONObject json = new JSONObject(data);
            status = json.getInt("status");
            code = json.getString("code");
        } catch (JSONException e) {
        }

        RPSDK.AUDIT audit = status != -1 ?
                status == 1 ? RPSDK.AUDIT.AUDIT_PASS : RPSDK.AUDIT.AUDIT_FAIL
                : RPSDK.AUDIT.AUDIT_NOT;

        String codeInfo = "code=" + code;

        RPSDK.RPCompletedListener listener = RPSDK.getRPCompletedListener();
        if (listener != null) {
            // 回调客户结果
            listener.onAuditResult(audit, code);
            // Clearing the listener makes a later finish call skip the callback, so the client
            // receives one result.
            RPSDK.setRPCompletedListener(null);
        }

        // 关闭h5页面
        if (context != null && context instanceof Activity) {
            ((Activity) context).finish();
        }

        // Runs only after the listener has been told, so the client sees the result before the
        // verification files are deleted.
        clearCache();
        // 返回js成功
        callback.success();
        return true;
    }
}
