/*
 * Converts between Java maps and org.json objects. Every helper returns a fallback value instead
 * of throwing on null maps or malformed JSON text.
 */
package com.alibaba.security.rp.utils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 参数转换工具类
 */
public class ParamsUtils {


    private static final String TAG = "RPSDK.ParamsUtils";

    /**
     * 将map转json
     *
     * @param map map
     * @return json
     */
    public static JSONObject mapToJson(Map map) {
        // mapToJsonString turns this null into "".
        if (map == null) {
            return null;
        }

        JSONObject obj = new JSONObject();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Keys are cast to String, so a map with a key of any other type throws
            // ClassCastException.
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            try {
                // An entry that JSONObject.put rejects, such as a NaN or infinite number, is
                // logged and skipped while the others are kept.
                obj.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    /**
     * 判断一个字符串是否为空字符串。
     *
     * @param str 字符串。
     * @return true 如果字符串为空；否则false。
     */
    public static boolean isEmptyString(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * 将map转json string
     *
     * @param map map
     * @return json string
     */
    public static String mapToJsonString(Map map) {
        JSONObject obj = mapToJson(map);
        if (obj == null) {
            return "";
        }
        return obj.toString();
    }

    /**
     * 安全的解析json string
     * @param json 要解析的json string
     * @return json object
     */
    public static JSONObject parseJsonSafe(String json) {
        // Malformed text yields an empty JSONObject, so callers cannot tell bad input from an
        // empty object.
        try {
            return new JSONObject(json);
        } catch (JSONException ignore) {
        }
        return new JSONObject();
    }
}
