/*
 * Holds the name parts of a certificate subject or issuer as separate strings: common name,
 * organization, organizational unit, S, L and email. Each has a plain getter and setter with no
 * parsing or checks.
 */
package com.renlelio.mkey.sof.entity;

/** Parts of a certificate subject or issuer name. */
public class CertDN {
    /**
     * Any part that was never set stays null.
     */
    private String CN;
    private String org;
    private String OU;
    private String S;
    private String L;
    private String email;

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOU() {
        return OU;
    }

    public void setOU(String OU) {
        this.OU = OU;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    public String getL() {
        return L;
    }

    public void setL(String L) {
        this.L = L;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
