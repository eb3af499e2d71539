// Stand-in for WindVane's event channel to the page (the H5 container is not part of this app).
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;
import android.util.Log;

public class WVStandardEventCenter {
    /**
     * Only logs here, unlike WindVane, which fires the event into the web view's page.
     */
    public static void postNotificationToJS(IWVWebView webView, String event, String data) {
        Log.d("WVStandardEventCenter", event + " " + data + " to " + webView);
    }
}
