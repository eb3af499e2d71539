// Stand-in for WindVane's JS bridge callback: keeps the answer given to the page.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

public class WVCallBackContext {
    private final IWVWebView webView;
    private String answer;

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
        answer = result;
        Log.d("WVCallBackContext", "success " + result + " to " + webView);
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        answer = result.toJsonString();
        Log.d("WVCallBackContext", "error " + answer + " to " + webView);
    }
}
