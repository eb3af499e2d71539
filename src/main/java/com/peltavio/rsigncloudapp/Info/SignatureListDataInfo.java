/*
 * Parsed body of the seal list reply: each seal's image as a base64 string and its type. Decoding
 * the image is left to the caller, and type must be compared as a string.
 */
package com.peltavio.rsigncloudapp.Info;

import java.util.List;

/**
 * Body of the BIZ.GETSEALLIST reply: the seals, type "1" for the company's, with their images in base64.
 */
public class SignatureListDataInfo {

    private List<SignBean> sign;

    public List<SignBean> getSign() {
        return sign;
    }

    public static class SignBean {

        private String img;
        private String type;

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }
    }
}
