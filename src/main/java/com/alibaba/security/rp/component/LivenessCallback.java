/*
 * Callback contract through which a liveness run reports its final outcome as a JSON object.
 */
package com.alibaba.security.rp.component;

import org.json.JSONObject;

public interface LivenessCallback {

    void onFailure(JSONObject jsonObject);

    void onSuccess(JSONObject jsonObject);

    void onUserAbort(JSONObject jsonObject);

    void onCancel(JSONObject jsonObject);


}
