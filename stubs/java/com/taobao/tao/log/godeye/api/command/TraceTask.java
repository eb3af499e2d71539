// Stand-in for the godeye command body (fastjson bean): ids, when to start, and the heap limits of a dump.
package com.taobao.tao.log.godeye.api.command;

public class TraceTask {
    public String requestId;
    public String uploadId;
    public Start start;
    public Boolean allowForeground;
    public long allocMemoryLevel;
    public double threshold;

    public static class Start {
        public String type;
    }
}
