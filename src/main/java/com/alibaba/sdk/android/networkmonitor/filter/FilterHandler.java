/*
 * Decides which URLs the network monitor records and which it traces, using a whitelist and a
 * traceId rule list held by one lazily created instance. The constructor reloads the last saved
 * rule JSON from shared preferences. updateRules fetches fresh JSON on a background thread with a
 * signed POST, parses it, and saves it only when the response reports success. isIntercepted and
 * isTraced each test a URL against their list through matchesRule, and both return false while the
 * monitor is disabled. The lists are copy-on-write, so a lookup that is iterating sees a stable
 * snapshot while the fetch thread replaces the contents.
 */
package com.alibaba.sdk.android.networkmonitor.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.sdk.android.networkmonitor.NetworkMonitorImpl;
import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;
import com.alibaba.sdk.android.networkmonitor.utils.ByteEncoder;
import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterHandler {


    /**
     * scheme and host form the base of the rule endpoint; they are read only when the fetch thread
     * builds its URL, so setUseHttp and setHost affect later fetches.
     */
    private String scheme;
    private String host;
    /**
     * Stays null until a parsed response carries a non-empty whitelist; while it is null or empty,
     * isIntercepted returns false for every URL.
     */
    private List<String> whiteList;
    /**
     * Starts empty here; isIntercepted consults it before the whitelist.
     */
    private List<String> blockList;
    private List<String> traceIdList;


    private FilterHandler() {
        scheme = "https://";
        host = "setting-emas.aliyuncs.com";
        blockList = new ArrayList<String>();
        SharedPreferences preferences = null;
        String strRules = "";
        try {
            // Any Throwable while reaching the context or preferences leaves strRules empty, which
            // parseFilterConfig treats as "no rules" and returns false without touching the lists.
            preferences = ((NetworkMonitorImpl)NetworkMonitorManager.getInstance()).getContext().getSharedPreferences("emas_network", Context.MODE_PRIVATE);
            strRules = preferences.getString("filter", "");
        } catch (Throwable throwable) {

        }

        try {
            // Malformed cached JSON is ignored, so the lists keep their initial values until
            // updateRules succeeds.
            parseFilterConfig(strRules);
        } catch (JSONException exception) {

        }
    }

    private String encodeValue(String value) {
        // Uses the platform default charset to turn the string into bytes before encoding.
        return ByteEncoder.encode(value.getBytes());
    }

    /**
     * Builds the POST body "appId=<id>&timestamp=<ms>&sign=<s>". The sign covers the same appId
     * and timestamp plus "&" and the encoded secret, and the secret itself is not in the body. For
     * appId "a" at 1000 ms, the signed text is "appId=a&timestamp=1000&" followed by the encoded
     * secret. The timestamp is read once so that the body and the signature agree.
     */
    private String buildSignedParams(String appId, String secret) {
        StringBuilder builder = new StringBuilder();
        builder.append("appId=").append(appId);
        long timestamp = System.currentTimeMillis();
        builder.append("&timestamp=").append(timestamp);
        StringBuilder tmp = new StringBuilder();
        tmp.append("appId=").append(appId).append("&timestamp=").append(timestamp);
        String sign = ByteEncoder.digest((tmp.append("&").append(encodeValue(secret)).toString()).getBytes());
        builder.append("&sign=").append(sign);
        return builder.toString();
    }

    /**
     * A null or empty input keeps the previous list instead of clearing it, so a response without
     * traceId rules never disables tracing. Otherwise the same instance is cleared and refilled.
     */
    private void updateTraceIdList(List<String> traceIdList) {
        if (traceIdList == null || traceIdList.isEmpty()) {
            return;
        }
        if (this.traceIdList == null) {
            this.traceIdList = new CopyOnWriteArrayList<String>();
        } else {
            this.traceIdList.clear();
        }
        this.traceIdList.addAll(traceIdList);
    }

    private boolean matchesRule(String rule, String url) {
        try {
            if (rule.startsWith("/") && rule.endsWith("/")) {
                int end = rule.lastIndexOf('/');
                return Pattern.matches(rule.substring(1, end), url);
            } else {
                return url.trim().contains(rule.trim());
            }
        } catch (Exception e) {
        }

        return  false;
    }

    /**
     * Same replace-only-when-non-empty rule as updateTraceIdList.
     */
    private void updateWhiteList(List<String> whiteList) {
        if (whiteList == null || whiteList.isEmpty()) {
            return;
        }
        if (this.whiteList == null) {
            this.whiteList = new CopyOnWriteArrayList<String>();
        } else {
            this.whiteList.clear();
        }
        this.whiteList.addAll(whiteList);
    }

    /**
     * Returns false for empty input or when "success" is false, and leaves the lists untouched in
     * both cases. It throws JSONException when "success" or "data" is missing.
     */
    private boolean parseFilterConfig(String strRules) throws JSONException {
        if(TextUtils.isEmpty(strRules)){
            return false;
        }
        JSONObject obj = new JSONObject(strRules);
        boolean success = obj.getBoolean("success");
        if (!success) {
            String errorCode = obj.optString("errorCode");
            String errorMsg = obj.optString("errorMsg");
            Logger.log("Filter", "errorCode:" + errorCode + ", errorMsg:" + errorMsg);
            return success;
        }

        JSONObject data = obj.getJSONObject("data");
        // An absent "whiteList" array leaves whiteList null, which updateWhiteList treats as "keep
        // the current list".
        JSONArray wNames = data.optJSONArray("whiteList");
        List<String> whiteList = null;
        if (wNames != null) {
            whiteList = new ArrayList<String>();
            for (int i = 0; i != wNames.length(); ++i) {
                whiteList.add(wNames.getString(i));
            }
        }

        JSONArray traceIdFilters = data.optJSONArray("traceIdList");
        List<String> traceIdList = null;
        if (traceIdFilters != null) {
            traceIdList = new ArrayList<String>();
            for (int i = 0; i!= traceIdFilters.length(); i++) {
                traceIdList.add(traceIdFilters.getString(i));
            }
        }

        // Both lists are updated only after both arrays have been read, so a JSONException while
        // reading leaves both lists as they were.
        updateWhiteList(whiteList);
        updateTraceIdList(traceIdList);

        return success;
    }

    /**
     * Each call starts a new thread and returns at once; the outcome is visible only through the
     * updated lists and the log.
     */
    public void updateRules(final String appId, final String secret) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection urlConnection = null;
                DataOutputStream outStream = null;
                BufferedReader reader = null;

                try
                {
                    URL url = new URL(scheme + host + "/api/v1/rule/urlfilter");
                    urlConnection = (HttpURLConnection)url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);
                    urlConnection.setUseCaches(false);
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setConnectTimeout(20000);
                    urlConnection.setReadTimeout(20000);
                    // Both timeouts are 20000 ms. The body is written after connect, and reading
                    // the input stream sends the request and waits for the reply.
                    urlConnection.connect();
                    outStream = new DataOutputStream(urlConnection.getOutputStream());
                    // The body is form-style "key=value&..." text in UTF-8, built by
                    // buildSignedParams.
                    outStream.write(buildSignedParams(appId, secret).getBytes("UTF-8"));
                    outStream.flush();
                    reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                    String line;
                    StringBuilder builder = new StringBuilder();
                    // readLine drops line breaks, which is harmless for the JSON that
                    // parseFilterConfig expects.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    String strRules = builder.toString();
                    boolean success = parseFilterConfig(strRules);
                    // The raw text is saved only when parseFilterConfig returned true, so the
                    // constructor never reloads a failed response.
                    if (success) {
                        // save to SharePrefs
                        SharedPreferences preferences = ((NetworkMonitorImpl)NetworkMonitorManager.getInstance()).getContext().getSharedPreferences("emas_network", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("filter", strRules);
                        // apply writes the preference asynchronously; the in-memory lists are
                        // already updated at this point.
                        editor.apply();
                        Logger.log("FilterHandler", "update filter succss");
                    }
                }catch (MalformedURLException e)
                {
                    Logger.log("FilterHandler", e.getMessage());
                }
                catch (IOException e)
                {
                    Logger.log("FilterHandler", e.getMessage());
                } catch (JSONException exp) {
                    Logger.log("FilterHandler", exp.getMessage());
                } catch (Throwable t) {
                    Logger.log("FilterHandler", t.getMessage());
                } finally {
                    // The reader and the stream are closed separately so that a failure closing
                    // one still lets the other close and the connection disconnect.
                    try {
                        if (reader != null) {
                            reader.close();
                        }
                    } catch (IOException e) {}

                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                    } catch (IOException e) {}

                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }

            }
        });

        thread.start();
    }

    public boolean isIntercepted(String url) {
        boolean selected = false;
        if (!((NetworkMonitorImpl)NetworkMonitorManager.getInstance()).isEnabled()) {
            Logger.log("FilterHandler", url + " need intercept:" + selected);
            return selected;
        }
        if (blockList != null && !blockList.isEmpty()) {
            for (String item :blockList) {
                // The test is entry.contains(url): a match needs the whole URL to appear inside
                // the blockList entry, and it makes the method return false at once.
                if (item.contains(url)) {
                    Logger.log("FilterHandler", url + " need intercept:" + selected);
                    return selected;
                }
            }
        }
        if (whiteList == null || whiteList.isEmpty()) {
            Logger.log("FilterHandler", url + " need intercept:" + selected);
            return selected;
        }
        for (String rule : whiteList) {
            selected = matchesRule(rule, url);
            if (selected) {
                break;
            }
        }

        Logger.log("FilterHandler", url + " need intercept:" + selected);
        return selected;
    }

    /**
     * Same enable check and first-match loop as isIntercepted, applied to traceIdList. It does not
     * log when the monitor is disabled.
     */
    public boolean isTraced(String urlString) {
        boolean traced = false;
        if (!((NetworkMonitorImpl)NetworkMonitorManager.getInstance()).isEnabled()) {
            return false;
        }
        if (traceIdList == null || traceIdList.isEmpty()) {
            Logger.log("FilterHandler", urlString + " need trace:" + traced);
            return traced;
        }

        for (String rule : traceIdList) {
            traced = matchesRule(rule, urlString);
            if (traced) {
                break;
            }
        }
        Logger.log("FilterHandler", urlString + " need trace:" + traced);
        return traced;
    }


    /**
     * Holder idiom: the instance, and with it the preference read in the constructor, is created
     * on the first getInstance call. Class initialisation makes that creation thread-safe.
     */
    private static class FilterHandlerHolder {
        private static FilterHandler INSTANCE = new FilterHandler();
    }

    public static FilterHandler getInstance() {
        return FilterHandlerHolder.INSTANCE;
    }

    /**
     * The value is joined as scheme + host + path, so it must be a bare host name with no scheme
     * and no trailing slash.
     */
    public void setHost(String host) {
        this.host = host;
    }

    public void setUseHttp(boolean useHttp) {
        this.scheme = useHttp ? "http://" : "https://";
    }

}
