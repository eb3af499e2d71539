// Stand-in for the network monitor SDK's ConnectStartEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ConnectStartEvent extends CallEvent {
    private InetSocketAddress address;
    private Proxy proxy;

    public ConnectStartEvent(long timestamp) {
        super("connectStart", timestamp);
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public InetSocketAddress getAddress() {
        return address;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    @Override
    protected String detail() {
        return ", address=" + address + ", proxy=" + proxy;
    }
}
