/*
 * Holds the certificate, the plain data and the signature blob of a signed message as three
 * strings, each with a plain getter and setter and null until set.
 */
package com.renlelio.mkey.sof.entity;

/** Parts of a PKCS#7 signed data. */
public class P7SignDataInfo {
    private String cert;
    private String plainData;
    private String signBlob;

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }

    public String getPlainData() {
        return plainData;
    }

    public void setPlainData(String plainData) {
        this.plainData = plainData;
    }

    public String getSignBlob() {
        return signBlob;
    }

    public void setSignBlob(String signBlob) {
        this.signBlob = signBlob;
    }
}
