// Stand-in for WindVane's JS bridge plug-in base class.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;

    public abstract boolean execute(String action, String params, WVCallBackContext callback);
}
