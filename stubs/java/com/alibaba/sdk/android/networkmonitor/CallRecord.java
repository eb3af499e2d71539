// Stand-in for the network monitor SDK's per-call record: timings, labels and the event trail of one HTTP call.
package com.alibaba.sdk.android.networkmonitor;

import com.alibaba.sdk.android.networkmonitor.event.CallEvent;
import com.alibaba.sdk.android.networkmonitor.event.ConnectStartEvent;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CallRecord {
    private final String traceId = UUID.randomUUID().toString().replace("-", "");
    private final List<CallEvent> events = new ArrayList<CallEvent>();
    private long lastUpdate = System.currentTimeMillis();
    private long callStartTime, callEndTime, dnsStart, dnsEnd, connectStart, connectEnd;
    private long secureConnectStart, secureConnectEnd, requestHeadersStart, requestHeadersEnd;
    private long requestBodyStart, requestBodyEnd, requestBodyBytes;
    private long responseHeadersStart, responseHeadersEnd, responseBodyStart, responseBodyEnd, responseBodyBytes;
    private String url, userAgent, method, remoteIp, destinationIp, protocol, tlsVersion;
    private String requestHeaders, responseHeaders, contentType, connectionDetail;
    private int responseCode;
    private Throwable exception;
    private boolean followUp;

    public static String formatException(Throwable t) {
        return t == null ? "" : t.getClass().getName() + ": " + t.getMessage();
    }

    public synchronized void addEvent(CallEvent event) {
        events.add(event);
        lastUpdate = System.currentTimeMillis();
        // The remote IP is the address the call connected to.
        if (event instanceof ConnectStartEvent) {
            InetSocketAddress address = ((ConnectStartEvent) event).getAddress();
            if (address != null && address.getAddress() != null) {
                remoteIp = address.getAddress().getHostAddress();
            }
        }
    }

    public long getLastUpdate() { return lastUpdate; }
    public String getRemoteIp() { return remoteIp; }
    public long getRequestBodyBytes() { return requestBodyBytes; }
    public String getTraceId() { return traceId; }
    public boolean isEnded() { return callEndTime > 0; }

    public void setCallStartTime(long v) { callStartTime = v; }
    public void setCallEndTime(long v) { callEndTime = v; }
    public void setUrl(String v) { url = v; }
    public void setUserAgent(String v) { userAgent = v; }
    public void setMethod(String v) { method = v; }
    public void setDnsStart(long v) { dnsStart = v; }
    public void setDnsEnd(long v) { dnsEnd = v; }
    public void setConnectStart(long v) { connectStart = v; }
    public void setConnectEnd(long v) { connectEnd = v; }
    public void setSecureConnectStart(long v) { secureConnectStart = v; }
    public void setSecureConnectEnd(long v) { secureConnectEnd = v; }
    public void setDestinationIp(String v) { destinationIp = v; }
    public void setProtocol(String v) { protocol = v; }
    public void setTlsVersion(String v) { tlsVersion = v; }
    public void setRequestHeadersStart(long v) { requestHeadersStart = v; }
    public void setRequestHeadersEnd(long v) { requestHeadersEnd = v; }
    public void setRequestHeaders(String v) { requestHeaders = v; }
    public void setResponseHeadersStart(long v) { responseHeadersStart = v; }
    public void setResponseHeadersEnd(long v) { responseHeadersEnd = v; }
    public void setResponseHeaders(String v) { responseHeaders = v; }
    public void setResponseCode(int v) { responseCode = v; }
    public void setContentType(String v) { contentType = v; }
    public void setRequestBodyStart(long v) { requestBodyStart = v; }
    public void setRequestBodyEnd(long v) { requestBodyEnd = v; }
    public void setRequestBodyBytes(long v) { requestBodyBytes = v; }
    public void setResponseBodyStart(long v) { responseBodyStart = v; }
    public void setResponseBodyEnd(long v) { responseBodyEnd = v; }
    public void setResponseBodyBytes(long v) { responseBodyBytes = v; }
    public void setConnectionDetail(String v) { connectionDetail = v; }
    public void setException(Throwable v) { exception = v; }
    public void setFollowUp(boolean v) { followUp = v; }

    @Override
    public synchronized String toString() {
        return "CallRecord{traceId=" + traceId + ", url=" + url + ", method=" + method + ", userAgent=" + userAgent
                + ", remoteIp=" + remoteIp + ", destinationIp=" + destinationIp + ", protocol=" + protocol
                + ", tlsVersion=" + tlsVersion + ", responseCode=" + responseCode + ", contentType=" + contentType
                + ", requestBodyBytes=" + requestBodyBytes + ", responseBodyBytes=" + responseBodyBytes
                + ", followUp=" + followUp + ", connectionDetail=" + connectionDetail
                + ", callStart=" + callStartTime + ", callEnd=" + callEndTime + ", dns=" + dnsStart + ".." + dnsEnd
                + ", connect=" + connectStart + ".." + connectEnd + ", secureConnect=" + secureConnectStart + ".." + secureConnectEnd
                + ", requestHeaders=" + requestHeadersStart + ".." + requestHeadersEnd + ", requestBody=" + requestBodyStart + ".." + requestBodyEnd
                + ", responseHeaders=" + responseHeadersStart + ".." + responseHeadersEnd + ", responseBody=" + responseBodyStart + ".." + responseBodyEnd
                + ", exception=" + formatException(exception) + ", events=" + events
                + ", requestHeaderText=" + requestHeaders + ", responseHeaderText=" + responseHeaders + "}";
    }
}
