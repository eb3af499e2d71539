// Stand-in for the network monitor SDK's RequestHeadersStartEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class RequestHeadersStartEvent extends CallEvent {
    private String headers;

    public RequestHeadersStartEvent(long timestamp) {
        super("requestHeadersStart", timestamp);
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    @Override
    protected String detail() {
        return ", headers=" + headers;
    }
}
