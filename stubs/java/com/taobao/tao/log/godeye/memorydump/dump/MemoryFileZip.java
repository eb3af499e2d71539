// Stand-in for godeye's dump file helper.
package com.taobao.tao.log.godeye.memorydump.dump;

import java.io.File;

public class MemoryFileZip {
    public static void deleteFile(String fileName) {
        if (fileName != null) {
            new File(fileName).delete();
        }
    }
}
