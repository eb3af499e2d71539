/*
 * Codes 204 and 205 follow ModuleConstant's 201 to 203 without overlapping them.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Operation-log codes of the asymmetric cipher.
 **/
public class LogCodeConstant {
    public static final int LOG_CODE_ENCRYPT = 204;
    public static final int LOG_CODE_DECRYPT = 205;
}
