// Stand-in for the motu REST library's string helper.
package com.alibaba.motu.tbrest.utils;

public class StringUtils {
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }
}
