/*
 * Thin wrappers over android.util.Base64 that turn bytes into single-line text and back; NetUtil
 * uses them to wrap request and reply bodies.
 */
package com.renlelio.mkey.sof.utils;

import android.util.Base64;

/**
 * Description:base64编码
 */
public class Base64Util {
	/**
     * base64编码
     * @param bytData
     * @return
     */
	public static String encodeBase64(byte[] bytData) {
		// NO_WRAP keeps the result on one line with no trailing newline, and a null array gives
		// null instead of throwing.
		return bytData != null ? Base64.encodeToString(bytData, Base64.NO_WRAP) : null;
    }

	/**
     * base64编码，只编码前length个字节
     * @param bytData
     * @param length
     * @return
     */
	public static String encodeBase64(byte[] bytData, int length) {
		// Encoding always starts at index 0.
		return bytData != null ? Base64.encodeToString(bytData, 0, length, Base64.NO_WRAP) : null;
    }

	/**
     * base64编码，从offset开始编码length个字节
     * @param bytData
     * @param offset
     * @param length
     * @return
     */
	public static String encodeBase64Range(byte[] bytData, int offset, int length) {
		return bytData != null ? Base64.encodeToString(bytData, offset, length, Base64.NO_WRAP) : null;
    }


    /**
     * base64解码
     * @param strData
     * @return
     * @throws Exception
     */
	public static byte[] decodeBase64(String strData) throws Exception {
		// Unlike the encoders, this has no null check, and text that is not valid Base64 throws.
		return Base64.decode(strData, Base64.NO_WRAP);
    }
}
