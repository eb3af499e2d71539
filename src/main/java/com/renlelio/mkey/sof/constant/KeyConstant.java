/*
 * ParamConstant re-exports this single value as both DEFAULT_PIN and DEFAULT_PIN_KEY.
 */
package com.renlelio.mkey.sof.constant;

/**
 * The preset PIN of a new device application; its digest is the application PIN.
 **/
public class KeyConstant {
    public static final String DEFAULT_PIN = "000000";
}
