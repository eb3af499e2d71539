/*
 * Routes JavaScript bridge calls from a web view to native handlers by action name. Each
 * recognised name creates a new JsApi instance and passes it the plugin's context, web view, raw
 * params string and callback. Because a handler is created per call, this class keeps no handler
 * state between calls.
 */
package com.alibaba.security.rp.utils;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.security.rp.bridge.CancelUploadAction;
import com.alibaba.security.rp.bridge.DeviceInfoApi;
import com.alibaba.security.rp.bridge.EventLogApi;
import com.alibaba.security.rp.bridge.FinishApi;
import com.alibaba.security.rp.bridge.HttpRequestApi;
import com.alibaba.security.rp.bridge.JsApi;
import com.alibaba.security.rp.bridge.LivenessApi;
import com.alibaba.security.rp.bridge.NavTitleApi;
import com.alibaba.security.rp.bridge.OssUploadPlugin;
import com.alibaba.security.rp.bridge.SdkInfoApi;
import com.alibaba.security.rp.bridge.TakePhotoPlugin;
import com.alibaba.security.rp.bridge.VerifyApi;
import com.alibaba.security.rp.bridge.WuaTokenApi;

public class RPJsApiPlugin extends WVApiPlugin {
    /**
     * Returns true once a handler has been invoked, and false for any action name not listed.
     * Action names do not always match handler classes: "callPop" goes to HttpRequestApi,
     * "rpTrace" to EventLogApi, "option" to SdkInfoApi and "startVerifyByNative" to VerifyApi.
     */
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {

        JsApi jsApiAction = null;
        // These locals shadow the inherited fields of the same names; every handler receives their
        // current values.
        Context mContext =this.mContext;
        IWVWebView mWebView = this.mWebView;
        if ("takePhoto".equals(action)) {
            jsApiAction = new TakePhotoPlugin();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("liveness".equals(action)) {
            jsApiAction = new LivenessApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("callPop".equals(action)) {
            jsApiAction = new HttpRequestApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("getWuaToken".equals(action)) {
            jsApiAction = new WuaTokenApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("deviceInfo".equals(action)) {
            jsApiAction = new DeviceInfoApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("finish".equals(action)) {
            jsApiAction = new FinishApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("uploadPhoto".equals(action)) {
            // 上传照片
            jsApiAction = new OssUploadPlugin();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("setTitle".equals(action)) {
            jsApiAction = new NavTitleApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        } else if ("cancelUpload".equals(action)) {
            jsApiAction = new CancelUploadAction();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        }  else if ("rpTrace".equals(action)) {
            jsApiAction = new EventLogApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        }else if ("option".equals(action)) {
            jsApiAction = new SdkInfoApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        }else if("startVerifyByNative".equals(action)){
            jsApiAction = new VerifyApi();
            jsApiAction.invoke(mContext, mWebView, params, callbackContext);
        }else {
            // Only an unknown action reaches here, and no handler is created for it.
            return false;
        }
        return true;
    }

}
