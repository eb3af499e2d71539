// Stand-in for the network monitor SDK's ConnectionAcquiredEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class ConnectionAcquiredEvent extends CallEvent {
    private String remoteIp;
    private String destinationIp;

    public ConnectionAcquiredEvent(long timestamp) {
        super("connectionAcquired", timestamp);
    }

    public void setRemoteIp(String remoteIp) {
        this.remoteIp = remoteIp;
    }

    public void setDestinationIp(String destinationIp) {
        this.destinationIp = destinationIp;
    }

    @Override
    protected String detail() {
        return ", remoteIp=" + remoteIp + ", destinationIp=" + destinationIp;
    }
}
