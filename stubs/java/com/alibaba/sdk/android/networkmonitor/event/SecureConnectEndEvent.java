// Stand-in for the network monitor SDK's SecureConnectEndEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class SecureConnectEndEvent extends CallEvent {
    private String tlsVersion;

    public SecureConnectEndEvent(long timestamp) {
        super("secureConnectEnd", timestamp);
    }

    public void setTlsVersion(String tlsVersion) {
        this.tlsVersion = tlsVersion;
    }

    @Override
    protected String detail() {
        return ", tlsVersion=" + tlsVersion;
    }
}
