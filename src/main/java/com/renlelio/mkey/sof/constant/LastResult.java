/*
 * Shared mutable statics that start at SAR_OK's code 0 and its description.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Result of the last SDK operation; getLastError reads it.
 **/
public class LastResult {
    public static int code = ResultCodeConstant.SAR_OK.getCode();
    public static String desc = ResultCodeConstant.SAR_OK.getDesc();
}
