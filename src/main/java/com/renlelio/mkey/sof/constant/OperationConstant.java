/*
 * Codes 101 to 116 are the distinct values; the remaining names are aliases of them.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Operation codes written to the operation log.
 **/
public class OperationConstant {
    public static final int APPLY_USER = 101;
    public static final int APPLY_ENTERPRISE = 102;
    public static final int REAPPLY_USER = 103;
    public static final int REAPPLY_ENTERPRISE = 104;
    public static final int UPDATE_CERT = 105;
    public static final int UPDATE_STATUS = 106;
    public static final int UPDATE_USER_INFO = 107;
    public static final int UPDATE_ENTERPRISE_INFO = 108;
    /**
     * Same value as UPDATE_ENTERPRISE_INFO, so a logged 108 cannot tell which name was used.
     */
    public static final int UPDATE_ENT_INFO = UPDATE_ENTERPRISE_INFO;
    public static final int DELAY_APPLY = 109;
    public static final int CERT_EXPORT = 110;
    public static final int CERT_INFO = 111;
    public static final int CERT_EXTENSION = 112;
    public static final int SAVE_CERT = 113;
    public static final int GET_STATUS = 114;
    /**
     * APPLY_CERT is 101, the same code as APPLY_USER.
     */
    public static final int APPLY_CERT = APPLY_USER;
    public static final int GEN_USER_CSR = 115;
    public static final int GEN_ENTERPRISE_CSR = 116;
    /**
     * These reuse 103 and 104, so user and enterprise reapplies keep their own codes under either
     * name.
     */
    public static final int REAPPLY_USER_CERT = REAPPLY_USER;
    public static final int REAPPLY_ENTERPRISE_CERT = REAPPLY_ENTERPRISE;
}
