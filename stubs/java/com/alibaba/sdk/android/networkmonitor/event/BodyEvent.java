// Stand-in for the network monitor SDK's BodyEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class BodyEvent extends CallEvent {
    private long byteCount;

    public BodyEvent(String name, long timestamp) {
        super(name, timestamp);
    }

    public void setByteCount(long byteCount) {
        this.byteCount = byteCount;
    }

    @Override
    protected String detail() {
        return ", byteCount=" + byteCount;
    }
}
