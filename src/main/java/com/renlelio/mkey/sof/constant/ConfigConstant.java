/*
 * Fixed values only; RETRY_COUNT is a string while DB_VERSION is an int, so callers must convert
 * the former.
 */
package com.renlelio.mkey.sof.constant;

/**
 * SDK configuration: PIN retries of a device application, the SDK version, its database.
 **/
public class ConfigConstant {
    public static final String RETRY_COUNT = "6";
    public static final String VERSION = "1.0.0";
    public static final String DB_NAME = "mkey.db";
    public static final int DB_VERSION = 1;
}
