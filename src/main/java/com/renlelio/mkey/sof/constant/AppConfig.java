/*
 * Holds fixed connection settings; TIMEOUT and HASH_ALGORITHM are kept as strings, not numbers.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Settings: request timeout (ms), the device hash algorithm id (SM3) and the CA platform's address.
 **/
public class AppConfig {
    public static final String TIMEOUT = "30000";
    public static final String HASH_ALGORITHM = "1";
    /** The CA platform; the setting rsign.server (host:port) takes its place when set. */
    public static final String SERVER_HOST = "mkey.example:7800";
    /** Path of the platform's operations; the operation's name follows it. */
    public static final String SERVER_PATH = "/mkey/";

    /** Address of a platform operation. */
    public static String getServerUrl(String operation) {
        // Reads the property on every call and joins the parts without encoding, so the operation
        // name goes into the URL exactly as given.
        return "http://" + System.getProperty("rsign.server", SERVER_HOST) + SERVER_PATH + operation;
    }
}
