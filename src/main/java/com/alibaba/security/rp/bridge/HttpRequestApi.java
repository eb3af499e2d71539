/*
 * Performs an HTTP request on behalf of JS. The JSON input gives url, method and params. The
 * request runs synchronously through the shared OkHttp client on a new thread, and the response
 * body text is posted to a Handler that calls the bridge callback. Success and any exception post
 * the same message code; a failure posts no body, which the Handler treats as an error. Input that
 * cannot be parsed or lacks a url is rejected before any thread starts.
 */
package com.alibaba.security.rp.bridge;

import android.os.Handler;
import android.os.Message;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.security.rp.utils.OkHttpManager;
import com.alibaba.security.rp.utils.OkHttpManager.HttpMethod;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @Description: H5 http请求
 */
public class HttpRequestApi extends JsApi {

    private static final String TAG = "a";

    private static final int RESPONSE_WHAT = 10;
    private static final String UNKNOWN_ERROR_CODE = "UNKNOWN_ERROR";

    /**
     * 解析http请求方法
     */
    private HttpMethod parseMethod(String method) {

        if (method != null) {
            method = method.toUpperCase();
        }

        if (HttpMethod.GET.toString().equals(method)) {
            return HttpMethod.GET;

        } else if (HttpMethod.PUT.toString().equals(method)) {
            return HttpMethod.PUT;

        } else if (HttpMethod.DELETE.toString().equals(method)) {
            return HttpMethod.DELETE;

        } else if (HttpMethod.PATCH.toString().equals(method)) {
            return HttpMethod.PATCH;

        } else {
            return HttpMethod.POST;
        }
    }

    @Override
    protected boolean execute(String data) {

        String url = null;
        String method = null;
        String body = null;

        try {
            JSONObject json = new JSONObject(data);
            url = json.has("url") ? json.getString("url") : null;
            method = json.has("method") ? json.getString("method") : null;
            // Params are always serialized into the body string, even for GET, and default to "{}"
            // when absent.
            JSONObject params = json.has("params") ? json.getJSONObject("params") : new JSONObject();
            body = params.toString();

            if (url == null) {
                throw new IllegalArgumentException("url can not be null");
            }

        } catch (Throwable e) {
            WVResult result = new WVResult();
            result.addData("errorMsg", UNKNOWN_ERROR_CODE);
            callback.error(result);
            return false;
        }

        // Bound to the Looper of the thread calling execute, so the JS callback runs there and not
        // on the request thread.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);


                WVResult result = new WVResult();

                switch (msg.what) {
                    case RESPONSE_WHAT:
                        String rs = (String) msg.obj;


                        // An empty response body and a failed request, where msg.obj stays null,
                        // both end here as UNKNOWN_ERROR.
                        if (TextUtils.isEmpty(rs)) {

                            result.addData("errorMsg", UNKNOWN_ERROR_CODE);
                            callback.error(result);
                        } else {
                            result.setSuccess();
                            result.addData("response", rs);
                            callback.success(rs);
                        }
                        break;
                }
            }
        };

        final HttpMethod httpMethod = parseMethod(method);
        // Copied into final locals so the anonymous Runnable can capture them.
        final String requestUrl = url;
        final String requestBody = body;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Request request = OkHttpManager.buildRequest(context, requestUrl, httpMethod, null, requestBody);
                    Response response = OkHttpManager.getInstance()
                            .newCall(request)
                            .execute();
                    final String result = response.body().string();

                    Message msg = Message.obtain();
                    msg.what = RESPONSE_WHAT;
                    msg.obj = result;
                    handler.sendMessage(msg);
                } catch (Throwable t) {
                    t.printStackTrace();
                    // Sends the same message code with no payload, so the Handler always answers
                    // JS once per request.
                    Message errMsgObj = Message.obtain();
                    errMsgObj.what = RESPONSE_WHAT;
                    handler.sendMessage(errMsgObj);
                }
            }
        }).start();
        return true;
    }
}
