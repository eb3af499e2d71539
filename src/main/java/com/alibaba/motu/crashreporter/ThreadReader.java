/*
 * Samples per-thread CPU usage of the current process by listing /proc/<pid>/task and, for each
 * thread id, reading its name, modification time, stat times and the system-wide /proc/stat
 * counters through Process.readProcFile, which is looked up by reflection. listThreads drives the
 * pass: each thread becomes a ThreadStat that is filled with times and then with percentage
 * strings by computeRatios. One shared instance holds the pid, the task directory and the
 * reflected method, all set once in the constructor.
 */
package com.alibaba.motu.crashreporter;

import android.os.Process;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"ResultOfMethodCallIgnored", "unchecked", "ConstantConditions"})
public class ThreadReader {

    // Format flags passed to Process.readProcFile
    private static final int[] taskStatFields = new int[]{32, 544, 32, 32, 32, 32, 32, 32, 32, 8224, 32, 8224, 32, 8224, 8224, 32, 32, 32, 32, 8224, 32, 8224, 32};
    private static final int[] commFields = new int[]{4128};
    private static final int[] procStatFields = new int[]{288, 8224, 8224, 8224, 8224, 8224, 8224, 8224};

    private int pid;
    private File taskDir;

    // Stays null if the reflective lookup in init fails. The invoke calls then throw and are
    // caught, so no thread names are read and listThreads returns an empty list.
    private Method readProcFileMethod;

    private ThreadReader() {
        init();
    }

    private int parseTid(String name) {
        if (name == null) {
            return -1;
        }
        int dotIndex = name.lastIndexOf("\\.");
        if (dotIndex != -1) {
            name = name.substring(dotIndex + 1);
        }
        return Integer.valueOf(name);
    }

    private long getTaskCpuTime(int tid) {
        long totalTime = 0;
        try {
            long[] taskStatResult = new long[6];
            // Reads six longs. The thread's CPU time is the sum of the third and fourth, and 0 is
            // returned if the read fails or throws.
            boolean success = (Boolean) readProcFileMethod.invoke(null, "/proc/" + Process.myPid() + "/task/" + tid + "/stat", taskStatFields, null, taskStatResult, null);
            if (success) {
                long kernelTime = taskStatResult[2];
                long userTime = taskStatResult[3];
                totalTime = kernelTime + userTime;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return totalTime;
    }

    // Holder idiom: the instance is created on the first getInstance call, and class
    // initialization makes that creation happen once even under concurrent calls.
    private static class InstanceHolder {
        final static ThreadReader instance = new ThreadReader();
    }

    public static ThreadReader getInstance() {
        return InstanceHolder.instance;
    }

    private void computeRatios(ThreadStat ts) {
        readCpuStats(ts);

        // Sums the current and previous system-wide counters, so total is the tick count elapsed
        // between them. A zero total returns early, leaving the percentage fields unset and
        // avoiding division by zero.
        long cpuTotal = ts.getUserTime() + ts.getNiceTime() + ts.getSystemTime() + ts.getIdleTime() + ts.getIoWaitTime() + ts.getIrqTime() + ts.getSoftIrqTime();
        long others = ts.getLastUserTime() + ts.getLastNiceTime() + ts.getLastSystemTime() + ts.getLastIdleTime() + ts.getLastIoWaitTime() + ts.getLastIrqTime() + ts.getLastSoftIrqTime();
        long total = cpuTotal - others;

        if (total == 0) {
            return;
        }
        // Integer division truncates: a user-plus-nice delta of 50 over a total of 200 gives
        // "25%", and 1 over 200 gives "0%".
        ts.userPercent = (((ts.getUserTime() + ts.getNiceTime()) - (ts.getLastUserTime() + ts.getLastNiceTime())) * 100) / total + "%";
        ts.systemPercent = ((ts.getSystemTime() - ts.getLastSystemTime()) * 100) / total + "%";
        ts.ioWaitPercent = ((ts.getIoWaitTime() - ts.getLastIoWaitTime()) * 100) / total + "%";
        ts.irqPercent = (((ts.getIrqTime() + ts.getSoftIrqTime()) - (ts.getLastIrqTime() + ts.getLastSoftIrqTime())) * 100) / total + "%";
        ts.pidString = Process.myPid() + "";
        ts.tidString = ts.getTid() + "";
        // The thread's absolute CPU time is divided by the system-wide delta, not by a delta of
        // its own.
        ts.cpuPercent = (ts.getCpuTime() * 100) / total + "%";
        ts.state = ts.getState();
    }

    private long getTaskModifiedTime(int tid) {
        File tidFile = new File("/proc/" + pid + "/task/" + tid + "/comm");
        if (tidFile.exists()) {
            return tidFile.lastModified();
        } else {
            return -1;
        }
    }

    private String readThreadName(int tid) {
        String[] nameBuf = new String[1];
        try {
            boolean success = (Boolean) readProcFileMethod.invoke(null, "/proc/" + pid + "/task/" + tid + "/comm", commFields, nameBuf, null, null);
        } catch (Exception e) {

        }
        // A null name marks a failed read, and listThreads skips that thread.
        if (nameBuf[0] == null) {
            return null;
        }
        // Drops one trailing newline if present.
        if (nameBuf[0].charAt(nameBuf[0].length() - 1) == '\n') {
            return nameBuf[0].substring(0, nameBuf[0].length() - 1);
        } else {
            return nameBuf[0];
        }
    }

    private void readCpuStats(ThreadStat ts) {
        boolean success = false;
        long[] statsArray = new long[7];
        try {
            success = (Boolean) readProcFileMethod.invoke(null, "/proc/stat", procStatFields, null, statsArray, null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // On a failed read, the previous counter values in ts are left as they are.
        if (success == true) {
            ts.setUserTime(statsArray[0]);
            ts.setNiceTime(statsArray[1]);
            ts.setSystemTime(statsArray[2]);
            ts.setIdleTime(statsArray[3]);
            ts.setIoWaitTime(statsArray[4]);
            ts.setIrqTime(statsArray[5]);
            ts.setSoftIrqTime(statsArray[6]);
        }
    }

    private void init() {
        pid = Process.myPid();
        File tasksDir = null;
        try {
            tasksDir = new File("/proc/" + pid + "/task/");
            readProcFileMethod = Process.class.getMethod("readProcFile", String.class, int[].class, String[].class, long[].class, float[].class);
            readProcFileMethod.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        taskDir = tasksDir;
    }

    public List<ThreadStat> listThreads() {
        List<ThreadStat> result = new ArrayList<ThreadStat>();
        try {
            if (taskDir.isDirectory()) {
                String[] taskFiles = taskDir.list();
                if (taskFiles != null) {
                    int len = taskFiles.length;
                    int i = 0;
                    for (int j = 0; j < len; j++) {
                        String file = taskFiles[j];
                        int tid = parseTid(file);
                        if (tid != -1) {
                            String threadName = readThreadName(tid);
                            if (threadName == null) {
                                continue;
                            }
                            long lastModifiedTime = getTaskModifiedTime(tid);
                            ThreadStat ts = new ThreadStat(tid, threadName, lastModifiedTime);
                            // i counts only threads actually added, so indexes stay contiguous
                            // even when entries are skipped.
                            ts.setIndex(i);
                            long taskCpuTime = getTaskCpuTime(tid);
                            ts.setCpuTime(taskCpuTime);
                            computeRatios(ts);
                            result.add(ts);
                            i++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
