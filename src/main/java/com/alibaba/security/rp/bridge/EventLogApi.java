/*
 * Forwards a page event from JS to EventTracker. pageName, eventId and a flat string map of params
 * are each read as optional fields of the JSON input, and the bridge callback reports success once
 * the event is handed off.
 */
package com.alibaba.security.rp.bridge;

import android.taobao.windvane.jsbridge.WVResult;

import com.alibaba.security.rp.track.EventTracker;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class EventLogApi extends JsApi {

    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    @Override
    protected boolean execute(String data) {

        String pageName = null;
        String eventId = null;
        HashMap<String, String> paramsMap = new HashMap<>();
        try {
            JSONObject json = new JSONObject(data);
            // Each field is read in its own try, so a missing or mistyped field leaves that value
            // null, or the map partial, without aborting the others.
            try {
                pageName = json.getString("pageName");
            } catch (Exception e) {
            }
            try {
                eventId = json.getString("eventId");
            } catch (Exception e) {
            }
            try {
                JSONObject params = json.getJSONObject("params");
                Iterator it = params.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    // getString turns non-string values into their string form; a failure partway
                    // keeps the keys already copied.
                    paramsMap.put(key, params.getString(key));
                }
            } catch (Exception e) {
            }

        } catch (JSONException e) {
            // Only input that is not a JSON object at all reaches this error path.
            WVResult result = new WVResult();
            result.addData("errorMsg", UNKNOWN_ERROR_CODE);
            callback.error(result);
            return false;
        }

        EventTracker.trackEvent(pageName, eventId, paramsMap);
        callback.success();
        return true;
    }
}
