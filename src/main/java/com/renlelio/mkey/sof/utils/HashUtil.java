/*
 * Computes message digests of strings and formats digest bytes as lowercase hexadecimal.
 */
package com.renlelio.mkey.sof.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashUtil {
    /**
     * 将hash摘要转换为十六进制字符串
     * @param hash
     * @return
     */
    public static String toHexString(byte[] hash){
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; ++i) {
          int unsignedByte = 0;
          // Masking with 0xFF maps a signed byte to 0 to 255, and values below 0x10 get a leading
          // zero, so -1 becomes ff, 5 becomes 05, and every byte gives two characters.
          unsignedByte = hash[i] & 0xFF;
          if (unsignedByte < 0x10) buf.append("0");
          buf.append(Integer.toHexString(unsignedByte));
        }
        return buf.toString();
      }


    /**
     * SHA1算法加密
     * @param body
     * @return
     * @throws NoSuchAlgorithmException
     */
    public byte[] sha1Digest(String body) throws NoSuchAlgorithmException{
        return this.digest(body, "SHA1") ;
    }
    
    /**
     * 
     * @param body
     * @param algorith 加密算法 可取值[MD5、SHA1]
     * @return
     * @throws NoSuchAlgorithmException
     */
    public  byte[] digest(final String body, final String algorith)
            throws  NoSuchAlgorithmException {
    	MessageDigest sha1 = MessageDigest.getInstance(algorith);
        // getBytes uses the platform default charset, and an unknown algorithm name throws
        // NoSuchAlgorithmException.
        sha1.update(body.getBytes());
        return sha1.digest();
    }
}
