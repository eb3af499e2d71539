/*
 * Base class for every JS-callable bridge action. invoke stores the context, web view and callback
 * for the current call and then runs the subclass's execute, so those fields always hold the
 * values from the latest invoke. startPageWithCallback launches an Activity tagged with this
 * instance's filter name. When its flag is set, it also registers a one-shot local broadcast
 * receiver that passes the matching intent to onResult.
 */
package com.alibaba.security.rp.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.webview.IWVWebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * @Description: h5-Js通信api
 */
public abstract class JsApi {

    protected Context context;
    protected IWVWebView webView;
    protected WVCallBackContext callback;

    private void listenForResult() {
        // The receiver unregisters itself after the first matching broadcast, so each call with
        // flag true delivers at most one result.
        final LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.context);
        final String filterName = getFilterName();

        IntentFilter filter = new IntentFilter();
        filter.addAction(filterName);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent data) {
                if (filterName.equals(data.getAction())) {
                    onResult(data);
                    manager.unregisterReceiver(this);
                }
            }
        }, filter);
    }

    /**
     * Does nothing by default; subclasses override it to consume the broadcast intent.
     */
    protected void onResult(Intent data) {
    }

    public void startPageWithCallback(Intent intent, boolean flag) {
        intent.putExtra("FilterName", getFilterName());
        // NEW_TASK lets the start succeed when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (flag) {
            listenForResult();
        }
    }

    public boolean invoke(Context context, IWVWebView webView, String params, WVCallBackContext callback) {
        this.callback = callback;
        this.context = context;
        this.webView = webView;
        return execute(params);
    }

    /**
     * Unless toString is overridden, Object.toString includes the identity hash, so each instance
     * listens on its own action name.
     */
    protected String getFilterName() {
        return this.toString();
    }

    protected abstract boolean execute(String params);

}
