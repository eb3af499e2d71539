// Stand-in for the RP SDK's "cancelUpload" JS action: cancels a running photo upload.
package com.alibaba.security.rp.bridge;

import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.security.rp.utils.UploadTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelUploadAction extends JsApi {
    @Override
    protected boolean execute(String params) {
        String photoId = null;
        try {
            photoId = new JSONObject(params).optString("photoId");
        } catch (JSONException e) {
            e.getMessage();
        }
        OSSAsyncTask task = UploadTaskManager.getInstance().remove(photoId);
        if (task != null) {
            task.cancel();
        }
        callback.success();
        return true;
    }
}
