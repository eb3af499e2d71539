/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, using a key and IV held
 * as fields, and carries the ciphertext as Base64 text through Base64Util. One shared instance
 * serves all callers. Each call builds and initialises a new Cipher, so no cipher state carries
 * over between calls.
 */
package com.renlelio.mkey.sof.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher{

   
    /**
     * The byte length of this string sets the AES key size; AES accepts only 16, 24 or 32 bytes,
     * and any other length makes cipher.init throw.
     */
    private String key = "AES_KEY_16_BYTES";

    /**
     * CBC needs an IV of exactly 16 bytes, and decrypt must use the same IV as encrypt or the
     * output is wrong.
     */
    private String iv = "0392039203920300";

	private static AesCipher instance;

    private AesCipher() {
    }

    /**
     * @description 获取单例实例。
     * @return AesCipher
     */
    public static AesCipher getInstance() {
    	if(instance==null) {
    		instance = new AesCipher();
    	}
        return instance;
    }
  
    // 加密
    public String encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());//使用CBC模式，需要一个向量iv
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return Base64Util.encodeBase64(encrypted);
    }
  
    // 解密，失败时返回null
	public String decrypt(String sSrc) throws Exception {
        
		try {
	        byte[] raw = key.getBytes("ASCII");
	        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
	        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
	        IvParameterSpec iv = new IvParameterSpec(this.iv.getBytes());
	        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
	        byte[] encrypted1 = Base64Util.decodeBase64(sSrc);//先用base64解密
	        byte[] original = cipher.doFinal(encrypted1);
	        String originalString = new String(original,"utf-8");
	        return originalString;
		}catch(Exception e) {
			// Every failure ends here, including bad Base64 input and a padding error from a wrong
			// key, so callers get null instead of an exception.
			return null;
		}
    }
}
