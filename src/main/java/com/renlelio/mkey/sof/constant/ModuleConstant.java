/*
 * VERIFY_PIN here is the int 201, unlike ParamConstant's string of that name.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Operation-log codes of the symmetric cipher.
 **/
public class ModuleConstant {
    public static final int VERIFY_PIN = 201;
    public static final int ENCRYPT = 202;
    public static final int DECRYPT = 203;
}
