/*
 * CACHE_FLAG and ParamConstant.RESET_AFTER_SIGN are one string, so either matches the other.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Flag the signer keeps in place of a cached PIN once the PIN is to be reset after signing.
 **/
public class PinCacheConstant {
    public static final String CACHE_FLAG = ParamConstant.RESET_AFTER_SIGN;
}
