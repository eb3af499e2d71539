// Stand-in for the face SDK's image of a liveness result.
package com.alibaba.security.biometrics.face.auth.result;

import java.io.Serializable;

public class ImageResult implements Serializable {
    private final String p;
    private final byte[] bf;
    private final int[] fr;

    /** @param p the image's name, @param bf its JPEG bytes, @param fr the face rectangle (left, top, right, bottom) */
    public ImageResult(String p, byte[] bf, int[] fr) {
        this.p = p;
        this.bf = bf;
        this.fr = fr;
    }

    public String getP() {
        return p;
    }

    public byte[] getBf() {
        return bf;
    }

    public int[] getFr() {
        return fr;
    }
}
