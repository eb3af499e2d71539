/*
 * Writes a heap dump to a given path with Debug.dumpHprofData and reports the result through the
 * callback on the calling thread; synchronized so only one dump runs at a time.
 */
package com.taobao.tao.log.godeye.memorydump.dump;

import android.os.Debug;

public class MemoryDump {

    public static synchronized void dumpHprof(String fileName, MemoryDumpCallBack memoryDumpCallBack) {

        if (fileName == null) {
            return;
        }
        try {
            // Any old file at the path is removed first; if the dump throws, the partial file is
            // deleted as well.
            MemoryFileZip.deleteFile(fileName);
            Debug.dumpHprofData(fileName);
            if (memoryDumpCallBack != null) {
                memoryDumpCallBack.dumpSuccess(fileName);
            }
        } catch (Throwable e) {
            MemoryFileZip.deleteFile(fileName);
            if (memoryDumpCallBack != null) {
                memoryDumpCallBack.dumpError();
            }
        }
    }

    public interface MemoryDumpCallBack {
        void dumpSuccess(String fileName);
        void dumpError();
    }
}
