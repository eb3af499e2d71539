// Stand-in for WindVane's JS bridge result: a JSON object handed back to the page.
package android.taobao.windvane.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class WVResult {
    private JSONObject data = new JSONObject();
    private boolean success;

    public void addData(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void setData(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public void setSuccess() {
        success = true;
    }

    public String toJsonString() {
        try {
            JSONObject json = new JSONObject(data.toString());
            json.put("ret", success ? "HY_SUCCESS" : "HY_FAILED");
            return json.toString();
        } catch (JSONException e) {
            return data.toString();
        }
    }
}
