/*
 * Collects a timeline for each network call. The HTTP client's event hooks call callStart first,
 * which builds a CallRecord and hands it to the subclass through putRecord. Each later hook looks
 * the record up with getRecord, stamps a wall-clock time on it and appends a typed event. callEnd
 * or callFailed then takes the record out with removeRecord and passes it to report, which logs it
 * and sends it through the monitor's reporter. The first callStart also launches a background loop
 * that keeps asking the subclass's evictExpired how long to sleep, so the subclass can flush
 * records on its own schedule. The type parameter C is whatever object identifies a call, and it
 * serves as the record key.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import com.alibaba.sdk.android.networkmonitor.CallRecord;
import com.alibaba.sdk.android.networkmonitor.NetworkMonitorImpl;
import com.alibaba.sdk.android.networkmonitor.NetworkMonitorManager;
import com.alibaba.sdk.android.networkmonitor.event.BodyEvent;
import com.alibaba.sdk.android.networkmonitor.event.CallEvent;
import com.alibaba.sdk.android.networkmonitor.event.ConnectEndEvent;
import com.alibaba.sdk.android.networkmonitor.event.ConnectStartEvent;
import com.alibaba.sdk.android.networkmonitor.event.ConnectionAcquiredEvent;
import com.alibaba.sdk.android.networkmonitor.event.DnsEndEvent;
import com.alibaba.sdk.android.networkmonitor.event.DnsStartEvent;
import com.alibaba.sdk.android.networkmonitor.event.HeadersEvent;
import com.alibaba.sdk.android.networkmonitor.event.RequestHeadersStartEvent;
import com.alibaba.sdk.android.networkmonitor.event.SecureConnectEndEvent;
import com.alibaba.sdk.android.networkmonitor.utils.ByteEncoder;
import com.alibaba.sdk.android.networkmonitor.utils.Logger;
import com.ut.device.UTDevice;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class EventTracker<C> {
    /**
     * Shared by all trackers, this pool has no core threads, no thread limit and a
     * SynchronousQueue, so each submitted task gets a thread at once, and idle threads end after
     * 60 seconds. The cleanup loop returns only when evictExpired gives -1, so it holds one thread
     * for as long as it runs.
     */
    private static final Executor executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
        60L, TimeUnit.SECONDS,
        new SynchronousQueue<Runnable>(),
        ByteEncoder.newThreadFactory("EmasNetworkMonitor Clean", true));

    // Periodically evicts stale records; evictExpired returns the nanoseconds to wait, or -1 to stop.
    private final Runnable cleanupTask = new Runnable() {
        // Each pass calls evictExpired with the current nanoTime. A result of -1 ends the loop and
        // frees the thread, and any other value not above zero starts the next pass at once. A
        // positive value is split into whole milliseconds and leftover nanoseconds for
        // Object.wait: 1,500,000 ns gives ms = 1 and ns = 500000, and five minutes gives 300000 ms
        // and 0 ns.
        @Override
        public void run() {
            while (true) {
                Logger.debug("InterceptorHelper", "clean up starting");
                long wait = evictExpired(System.nanoTime());
                if (wait == -1) {
                    return;
                }
                if (wait > 0) {
                    long ms = wait / 1000000;
                    long ns = wait - 1000000 * ms;
                    synchronized (EventTracker.this) {
                        try {
                            // The loop must hold the tracker's own monitor to call wait on it. The
                            // sleep can end early on notify or a spurious wakeup, and an interrupt
                            // is swallowed, so in every case the loop just runs evictExpired
                            // again.
                            EventTracker.this.wait(ms, (int)ns);
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }
        }
    };

    /**
     * Set by the first callStart so that the cleanup loop is submitted only once per tracker
     * instance.
     */
    private boolean started = false;

    /**
     * Called by the cleanup loop with System.nanoTime(). It returns the nanoseconds to wait before
     * the next pass, zero or less for an immediate pass, or -1 to stop the loop.
     */
    protected abstract long evictExpired(long nanos);

    /**
     * A null record is ignored. The record's toString text is logged at info level under the
     * tracker's tag and also sent to the reporter with the current time, event id 61004 and a
     * topic path built from the device's UTDID. Any Throwable, including a failed cast of the
     * manager instance, is logged at debug level and swallowed, so reporting errors never reach
     * the caller.
     */
    protected void report(CallRecord record) {
        if (record == null) return;
        try {
            String log = record.toString();
            Logger.info(getTag(), log);
            NetworkMonitorImpl networkMonitor = (NetworkMonitorImpl)NetworkMonitorManager.getInstance();
            networkMonitor.getReporter().send(System.currentTimeMillis(), null, 61004, "AliHANetwork",
                log, "ALI_APM/" + UTDevice.getUtdid(networkMonitor.getContext()) + "/monitor/procedure/network", null);
        } catch (Throwable t) {
            Logger.debug(getTag(), t.getMessage());
        }
    }

    /**
     * Returns the live record for a call, or null when none is stored. Every hook except callStart
     * and callFailed starts here and does nothing on null.
     */
    protected abstract CallRecord getRecord(C call);

    protected abstract void putRecord(C call, CallRecord record);

    /**
     * Takes the record out and returns it, or returns null if there was none. Once a call ends or
     * fails this way, later hooks for that call find nothing.
     */
    protected abstract CallRecord removeRecord(C call);

    protected abstract String getTag();

    /**
     * Always makes a fresh record, stamped with the call start time and a fetchStart event.
     * putRecord decides what happens to any record already stored for the same call. The call must
     * be non-null, since its toString is logged first.
     */
    public void callStart(C call, String url, String userAgent, String method) {
        Logger.debug(getTag(), "callStart: call = " + call.toString());
        long ts = System.currentTimeMillis();
        CallRecord record = new CallRecord();
        record.setCallStartTime(ts);
        record.setUrl(url);
        record.setUserAgent(userAgent);
        record.setMethod(method);
        record.addEvent(new CallEvent("fetchStart", ts));
        putRecord(call, record);
        // Starts the shared cleanup loop on the first call this tracker sees; later calls rely on
        // that loop still running.
        if (!started) {
            started = true;
            EventTracker.executor.execute(cleanupTask);
        }
    }

    /**
     * Like the hooks below, this one silently skips a call with no stored record, whether it never
     * started, already ended or was evicted.
     */
    public void dnsStart(C call, String domainName) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setDnsStart(ts);
            DnsStartEvent event = new DnsStartEvent(ts);
            event.setDomainName(domainName);
            record.addEvent(event);
            Logger.debug(getTag(), "dnsStart: call = " + call.toString() + ", domainName = " + domainName);
        }
    }

    /**
     * When a record exists, addresses must be non-null, because its size is logged.
     */
    public void dnsEnd(C call, String domainName, List<InetAddress> addresses) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setDnsEnd(ts);
            DnsEndEvent event = new DnsEndEvent(ts);
            event.setDomainName(domainName);
            event.setIps(addresses);
            record.addEvent(event);
            Logger.debug(getTag(), "dnsEnd: call = " + call.toString() + ", domainName = " + domainName
                + ", ip num = " + addresses.size());
        }
    }

    public void connectStart(C call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setConnectStart(ts);
            ConnectStartEvent event = new ConnectStartEvent(ts);
            event.setAddress(inetSocketAddress);
            event.setProxy(proxy);
            record.addEvent(event);
            Logger.debug(getTag(), "connectStart: call = " + call.toString()
                + ", inetSocketAddress = " + (inetSocketAddress == null ? "null" : inetSocketAddress.getAddress())
                + ", proxy = " + (proxy == null ? "null" : proxy.toString()));
        }
    }

    /**
     * Sets the destination IP, protocol and TLS version on the record without setting any
     * timestamp field on it. The event carries both the remote IP the record already holds and the
     * new destination IP.
     */
    public void connectionAcquired(C call, String remote, String protocol, String tls) {
        CallRecord record = getRecord(call);
        if (record != null) {
            record.setDestinationIp(remote);
            record.setProtocol(protocol);
            record.setTlsVersion(tls);
            ConnectionAcquiredEvent event = new ConnectionAcquiredEvent(System.currentTimeMillis());
            event.setRemoteIp(record.getRemoteIp());
            event.setDestinationIp(remote);
            record.addEvent(event);
            Logger.debug(getTag(), "connectionAcquired: call = " + call.toString()
                + ", destinationIp = " + remote + ", protocol = " + protocol + ", tlsVersion = " + tls);
        }
    }

    public void connectEnd(C call, InetSocketAddress inetSocketAddress, Proxy proxy, String protocol) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setConnectEnd(ts);
            // A null protocol keeps whatever protocol connectionAcquired or an earlier connectEnd
            // stored.
            if (protocol != null) {
                record.setProtocol(protocol);
            }
            ConnectEndEvent event = new ConnectEndEvent(ts);
            event.setAddress(inetSocketAddress);
            event.setProxy(proxy);
            event.setProtocol(protocol);
            record.addEvent(event);
            Logger.debug(getTag(), "connectEnd: call = " + call.toString() + ", protocol = " + protocol);
        }
    }

    public void secureConnectStart(C call) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setSecureConnectStart(ts);
            record.addEvent(new CallEvent("secureConnectionStart", ts));
            Logger.debug(getTag(), "secureConnectStart: call = " + call.toString());
        }
    }

    public void secureConnectEnd(C call, String tls) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setSecureConnectEnd(ts);
            SecureConnectEndEvent event = new SecureConnectEndEvent(ts);
            event.setTlsVersion(tls);
            record.addEvent(event);
            Logger.debug(getTag(), "secureConnectEnd: call = " + call.toString() + ", tlsVersion = " + tls);
        }
    }

    public void requestHeadersStart(C call, String method) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setRequestHeadersStart(ts);
            RequestHeadersStartEvent event = new RequestHeadersStartEvent(ts);
            event.setMethod(method);
            record.addEvent(event);
            Logger.debug(getTag(), "requestHeadersStart: call = " + call.toString());
        }
    }

    public void requestHeadersEnd(C call, String headers) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setRequestHeadersEnd(ts);
            record.setRequestHeaders(headers);
            HeadersEvent event = new HeadersEvent("requestHeadersEnd", ts);
            event.setHeaders(headers);
            record.addEvent(event);
            Logger.debug(getTag(), "requestHeadersEnd: call = " + call.toString() + ", headers: " + headers);
        }
    }

    public void responseHeadersStart(C call) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setResponseHeadersStart(ts);
            record.addEvent(new CallEvent("responseHeadersStart", ts));
            Logger.debug(getTag(), "responseHeadersStart: call = " + call.toString());
        }
    }

    public void responseHeadersEnd(C call, String headers, int code, String contentType) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setResponseHeadersEnd(ts);
            record.setResponseHeaders(headers);
            record.setResponseCode(code);
            record.setContentType(contentType);
            HeadersEvent event = new HeadersEvent("responseHeadersEnd", ts);
            event.setHeaders(headers);
            event.setCode(code);
            record.addEvent(event);
            Logger.debug(getTag(), "responseHeadersEnd: call = " + call.toString()
                + ", headers = " + headers + ",code = " + code);
        }
    }

    public void responseBodyStart(C call) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setResponseBodyStart(ts);
            record.addEvent(new CallEvent("responseBodyStart", ts));
            Logger.debug(getTag(), "responseBodyStart: call = " + call.toString());
        }
    }

    public void responseBodyEnd(C call, long byteCount) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setResponseBodyEnd(ts);
            record.setResponseBodyBytes(byteCount);
            BodyEvent event = new BodyEvent("responseBodyEnd", ts);
            event.setByteCount(byteCount);
            record.addEvent(event);
            Logger.debug(getTag(), "responseBodyEnd: call = " + call.toString() + ", byteCount = " + byteCount);
        }
    }

    /**
     * Only a record not yet marked ended is finished. It is removed before the end time and
     * callEnd event are added, so hooks that arrive afterwards find no record, and then the record
     * is reported.
     */
    public void callEnd(C call) {
        CallRecord record = getRecord(call);
        if (record != null && !record.isEnded()) {
            removeRecord(call);
            Logger.debug(getTag(), "callEnd: call = " + call.toString());
            long ts = System.currentTimeMillis();
            record.setCallEndTime(ts);
            record.addEvent(new CallEvent("callEnd", ts));
            report(record);
        }
    }

    public void callFailed(C call, Throwable ioe) {
        // Removes the record first, then attaches the exception and reports it without an end time
        // or a callEnd event. A failure that follows a completed callEnd finds nothing and reports
        // nothing.
        CallRecord record = removeRecord(call);
        if (record != null) {
            Logger.debug(getTag(), "callFailed: call = " + call.toString()
                + ", exception = " + CallRecord.formatException(ioe));
            record.setException(ioe);
            report(record);
        }
    }

    /**
     * Only sets the follow-up flag; no event or timestamp is added.
     */
    public void followUp(C call, boolean followUp) {
        CallRecord record = getRecord(call);
        if (record != null) {
            Logger.debug(getTag(), "followUp: call = " + call.toString() + ", followUp = " + followUp);
            record.setFollowUp(followUp);
        }
    }

    /**
     * Stores a byte count without adding an event; finishRequestBody later reads it back for its
     * requestBodyEnd event.
     */
    public void recordRequestBodyBytes(C call, long byteCount) {
        CallRecord record = getRecord(call);
        if (record != null) {
            record.setRequestBodyBytes(byteCount);
        }
    }
    public void setConnectionDetail(C call, String detail) {
        CallRecord record = getRecord(call);
        if (record != null) {
            record.setConnectionDetail(detail);
        }
    }

    /**
     * An alternative to requestBodyEnd for callers that supplied the byte count earlier through
     * recordRequestBodyBytes. It reads the stored count, stamps the end time and adds the same
     * requestBodyEnd event. If no count was recorded, the event carries whatever
     * getRequestBodyBytes returns at that point.
     */
    public void finishRequestBody(C call) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            long byteCount = record.getRequestBodyBytes();
            record.setRequestBodyEnd(ts);
            BodyEvent event = new BodyEvent("requestBodyEnd", ts);
            event.setByteCount(byteCount);
            record.addEvent(event);
            Logger.debug(getTag(), "requestBodyEnd: call = " + call.toString() + ", byteCount = " + byteCount);
        }
    }

    public void requestBodyStart(C call) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setRequestBodyStart(ts);
            record.addEvent(new CallEvent("requestBodyStart", ts));
            Logger.debug(getTag(), "requestBodyStart: call = " + call.toString());
        }
    }

    /**
     * Sets the count and the end time in one step, adding the same kind of requestBodyEnd event
     * that finishRequestBody adds.
     */
    public void requestBodyEnd(C call, long byteCount) {
        CallRecord record = getRecord(call);
        if (record != null) {
            long ts = System.currentTimeMillis();
            record.setRequestBodyEnd(ts);
            record.setRequestBodyBytes(byteCount);
            BodyEvent event = new BodyEvent("requestBodyEnd", ts);
            event.setByteCount(byteCount);
            record.addEvent(event);
            Logger.debug(getTag(), "requestBodyEnd: call = " + call.toString() + ", byteCount = " + byteCount);
        }
    }
}
