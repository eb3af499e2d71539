/*
 * Records the lifecycle of OkHttp 4 calls into a per-call tracker and supplies each call's trace
 * id to OkHttp4TraceInterceptor. Unlike the OkHttp 3 variant, every hook takes the Call directly,
 * so no thread-local state is involved and hooks may run on any thread. Each value read from a
 * library object goes through a helper that catches Throwable, logs the message and returns a
 * default (empty string or -1). A mismatch in the running library's API then degrades the recorded
 * data instead of breaking the request. Every hook ignores a null Call.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import android.text.TextUtils;

import com.alibaba.sdk.android.networkmonitor.CallRecord;
import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;
import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.TlsVersion;
import okhttp3.internal.Version;

public class OkHttp4Interceptor {

    /**
     * Per-call event store that every hook feeds; getTraceId reads the CallRecord it keeps.
     */
    private MapEventTracker<Call> tracer = new MapEventTracker<Call>() {
        @Override
        protected String getTag() {
            return "OkHttp4Interceptor";
        }
    };

    private int getResponseCode(Response response){
        // -1 is returned both for a null response and when reading the code throws.
        int code = -1;
        if (response != null){
            try {
                code = response.code();
            }catch (Throwable e){
                Logger.error("OkHttp4Interceptor",e.getMessage());
            }
        }
        return code;
    }

    /**
     * Tries Version.userAgent(), then the literal. Throwable also covers linkage errors when the
     * running OkHttp lacks the member.
     */
    private String getUserAgent() {
        String userAgent = "okhttp4/unknow";
        try {
            return Version.userAgent();
        }catch (Throwable e){
        }
        return userAgent;
    }

    private String getCallMethod(Call call){
        String method = "";
        try {
            Request request = call.request();
            if (request != null){
                method = request.method();
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return method;
    }

    private String getRemoteAddress(Connection connection){
        String ipAddress = "";
        try {
            Route route = connection.route();
            if (route != null){
                InetSocketAddress inetSocketAddress = route.socketAddress();
                if (inetSocketAddress != null){
                    InetAddress inetAddress = inetSocketAddress.getAddress();
                    if (inetAddress != null){
                        ipAddress = inetAddress.getHostAddress();
                    }
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return ipAddress;
    }

    private String getTlsVersion(Handshake handshake){
        String tls_version = "";
        try {
            if (handshake != null){
                TlsVersion tlsVersion = handshake.tlsVersion();
                if (tlsVersion != null){
                    tls_version = tlsVersion.javaName();
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return tls_version;
    }

    private String getProtocolName(Protocol protocol){
        String protocolName = "";
        try {
            if (protocol != null){
               protocolName = protocol.name();
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return protocolName;
    }

    private String getRequestHeaders(Request request){
        String headerString = "";
        try {
            if (request != null){
                Headers headers = request.headers();
                if (headers != null){
                    headerString = headers.toString();
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return headerString;
    }

    private String getContentType(Response response){
        // header returns null when Content-Type is absent, so the result can be null, not only the
        // empty default.
        String contentType = "";
        try {
            if (response != null){
                contentType = response.header("Content-Type");
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return contentType;
    }

    /**
     * Any reflection failure yields false, so the call is treated as ordinary HTTP and tracked.
     */
    private boolean isForWebSocket(Call call) {
        try {
            Field forWebSocketField = call.getClass().getDeclaredField("forWebSocket");
            forWebSocketField.setAccessible(true);
            boolean forWebSocket = (boolean) forWebSocketField.get(call);
            return forWebSocket;
        } catch (Throwable e) {}
        return false;
    }

    private String getCallUrl(Call call) {
        String url = "";
        try {
            Request request = call.request();
            if (request != null){
                HttpUrl urlObject = request.url();
                if (urlObject != null){
                    url = urlObject.toString();
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return url;
    }

    private String getConnectionProtocol(Connection connection){
        String http_version = "";
        try {
            Protocol protocol = connection.protocol();
            if (protocol != null){
                http_version = protocol.name();
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return http_version;
    }

    private String getRequestMethod(Request request){
        String method = "";
        try {
            if (request != null){
                method = request.method();
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return method;
    }

    private String getResponseHeaders(Response response){
        String responseHeaders = "";
        try {
            if (response != null){
                Headers headers = response.headers();
                if (headers != null){
                    responseHeaders = headers.toString();
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return responseHeaders;
    }

    private String getConnectionTlsVersion(Connection connection){
        String tls_version = "";
        try {
            Handshake handshake = connection.handshake();
            if (handshake != null){
                TlsVersion tlsVersion = handshake.tlsVersion();
                if (tlsVersion != null){
                    tls_version = tlsVersion.javaName();
                }
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return tls_version;
    }

    private String getRequestUrl(Request request){
        String url = "";
        // The request is dereferenced inside the try, so a null request is caught, logged, and
        // gives an empty URL.
        try {
            HttpUrl httpUrl = request.url();
            if (httpUrl != null){
                url = httpUrl.toString();
            }
        }catch (Throwable e){
            Logger.error("OkHttp4Interceptor",e.getMessage());
        }
        return url;
    }

    /**
     * 新增拦截器来获取TraceId
     */
    public List<Interceptor> addTraceInterceptor(List<Interceptor> interceptors){
        // The check is by type, so at most one OkHttp4TraceInterceptor is ever added. The same
        // list comes back mutated, and null gives null.
        if (interceptors == null){
            return null;
        }
        for (Interceptor interceptor:interceptors){
            if (interceptor instanceof OkHttp4TraceInterceptor){
                return interceptors;
            }
        }
        interceptors.add(new OkHttp4TraceInterceptor());
        return interceptors;
    }

    public void callEnd(Call call){
        if (call == null){
            return;
        }
        tracer.callEnd(call);
    }

    public void callFailed(Call call,Throwable throwable){
        if (call == null){
            return;
        }
        tracer.callFailed(call,throwable);
    }

    public void callStart(Call call){
        if (call == null){
            return;
        }
        // WebSocket calls are skipped before any URL is read, so they never get a callStart.
        if (isForWebSocket(call)) {
            return;
        }
        String url = getCallUrl(call);
        String method = getCallMethod(call);
        // Only URLs the filter accepts get a callStart; the user agent falls back to a fixed
        // literal if the library call fails.
        if (FilterHandler.getInstance().isIntercepted(url)) {
            String userAgent = getUserAgent();
            tracer.callStart(call,url,userAgent,method);
        }
    }

    public void connectEnd(Call call,InetSocketAddress inetSocketAddress,Proxy proxy,Protocol protocol){
        if (call == null){
            return;
        }
        String protocolName = getProtocolName(protocol);
        tracer.connectEnd(call,inetSocketAddress,proxy,protocolName);
    }

    public void connectStart(Call call,InetSocketAddress inetSocketAddress,Proxy proxy){
        if (call == null){
            return;
        }
        tracer.connectStart(call,inetSocketAddress,proxy);
    }

    public void connectionAcquired(Call call,Connection connection){
        if (call == null){
            return;
        }
        if (connection == null){
            return;
        }
        // Each of the three values is read separately, so one failing lookup leaves only that
        // value empty.
        String ipAddress = getRemoteAddress(connection);
        String http_version = getConnectionProtocol(connection);
        String tls_version = getConnectionTlsVersion(connection);
        tracer.connectionAcquired(call, ipAddress, http_version, tls_version);
    }

    public void dnsEnd(Call call,String domain,List<InetAddress> addresses){
        if (call == null){
            return;
        }
        // A lookup that resolved no addresses records no DNS end.
        if (addresses == null || addresses.isEmpty()){
            return;
        }
        tracer.dnsEnd(call,domain, addresses);
    }

    public void dnsStart(Call call,String domain){
        if (call == null){
            return;
        }
        tracer.dnsStart(call, domain);
    }

    public String getTraceId(Call call){
        if (call == null){
            return null;
        }
        // Returns null when the tracker has no record for the call, for example one the filter
        // rejected at start.
        CallRecord record = tracer.getRecord(call);
        if (record == null){
            return null;
        }
        return record.getTraceId();
    }

    public void onStartRequest(Call call,Request request) {
        if (call == null) {
            return;
        }
        if (request == null){
            return;
        }
        String url = getRequestUrl(request);
        // An empty URL, including one produced by a caught failure, is not stored as the
        // connection detail.
        if (!TextUtils.isEmpty(url)){
            tracer.setConnectionDetail(call,url);
        }
    }

    public void requestBodyEnd(Call call, long contentLength){
        if (call == null){
            return;
        }
        tracer.requestBodyEnd(call,contentLength);
    }

    public void requestBodyStart(Call call){
        if (call == null){
            return;
        }
        tracer.requestBodyStart(call);
    }

    public void requestHeadersEnd(Call call,Request request){
        if (call == null){
            return;
        }
        String header = getRequestHeaders(request);
        tracer.requestHeadersEnd(call,header);
    }

    public void requestHeadersStart(Call call,Request request){
        if (call == null){
            return;
        }
        String method = getRequestMethod(request);
        tracer.requestHeadersStart(call,method);
    }

    public void responseBodyEnd(Call call,long contentLength){
        if (call == null){
            return;
        }
        tracer.responseBodyEnd(call,contentLength);
    }

    public void responseBodyStart(Call call){
        if (call == null){
            return;
        }
        tracer.responseBodyStart(call);
    }

    public void responseHeadersEnd(Call call,Response response){
        if (call == null){
            return;
        }
        String responseHeaders = getResponseHeaders(response);
        // The three response values are read independently. For example, if code throws, the
        // headers and content type are still recorded and the code becomes -1.
        int responseCode = getResponseCode(response);
        String contentType = getContentType(response);
        tracer.responseHeadersEnd(call,responseHeaders,responseCode,contentType);
    }

    public void responseHeadersStart(Call call){
        if (call == null){
            return;
        }
        tracer.responseHeadersStart(call);
    }

    public void secureConnectEnd(Call call,Handshake handshake){
        if (call == null){
            return;
        }
        String tls_version = getTlsVersion(handshake);
        tracer.secureConnectEnd(call,tls_version);
    }

    public void secureConnectStart(Call call){
        if (call == null){
            return;
        }
        tracer.secureConnectStart(call);
    }

    public static OkHttp4Interceptor getInstance() {
        // Lazy holder: the instance is built on the first getInstance call, and class
        // initialisation makes that creation happen only once.
        return OkHttp4Interceptor.OkHttp4InstanceHolder.instance;
    }


    private static class OkHttp4InstanceHolder{
        private static OkHttp4Interceptor instance = new OkHttp4Interceptor();
    }

    private OkHttp4Interceptor(){
    }
}
