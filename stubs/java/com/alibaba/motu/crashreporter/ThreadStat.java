// Stand-in for the crash reporter's per-thread CPU sample: thread identity, system CPU counters and the ratios derived from them.
package com.alibaba.motu.crashreporter;

import java.io.BufferedReader;
import java.io.FileReader;

public class ThreadStat {
    public String userPercent, systemPercent, ioWaitPercent, irqPercent, pidString, tidString, cpuPercent, state;

    private final int tid;
    private final String name;
    private final long mtime;
    private int index;
    private long cpuTime;
    // Each setter keeps the value it replaces as the "last" one, so a second reading gives deltas.
    private long userTime, niceTime, systemTime, idleTime, ioWaitTime, irqTime, softIrqTime;
    private long lastUserTime, lastNiceTime, lastSystemTime, lastIdleTime, lastIoWaitTime, lastIrqTime, lastSoftIrqTime;

    public ThreadStat(int tid, String name, long mtime) {
        this.tid = tid;
        this.name = name;
        this.mtime = mtime;
    }

    public int getTid() { return tid; }
    public void setIndex(int index) { this.index = index; }
    public void setCpuTime(long cpuTime) { this.cpuTime = cpuTime; }
    public long getCpuTime() { return cpuTime; }

    /** The one-letter scheduler state from /proc (R, S, D, ...), or "?" when it cannot be read. */
    public String getState() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/task/" + tid + "/stat"))) {
            String line = reader.readLine();
            return line.substring(line.lastIndexOf(')') + 2, line.lastIndexOf(')') + 3);
        } catch (Exception e) {
            return "?";
        }
    }

    public long getUserTime() { return userTime; }
    public long getNiceTime() { return niceTime; }
    public long getSystemTime() { return systemTime; }
    public long getIdleTime() { return idleTime; }
    public long getIoWaitTime() { return ioWaitTime; }
    public long getIrqTime() { return irqTime; }
    public long getSoftIrqTime() { return softIrqTime; }
    public long getLastUserTime() { return lastUserTime; }
    public long getLastNiceTime() { return lastNiceTime; }
    public long getLastSystemTime() { return lastSystemTime; }
    public long getLastIdleTime() { return lastIdleTime; }
    public long getLastIoWaitTime() { return lastIoWaitTime; }
    public long getLastIrqTime() { return lastIrqTime; }
    public long getLastSoftIrqTime() { return lastSoftIrqTime; }
    public void setUserTime(long v) { lastUserTime = userTime; userTime = v; }
    public void setNiceTime(long v) { lastNiceTime = niceTime; niceTime = v; }
    public void setSystemTime(long v) { lastSystemTime = systemTime; systemTime = v; }
    public void setIdleTime(long v) { lastIdleTime = idleTime; idleTime = v; }
    public void setIoWaitTime(long v) { lastIoWaitTime = ioWaitTime; ioWaitTime = v; }
    public void setIrqTime(long v) { lastIrqTime = irqTime; irqTime = v; }
    public void setSoftIrqTime(long v) { lastSoftIrqTime = softIrqTime; softIrqTime = v; }

    @Override
    public String toString() {
        return index + " " + name + " pid=" + pidString + " tid=" + tid + " state=" + state + " mtime=" + mtime
                + " cpuTime=" + cpuTime + " cpu=" + cpuPercent + " user=" + userPercent + " system=" + systemPercent
                + " iowait=" + ioWaitPercent + " irq=" + irqPercent;
    }
}
