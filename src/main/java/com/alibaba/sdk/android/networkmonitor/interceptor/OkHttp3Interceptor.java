/*
 * Records the lifecycle of OkHttp 3 calls (DNS, connect, TLS, headers, bodies, end or failure)
 * into a per-call tracker, and exposes each call's trace id to the header interceptor. Most hooks
 * come in two forms: one takes the Call, and one looks up the Call that setCall last stored for
 * the current thread. setCall must therefore run on a thread before any Call-less hook on that
 * thread, or those hooks find no call and do nothing. Every hook ignores a null Call. The single
 * shared instance comes from getInstance.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import com.alibaba.sdk.android.networkmonitor.CallRecord;
import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;

import java.lang.ref.WeakReference;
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

public class OkHttp3Interceptor {

    /**
     * Per-thread slot holding the Call last given to setCall. The weak reference lets the Call be
     * garbage-collected even while the thread lives on; after that, the Call-less hooks see null
     * and do nothing.
     */
    private static ThreadLocal<WeakReference<Call>> currentCallRef = new ThreadLocal<WeakReference<Call>>();

    /**
     * Per-call event store that every public hook feeds. getTraceId reads back the CallRecord it
     * keeps for a Call; the tag only labels this tracker.
     */
    private MapEventTracker<Call> tracer = new MapEventTracker<Call>() {
        @Override
        protected String getTag() {
            return "OkHttp3Interceptor";
        }
    };

    /**
     * Returns null in two cases: setCall never ran on this thread, or the referenced Call has
     * already been collected.
     */
    private Call getCurrentCall(){
        Call call = null;
        WeakReference<Call> callRef = currentCallRef.get();
        if (callRef != null) {
            call = callRef.get();
        }
        return call;
    }

    private void traceDnsStart(Call call,String domain) {
        if (call == null){
            return;
        }
        tracer.dnsStart(call,domain);
    }

    private void traceDnsEnd(Call call,String domain, List<InetAddress> addresses) {
        if (call == null){
            return;
        }
        // A lookup that resolved no addresses records no DNS end at all.
        if (addresses == null || addresses.isEmpty()){
            return;
        }
        tracer.dnsEnd(call,domain, addresses);
    }

    /**
     * Reads the Call implementation's private forWebSocket flag by reflection. Any failure (field
     * absent, wrong type, access refused) yields false, and the call is then tracked as plain
     * HTTP.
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

    /**
     * 新增拦截器来获取TraceId
     */
    public List<Interceptor> addTraceInterceptor(List<Interceptor> interceptors){
        // Adds the trace interceptor to the given list and returns that same list. A null list
        // gives null.
        if (interceptors == null){
            return null;
        }
        // The check is by type, so repeated calls add at most one OkHttp3TraceInterceptor. The
        // list must be mutable, or add throws.
        for (Interceptor interceptor:interceptors){
            if (interceptor instanceof OkHttp3TraceInterceptor){
                return interceptors;
            }
        }
        interceptors.add(new OkHttp3TraceInterceptor());
        return interceptors;
    }

    public void callEnd(Call call){
        if (call == null){
            return;
        }
        tracer.callEnd(call);
    }

    public void callEnd(boolean isFinally){
        // A false flag records nothing; only a true flag ends the current thread's call.
        if (isFinally){
            callEnd(getCurrentCall());
        }
    }

    public void callFailed(Throwable throwable){
        callFailed(getCurrentCall(),throwable);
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
        // WebSocket calls never get a callStart, so they are not tracked from the start.
        if (isForWebSocket(call)) {
            return;
        }
        // URL and method stay empty when the call has no request. An empty URL still goes through
        // the filter check.
        String url = "";
        String method = "";
        Request request = call.request();
        if (request != null){
            HttpUrl urlObject = request.url();
            if (urlObject != null){
                url = urlObject.toString();
            }
            method = request.method();
        }
        // Only calls whose URL the filter accepts reach tracer.callStart; for other calls the
        // tracker gets no start event.
        if (FilterHandler.getInstance().isIntercepted(url)) {
            // The user agent passed on is the library's own default agent string, not a header
            // taken from the request.
            String userAgent = Version.userAgent();
            tracer.callStart(call,url,userAgent,method);
        }
    }

    public void connectEnd(InetSocketAddress inetSocketAddress,Proxy proxy,Protocol protocol){
        connectEnd(getCurrentCall(), inetSocketAddress, proxy, protocol);
    }

    public void connectEnd(Call call,InetSocketAddress inetSocketAddress,Proxy proxy,Protocol protocol){
        if (call == null){
            return;
        }
        // A null protocol is recorded as an empty name.
        String protocolName = "";
        if (protocol != null){
            protocolName = protocol.name();
        }
        tracer.connectEnd(call,inetSocketAddress,proxy,protocolName);
    }

    public void connectStart(InetSocketAddress inetSocketAddress,Proxy proxy){
        connectStart(getCurrentCall(),inetSocketAddress,proxy);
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
        // The IP address, HTTP protocol name and TLS version each default to empty when their
        // source is missing. For example, a plaintext connection has no handshake, so the TLS
        // version stays empty.
        String ipAddress = "";
        String http_version = "";
        String tls_version = "";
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
        Protocol protocol = connection.protocol();
        if (protocol != null){
            http_version = protocol.name();
        }
        Handshake handshake = connection.handshake();
        if (handshake != null){
            TlsVersion tlsVersion = handshake.tlsVersion();
            if (tlsVersion != null){
                tls_version = tlsVersion.javaName();
            }
        }
        tracer.connectionAcquired(call, ipAddress, http_version, tls_version);
    }

    public void connectionAcquired(Connection connection){
        connectionAcquired(getCurrentCall(),connection);
    }

    public void dnsEnd(String domain,List<InetAddress> addresses){
        traceDnsEnd(getCurrentCall(),domain, addresses);
    }

    public void dnsEnd(Call call,Object argument,List<InetAddress> addresses){
        // Only a String argument is treated as the domain; any other argument type records
        // nothing.
        if (argument instanceof String){
            traceDnsEnd(call,(String) argument, addresses);
        }
    }

    public void dnsStart(String domain){
        traceDnsStart(getCurrentCall(),domain);
    }

    public void dnsStart(Call call,Object argument){
        if (argument instanceof String){
            traceDnsStart(call,(String) argument);
        }
    }


    public void followUp(Call call,Request request){
        if (call == null){
            return;
        }
        // The tracker receives only whether a follow-up request exists (true when OkHttp will
        // retry or redirect), not the request itself.
        tracer.followUp(call,request != null);
    }

    public void followUp(Request request) {
        followUp(getCurrentCall(), request);
    }

    public String getTraceId(){
        return getTraceId(getCurrentCall());
    }

    /**
     * Returns null when the call is null or the tracker holds no record for it, for example a call
     * that never reached tracer.callStart.
     */
    public String getTraceId(Call call){
        if (call == null){
            return null;
        }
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
        // Nothing is recorded without both a request and its URL. Otherwise the full URL string is
        // stored as the connection detail.
        if (request == null){
            return;
        }
        HttpUrl url = request.url();
        if (url == null){
            return;
        }
        tracer.setConnectionDetail(call,url.toString());
    }

    public void onStartRequest(Request request) {
       onStartRequest(getCurrentCall(), request);
    }

    public void requestBodyEnd(long contentLength){
        requestBodyEnd(getCurrentCall(),contentLength);
    }

    public void requestBodyEnd(Call call, long contentLength){
        if (call == null){
            return;
        }
        tracer.requestBodyEnd(call,contentLength);
    }

    public void requestBodyStart(){
        requestBodyStart(getCurrentCall());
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
        // An empty string is sent when the request or its headers are missing. Otherwise the
        // headers go as OkHttp's multi-line "Name: value" text.
        String header = "";
        if (request != null){
            Headers headers = request.headers();
            if (headers != null){
                header = headers.toString();
            }
        }
        tracer.requestHeadersEnd(call,header);
    }

    public void requestHeadersEnd(Request request) {
        requestHeadersEnd(getCurrentCall(), request);
    }

    public void requestHeadersStart(Call call,Request request){
        if (call == null){
            return;
        }
        String method = "";
        if (request != null){
            method = request.method();
        }
        tracer.requestHeadersStart(call,method);
    }

    public void requestHeadersStart(Request request) {
        requestHeadersStart(getCurrentCall(), request);
    }

    public void responseBodyEnd(long contentLength){
        responseBodyEnd(getCurrentCall(),contentLength);
    }

    public void responseBodyEnd(Call call,long contentLength){
        if (call == null){
            return;
        }
        tracer.responseBodyEnd(call,contentLength);
    }

    public void responseBodyStart(){
        responseBodyStart(getCurrentCall());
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
        String responseHeaders = "";
        // -1 marks "no response"; a real response overwrites it with its status code.
        int responseCode = -1;
        String contentType = "";
        if (response != null){
            Headers headers = response.headers();
            if (headers != null){
                responseHeaders = headers.toString();
            }
            responseCode = response.code();
            // header returns null when Content-Type is absent, so contentType can be null as well
            // as empty.
            contentType = response.header("Content-Type");
        }
        tracer.responseHeadersEnd(call,responseHeaders,responseCode,contentType);
    }

    public void responseHeadersEnd(Response response) {
        responseHeadersEnd(getCurrentCall(), response);
    }

    public void responseHeadersStart(){
        responseHeadersStart(getCurrentCall());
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
        // Empty when there is no handshake or no negotiated TLS version; otherwise the Java name,
        // such as "TLSv1.2".
        String tls_version = "";
        if (handshake != null){
            TlsVersion tlsVersion = handshake.tlsVersion();
            if (tlsVersion != null){
                tls_version = tlsVersion.javaName();
            }
        }
        tracer.secureConnectEnd(call,tls_version);
    }

    public void secureConnectEnd(Handshake handshake) {
        secureConnectEnd(getCurrentCall(), handshake);
    }

    public void secureConnectStart(){
        secureConnectStart(getCurrentCall());
    }

    public void secureConnectStart(Call call){
        if (call == null){
            return;
        }
        tracer.secureConnectStart(call);
    }

    /**
     * 保存CALL在ThreadLocal
     */
    public void setCall(Call call){
        // A null call is ignored, so the thread keeps whatever Call it held before.
        if (call == null){
            return;
        }
        WeakReference<Call> callRef = new WeakReference<Call>(call);
        currentCallRef.set(callRef);
    }

    public static OkHttp3Interceptor getInstance() {
        // The holder class is initialised only on the first getInstance call, and the JVM's class
        // initialisation makes that creation happen once across threads.
        return OkHttp3InstanceHolder.instance;
    }


    private static class OkHttp3InstanceHolder{
        private static OkHttp3Interceptor instance = new OkHttp3Interceptor();
    }

    /**
     * Private, so getInstance is the only way to obtain the instance.
     */
    private OkHttp3Interceptor(){
    }
}
