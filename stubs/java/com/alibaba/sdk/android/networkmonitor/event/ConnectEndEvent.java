// Stand-in for the network monitor SDK's ConnectEndEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class ConnectEndEvent extends CallEvent {
    private InetSocketAddress address;
    private Proxy proxy;
    private String protocol;

    public ConnectEndEvent(long timestamp) {
        super("connectEnd", timestamp);
    }

    public void setAddress(InetSocketAddress address) {
        this.address = address;
    }

    public void setProxy(Proxy proxy) {
        this.proxy = proxy;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    @Override
    protected String detail() {
        return ", address=" + address + ", proxy=" + proxy + ", protocol=" + protocol;
    }
}
