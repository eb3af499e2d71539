/*
 * Formats a name and a variable argument list into one string and writes it at error level through
 * TLog under the "CrashReport" tag. Any failure from the log call is swallowed, so callers never
 * see an exception.
 */
package com.alibaba.motu.crashreporter;

import com.taobao.tao.log.TLog;

import java.util.Map;

import org.json.JSONObject;

public class Log {

    private static String mapToJson(Map map) {
        return new JSONObject(map).toString();
    }

    /**
     * Skips null arguments and prefixes each other one with "->", with Maps written as JSON, so
     * ("a", null, 3) gives "->a->3".
     */
    private static String joinArgs(Object... args) {
        if (args == null || args.length == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (Object object : args) {
            if (object != null) {
                String value = object instanceof Map ? mapToJson((Map) object) : object.toString();
                stringBuilder.append("->");
                stringBuilder.append(value);
            }
        }

        return stringBuilder.toString();
    }

    public static void log(String name, Object... args) {
        try {
            TLog.loge("CrashReport", name, joinArgs(args));
        } catch (Throwable exception) {
        }
    }

}
