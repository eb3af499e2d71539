// Stand-in for the network monitor SDK's HeadersEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class HeadersEvent extends CallEvent {
    private String headers;
    private int code;

    public HeadersEvent(String name, long timestamp) {
        super(name, timestamp);
    }

    public void setHeaders(String headers) {
        this.headers = headers;
    }

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    protected String detail() {
        return ", headers=" + headers + ", code=" + code;
    }
}
