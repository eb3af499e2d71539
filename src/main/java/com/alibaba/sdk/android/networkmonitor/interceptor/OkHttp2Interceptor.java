/*
 * Forwards OkHttp 2 call lifecycle hooks to a MapEventTracker keyed by Call. Most hooks receive no
 * Call, so setCall stores the current Call per thread as a weak reference, and each hook looks it
 * up through currentCall and does nothing when none is set. setCall must therefore run on the same
 * thread before the other hooks. callStart asks FilterHandler whether the request URL is
 * whitelisted before handing the call to the tracker. The other hooks pull the connection, DNS,
 * header, body and TLS details out of the OkHttp objects and pass them on.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import com.alibaba.sdk.android.networkmonitor.CallRecord;
import com.alibaba.sdk.android.networkmonitor.filter.FilterHandler;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Connection;
import com.squareup.okhttp.Handshake;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Protocol;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.Route;
import com.squareup.okhttp.internal.io.RealConnection;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

public class OkHttp2Interceptor {
    /**
     * Only the log tag is customised; all per-call bookkeeping lives in MapEventTracker.
     */
    private MapEventTracker<Call> traceReporter;

    private OkHttp2Interceptor() {
        traceReporter = new MapEventTracker<Call>() {
            @Override
            protected String getTag() {
                return "OkHttp2Interceptor";
            }
        };
    }

    /**
     * Static and per thread, shared by every hook. The WeakReference keeps this slot from holding
     * a finished Call alive, and currentCall returns null once the Call is collected. The slot is
     * never removed, only overwritten by the next setCall on the same thread.
     */
    private static ThreadLocal<WeakReference<Call>> callRef = new ThreadLocal<WeakReference<Call>>();

    /*  获取当前线程的计时对象 */
    private Call currentCall() {
        WeakReference<Call> ref= callRef.get();
        if (ref != null) {
            return ref.get();
        }
        return null;
    }

    /**
     * Reads the private request field by reflection, trying "originalRequest" first and then
     * "request". Returns null if neither exists or access fails.
     */
    private Request getRequestFromCall(Call call) {
        Field field = null;
        try {
            field = Call.class.getDeclaredField("originalRequest");
        } catch (NoSuchFieldException e) {
            try {
                field = Call.class.getDeclaredField("request");
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            }
        }

        if (field != null) {
            field.setAccessible(true);
            try {
                return (Request)field.get(call);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Reflectively calls OkHttp's internal static Version.userAgent(). Falls back to the literal
     * "okhttp2" when the class or method is absent or the call fails.
     */
    private String getUserAgent() {
        try {
            Class clz = Class.forName("com.squareup.okhttp.internal.Version");
            Method userAgent = clz.getDeclaredMethod("userAgent");
            return (String) userAgent.invoke(null);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return "okhttp2";
    }

    public static OkHttp2Interceptor getInstance() {
        return OkHttp2InterceptorHolder.INSTANCE;
    }

    /**
     * Adds at most one TraceIdInterceptor; the list must be mutable, and a null list is ignored.
     */
    public void addTraceInterceptor(List<Interceptor> interceptors) {
        if (interceptors == null) {
            return;
        }
        for (Interceptor interceptor : interceptors) {
            if (interceptor instanceof TraceIdInterceptor) {
                // already added
                return;
            }
        }

        interceptors.add(new TraceIdInterceptor());
    }

    public void callEnd() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.callEnd(call);
    }

    public void callFailed(Throwable e) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.callFailed(call, e);
    }

    public void callStart(Call call) {
        callStart(call, false);
    }

    /**
     * 检测url是否在白名单中，如果是，启动埋点上报
     * @param call
     * @param hasRedirected  是否重定向过，如果是，不再启动埋点上报
     */
    public void callStart(Call call, boolean hasRedirected) {
        if (call == null || hasRedirected) {
            return;
        }

        // If the request cannot be read, host stays "" and that empty string is what FilterHandler
        // checks.
        String host = "", method = "";
        Request request = getRequestFromCall(call);

        if (request != null) {
            host = request.urlString();
            method = request.method();
        }

        // A call is handed to the tracker only when FilterHandler returns true, which requires the
        // monitor to be enabled and a whitelist match.
        if (!FilterHandler.getInstance().isIntercepted(host)) {
            return;
        }

        traceReporter.callStart(call, host, getUserAgent(), method);
    }

    public void connectEnd(InetSocketAddress remoteAddr,  java.net.Proxy proxy,  Protocol protocol ) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        String strProtocol = "";
        if (protocol != null) {
            // name() gives the enum constant name, such as HTTP_1_1, not the protocol's wire
            // string.
            strProtocol = protocol.name();
        }
        traceReporter.connectEnd(call, remoteAddr, proxy, strProtocol);
    }

    public void connectStart(InetSocketAddress remoteAddr,  java.net.Proxy proxy) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.connectStart(call, remoteAddr, proxy);
    }

    public void connectionAcquired(Connection connection, Request request) {
        // Records the request URL first, so the tracker gets it even when connection is null and
        // the rest of this method is skipped.
        onStartRequest(request);
        Call call = currentCall();
        if (call == null) {
            return;
        }

        if (connection == null) {
            return;
        }

        String localAddr = "";
        // localAddr is filled from the route's socket address; each lookup is null-checked and
        // leaves "" when a value is missing.
        Route route = connection.getRoute();
        if (route != null) {
            InetSocketAddress socketAddr = route.getSocketAddress();
            if (socketAddr != null) {
                InetAddress address = socketAddr.getAddress();
                if (address != null) {
                    localAddr = address.getHostAddress();
                }
            }
        }

        String strProtocol = "";
        Protocol protocol = connection.getProtocol();
        if (protocol != null) {
            strProtocol = protocol.name();
        }

        String strCipherSuite = "";
        Handshake handshake = connection.getHandshake();
        if (handshake != null) {
            strCipherSuite = handshake.cipherSuite();
        }
        traceReporter.connectionAcquired(call, localAddr, strProtocol, strCipherSuite);
    }

    /**
     * Same extraction as the Connection overload, without the onStartRequest step.
     */
    public void connectionAcquired(RealConnection connection) {
        Call call = currentCall();
        if (call == null) {
            return;
        }

        if (connection == null) {
            return;
        }

        String localAddr = "";
        Route route = connection.getRoute();
        if (route != null) {
            InetSocketAddress socketAddr = route.getSocketAddress();
            if (socketAddr != null) {
                InetAddress address = socketAddr.getAddress();
                if (address != null) {
                    localAddr = address.getHostAddress();
                }
            }
        }

        String strProtocol = "";
        Protocol protocol = connection.getProtocol();
        if (protocol != null) {
            strProtocol = protocol.name();
        }

        String strCipherSuite = "";
        Handshake handshake = connection.getHandshake();
        if (handshake != null) {
            strCipherSuite = handshake.cipherSuite();
        }

        traceReporter.connectionAcquired(call, localAddr, strProtocol, strCipherSuite);
    }

    public void dnsEnd(String identity, java.util.List<InetAddress> list) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        // A null or empty address list is not reported.
        if (list == null || list.isEmpty()) {
            return;
        }
        traceReporter.dnsEnd(call, identity, list);
    }

    public void dnsEnd(String identity, InetAddress[] list) {
        Call call = currentCall();
        if (call == null) {
            return;
        }

        if (list == null || list.length == 0) {
            return;
        }

        // Copies the array into a list so the tracker sees the same type as the List overload.
        java.util.List<InetAddress> addressList = new ArrayList<InetAddress>();
        for (int i = 0; i != list.length; i++) {
            addressList.add(list[i]);
        }
        traceReporter.dnsEnd(call, identity, addressList);
    }

    public void dnsStart(String identity) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.dnsStart(call, identity);
    }

    public void followUp(Request request) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        // Passes only whether a follow-up request exists, not the request itself.
        traceReporter.followUp(call, request != null);
    }

    /**
     * Returns null when this thread has no current call or the tracker holds no record for it.
     */
    public String getTraceId() {
        Call call = currentCall();
        if (call == null) {
            return null;
        }
        CallRecord record = traceReporter.getRecord(call);
        if (record == null) {
            return null;
        }
        return record.getTraceId();
    }

    public void onStartRequest(Request request) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        if (request == null) {
            return;
        }
        traceReporter.setConnectionDetail(call, request.urlString());
    }

    public void requestBodyEnd() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.finishRequestBody(call);
    }

    public void requestBodyStart() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.requestBodyStart(call);
    }

    public void requestHeadersEnd(Request request) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        String strHeader = "";
        if (request != null) {
            Headers headers = request.headers();
            if (headers != null) {
                strHeader = headers.toString();
            }
        }
        traceReporter.requestHeadersEnd(call, strHeader);
    }

    public void requestHeadersStart(Request request) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        String method = "";
        if (request != null) {
            method = request.method();
        }
        traceReporter.requestHeadersStart(call, method);
    }

    public void responseBodyEnd(int byteCount) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        // byteCount is forwarded as given; no check is made here.
        traceReporter.responseBodyEnd(call, byteCount);
    }

    public void responseBodyStart() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.responseBodyStart(call);
    }

    public void responseHeadersEnd(Response response) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        String header = "";
        // statusCode stays -1 when response is null, and strType is whatever response.header
        // returns, which is null if the header is absent.
        int statusCode = -1;
        String strType = "";
        if (response != null) {
            Headers headers = response.headers();
            if (headers != null) {
                header = headers.toString();
            }
            statusCode = response.code();
            strType  = response.header("Content-Type");
        }
        traceReporter.responseHeadersEnd(call, header, statusCode, strType);
    }

    public void responseHeadersStart() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.responseHeadersStart(call);
    }

    public void secureConnectEnd(Socket socket) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        String strProtocol = "";
        // Only an SSLSocket yields a protocol name; any other socket reports "".
        if (socket instanceof SSLSocket) {
            SSLSession session = ((SSLSocket)socket).getSession();
            if (session != null) {
                strProtocol = session.getProtocol();
            }
        }
        traceReporter.secureConnectEnd(call, strProtocol);
    }

    public void secureConnectStart() {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.secureConnectStart(call);
    }

    /**
     * A null call is ignored, so the previous call on this thread stays current.
     */
    public void setCall(Call call) {
        if (call == null) {
            return;
        }
        WeakReference<Call> weakRef = new WeakReference<Call>(call);
        callRef.set(weakRef);
    }

    public void setRequestBodyLength(long length) {
        Call call = currentCall();
        if (call == null) {
            return;
        }
        traceReporter.recordRequestBodyBytes(call, length);
    }


    /**
     * Holder idiom: the single instance is created thread-safely on the first getInstance call.
     */
    private static class OkHttp2InterceptorHolder {
        private static OkHttp2Interceptor INSTANCE = new OkHttp2Interceptor();
    }
}
