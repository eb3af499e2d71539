/*
 * Holds an IV, its length, a padding type and a feedback bit length for a block cipher call.
 */
package com.renlelio.mkey.sof.entity;

/** Block cipher parameters of the crypto device. */
public class SecureBlockCipherParam {
    /**
     * The setter keeps the array reference it is given, so later changes to that array show
     * through; ivLen is stored apart from iv.length and is not kept in step with it.
     */
    private byte[] iv;
    private int ivLen;
    private int paddingType;
    private int feedBitLen;

    public byte[] getIv() {
        return iv;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public int getIvLen() {
        return ivLen;
    }

    public void setIvLen(int ivLen) {
        this.ivLen = ivLen;
    }

    public int getPaddingType() {
        return paddingType;
    }

    public void setPaddingType(int paddingType) {
        this.paddingType = paddingType;
    }

    public void setFeedBitLen(int feedBitLen) {
        this.feedBitLen = feedBitLen;
    }
}
