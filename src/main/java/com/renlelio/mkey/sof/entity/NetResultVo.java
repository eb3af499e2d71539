/*
 * Answer of the platform: a result code and description as strings, the application and key state,
 * certificates and encrypted key material with their protection and algorithm fields, values named
 * p1, r, s2, s3 and t2, and nested User and Enterprise objects. Only the code and description have
 * setters; every other field is private with a getter only, so those values can arrive only
 * through field access rather than setters.
 */
package com.renlelio.mkey.sof.entity;

/** Platform answer; NetUtil fills the fields by their JSON key names. */
public class NetResultVo {
    /**
     * resultCode is a String here but an int in ResultVo, so copying it into a ResultVo needs a
     * numeric conversion.
     */
    private String resultCode;
    private String resultDesc;
    private String applicationNo;
    private String applicationState;
    private String mkeyState;
    private String certNo;
    private String checkMark;
    private String encCert;
    private String signCert;
    private String encKey;
    private String sm4DigitalEnvelope;
    private String protectedType;
    private String symAlg;
    private String pfxCertPin;
    private String pubKeyBlobType;
    private String p1;
    private String r;
    private String s2;
    private String s3;
    private String t2;
    /**
     * user and enterprise default to null, so callers check them before reading their fields.
     */
    private User user;
    private Enterprise enterprise;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    public String getApplicationNo() {
        return applicationNo;
    }

    public String getApplicationState() {
        return applicationState;
    }

    public String getMkeyState() {
        return mkeyState;
    }

    public String getCertNo() {
        return certNo;
    }

    public String getCheckMark() {
        return checkMark;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getSm4DigitalEnvelope() {
        return sm4DigitalEnvelope;
    }

    public String getProtectedType() {
        return protectedType;
    }

    public String getSymAlg() {
        return symAlg;
    }

    public String getPfxCertPin() {
        return pfxCertPin;
    }

    public String getPubKeyBlobType() {
        return pubKeyBlobType;
    }

    public String getP1() {
        return p1;
    }

    public String getR() {
        return r;
    }

    public String getS2() {
        return s2;
    }

    public String getS3() {
        return s3;
    }

    public String getT2() {
        return t2;
    }

    public User getUser() {
        return user;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }
}
