package com.renlelio.mkey.sof.constant;

/**
 * SDK configuration: PIN retries of a device application and the SDK version.
 **/
public class ConfigConstant {
    public static final String RETRY_COUNT = "6";
    public static final String VERSION = "1.0.0";
}
