/*
 * Maps named device return codes to their integer values; getCode gives the raw int to compare
 * against a device result.
 */
package com.renlelio.mkey.sof.constant;

/**
 * Return codes of the crypto device (GM/T 0016 values).
 **/
public enum SecureResultConstant {
    SAR_OK(0),
    SAR_PIN_INCORRECT(0x0A000024),
    SAR_PIN_LOCKED(0x0A000025),
    SAR_PIN_INVALID(0x0A000026);

    private final int code;

    SecureResultConstant(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
