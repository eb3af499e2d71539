// Stand-in for the network monitor SDK's DnsStartEvent: one entry of a call's event trail.
package com.alibaba.sdk.android.networkmonitor.event;

public class DnsStartEvent extends CallEvent {
    private String domainName;

    public DnsStartEvent(long timestamp) {
        super("dnsStart", timestamp);
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    @Override
    protected String detail() {
        return ", domainName=" + domainName;
    }
}
