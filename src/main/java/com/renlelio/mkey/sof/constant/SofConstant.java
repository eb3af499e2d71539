/*
 * Holds a single algorithm identifier constant, shared as a plain int.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Algorithm of the PIN operations (SGD_SM2_1).
 **/
public class SofConstant {
    public static final int ALGORITHM_ID = 0x00020100;
}
