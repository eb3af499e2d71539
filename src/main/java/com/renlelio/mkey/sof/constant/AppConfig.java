package com.renlelio.mkey.sof.constant;

/**
 * Settings: request timeout (ms) and the device hash algorithm id (SM3).
 **/
public class AppConfig {
    public static final String TIMEOUT = "30000";
    public static final String HASH_ALGORITHM = "1";
}
