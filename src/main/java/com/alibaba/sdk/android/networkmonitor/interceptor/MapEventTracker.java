/*
 * Keeps records in a ConcurrentHashMap keyed by the call object, so calls are told apart by the
 * key's equals and hashCode, and null calls or records cannot be stored. Its cleanup pass never
 * returns -1, so the cleanup loop it drives keeps running.
 */
package com.alibaba.sdk.android.networkmonitor.interceptor;

import com.alibaba.sdk.android.networkmonitor.CallRecord;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class MapEventTracker<C> extends EventTracker<C> {

    private ConcurrentHashMap<C, CallRecord> records = null;

    public MapEventTracker() {
        records = new ConcurrentHashMap<C, CallRecord>();
    }

    @Override
    public CallRecord getRecord(C call) {
        if (records == null || records.isEmpty()) return null;
        return records.get(call);
    }

    // Reports and drops records not updated in the last five minutes, then waits five minutes.
    @Override
    protected long evictExpired(long nanos) {
        // With now at 1,000,000 ms the cutoff is 700,000, so a record last updated at 650,000 is
        // reported and dropped, while one updated at 800,000 stays. A key whose record is already
        // gone is simply removed.
        long start = System.currentTimeMillis() - 5 * 60 * 1000L;
        for (Iterator<C> it = records.keySet().iterator(); it.hasNext(); ) {
            C key = it.next();
            CallRecord record = records.get(key);
            if (record != null) {
                if (record.getLastUpdate() < start) {
                    report(record);
                } else {
                    continue;
                }
            }
            it.remove();
        }
        return TimeUnit.MINUTES.toNanos(5L);
    }

    @Override
    protected void putRecord(C call, CallRecord record) {
        records.put(call, record);
    }

    @Override
    protected CallRecord removeRecord(C call) {
        return records.remove(call);
    }

}
