package com.alibaba.security.rp.component;

import org.json.JSONObject;

/**
 * Outcome of a liveness session; shown callers always set errorCode.
 */
public interface LivenessCallback {

    void onFailure(JSONObject jsonObject);

    void onComplete(JSONObject jsonObject);

    void onOtherResult(JSONObject jsonObject);

    void onCancel(JSONObject jsonObject);


}
