/*
 * Starts real-person verification from JS. It reads verifyToken and a model directory, falling
 * back first to tbrpsdk under the app's files directory and then to ModelPaths.DEFAULT_PATH, and
 * hands them to RPVerifyManager. The audit outcome returns through a completion listener, is
 * turned into a numeric auditStatus plus errorCode, and is always reported to JS as success.
 */
package com.alibaba.security.rp.bridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.RPSDK;
import com.alibaba.security.rp.constants.ModelPaths;
import com.alibaba.security.rp.component.scanface.manager.RPVerifyManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:   实名认证api
 */
public class VerifyApi extends JsApi {

    // input内容
    //            verifyToken: "xxxxxxxxxxxxxx"
    @Override
    protected boolean execute(String input) {

        String verifyToken = "";
        String localModelPath = "";
        try {
            JSONObject jsonObject = new JSONObject(input);
            // If verifyToken is missing, getString throws before the path lookup, so verification
            // starts with an empty token and an empty model path.
            verifyToken = jsonObject.getString("verifyToken");
            localModelPath = jsonObject.optString("localModelPath", "");
            if(localModelPath == null || localModelPath.isEmpty()){
                // Needs RPSDK to hold a context; the tbrpsdk folder is used only when it exists on
                // disk.
                localModelPath = RPSDK.getContext().getFilesDir().getAbsolutePath()+ File.separator +"tbrpsdk/";
                if (!new File(localModelPath).exists()) {
                    localModelPath = ModelPaths.DEFAULT_PATH;
                }
            }
        } catch (JSONException e) {
        }

        RPVerifyManager.startVerify(context,verifyToken, localModelPath, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String s) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // AUDIT_PASS gives 1, AUDIT_FAIL gives 2 and AUDIT_NOT gives -1, the same
                    // status values FinishApi reads. Any other value keeps the default of 2.
                    int auditStatus = 2;
                    switch (audit) {
                        case AUDIT_PASS:
                            auditStatus = 1;
                            break;
                        case AUDIT_FAIL:
                            auditStatus = 2;
                            break;
                        case AUDIT_NOT:
                            auditStatus = -1;
                            break;
                        default:
                            break;
                    }
                    jsonObject.put("auditStatus", auditStatus);
                    jsonObject.put("errorCode",s);
                } catch (JSONException e) {

                }
                WVResult result = new WVResult();
                result.setData(jsonObject);
                // Failed audits also go through success; JS tells outcomes apart by auditStatus.
                callback.success(result);
            }
        });

        return true;
    }
}
