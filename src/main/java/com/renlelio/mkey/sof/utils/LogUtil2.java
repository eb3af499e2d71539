/*
 * log discards its tag and message and always returns 6.
 */
package com.renlelio.mkey.sof.utils;

/**
 * Description:LogUtils
 */

public class LogUtil2 {

    /**
     * 打印debug信息（日志输出已关闭，不打印任何内容）
     * @param tag
     * @param msg
     * @return
     */
    public static int log(String tag, String msg) {
        return 6;
    }

}
