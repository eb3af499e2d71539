// Stand-in for WindVane's JS bridge callback: logs the answer the page would get (the H5 container is not part of this app).
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

public class WVCallBackContext {
    private final IWVWebView webView;

    public WVCallBackContext(IWVWebView webView) {
        this.webView = webView;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        result.setSuccess();
        success(result.toJsonString());
    }

    public void success(String result) {
        Log.d("WVCallBackContext", "success " + result + " to " + webView);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        Log.d("WVCallBackContext", "error " + result.toJsonString() + " to " + webView);
    }
}
