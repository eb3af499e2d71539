/*
 * Builds a text report of the current process's threads: a map from each state to how many threads
 * are in it, such as {R=1, S=4}, followed by one toString line per thread. Any Throwable yields
 * the string "exception" instead.
 */
package com.alibaba.motu.crashreporter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThreadSummary {

    public static String summarizeThreads() {
        try {
            List<ThreadStat> threadStatsList = ThreadReader.getInstance().listThreads();
            Map<String, Integer> stateCountMap = new HashMap<String, Integer>();
            StringBuilder threadStats = new StringBuilder();

            if (threadStatsList != null) {
                for (ThreadStat ts : threadStatsList) {
                    String tsString = ts.getState();
                    Integer stateCount = stateCountMap.get(tsString);
                    // Pre-increments the boxed count so the stored value is one more than before,
                    // starting at 1 for a new state.
                    stateCountMap.put(tsString, stateCount == null ? 1 : ++stateCount);
                    threadStats.append(ts.toString()).append("\n");
                }
            }
            return stateCountMap.toString() + "\n" + threadStats.toString();
        } catch (Throwable e) {
        }
        return "exception";
    }
}
