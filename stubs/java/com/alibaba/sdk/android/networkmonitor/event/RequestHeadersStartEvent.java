// Stand-in for the network monitor SDK's RequestHeadersStartEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class RequestHeadersStartEvent extends CallEvent {
    private String method;

    public RequestHeadersStartEvent(long timestamp) {
        super("requestHeadersStart", timestamp);
    }

    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    protected String detail() {
        return ", method=" + method;
    }
}
