// Stand-in for the network monitor SDK's call event: a named point in time of one HTTP call.
package com.alibaba.sdk.android.networkmonitor.event;

public class CallEvent {
    private final String name;
    private final long timestamp;

    public CallEvent(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    protected String detail() {
        return "";
    }

    @Override
    public String toString() {
        return name + "@" + timestamp + detail();
    }
}
