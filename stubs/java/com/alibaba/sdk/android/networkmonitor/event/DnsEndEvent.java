// Stand-in for the network monitor SDK's DnsEndEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

import java.net.InetAddress;
import java.util.List;

public class DnsEndEvent extends CallEvent {
    private String domainName;
    private List<InetAddress> ips;

    public DnsEndEvent(long timestamp) {
        super("dnsEnd", timestamp);
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public void setIps(List<InetAddress> ips) {
        this.ips = ips;
    }

    @Override
    protected String detail() {
        return ", domainName=" + domainName + ", ips=" + ips;
    }
}
