// Stand-in for WindVane's web view type (the H5 container is not part of this app).
package android.taobao.windvane.webview;

public interface IWVWebView {
}
