package com.renlelio.mkey.sof.entity;

/** Platform answer; NetUtil fills the fields by their JSON key names. */
public class NetResultVo {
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

    public void setApplicationNo(String applicationNo) {
        this.applicationNo = applicationNo;
    }

    public String getApplicationState() {
        return applicationState;
    }

    public void setApplicationState(String applicationState) {
        this.applicationState = applicationState;
    }

    public String getMkeyState() {
        return mkeyState;
    }

    public void setMkeyState(String mkeyState) {
        this.mkeyState = mkeyState;
    }

    public String getCertNo() {
        return certNo;
    }

    public void setCertNo(String certNo) {
        this.certNo = certNo;
    }

    public String getCheckMark() {
        return checkMark;
    }

    public void setCheckMark(String checkMark) {
        this.checkMark = checkMark;
    }

    public String getEncCert() {
        return encCert;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public String getSignCert() {
        return signCert;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public String getEncKey() {
        return encKey;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public String getSm4DigitalEnvelope() {
        return sm4DigitalEnvelope;
    }

    public void setSm4DigitalEnvelope(String sm4DigitalEnvelope) {
        this.sm4DigitalEnvelope = sm4DigitalEnvelope;
    }

    public String getProtectedType() {
        return protectedType;
    }

    public void setProtectedType(String protectedType) {
        this.protectedType = protectedType;
    }

    public String getSymAlg() {
        return symAlg;
    }

    public void setSymAlg(String symAlg) {
        this.symAlg = symAlg;
    }

    public String getPfxCertPin() {
        return pfxCertPin;
    }

    public void setPfxCertPin(String pfxCertPin) {
        this.pfxCertPin = pfxCertPin;
    }

    public String getPubKeyBlobType() {
        return pubKeyBlobType;
    }

    public void setPubKeyBlobType(String pubKeyBlobType) {
        this.pubKeyBlobType = pubKeyBlobType;
    }

    public String getP1() {
        return p1;
    }

    public void setP1(String p1) {
        this.p1 = p1;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getS2() {
        return s2;
    }

    public void setS2(String s2) {
        this.s2 = s2;
    }

    public String getS3() {
        return s3;
    }

    public void setS3(String s3) {
        this.s3 = s3;
    }

    public String getT2() {
        return t2;
    }

    public void setT2(String t2) {
        this.t2 = t2;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Enterprise getEnterprise() {
        return enterprise;
    }

    public void setEnterprise(Enterprise enterprise) {
        this.enterprise = enterprise;
    }
}
