/*
 * Holds six String fields, DATA, RESULTCODE, RESULTMSG, SYSID, TIMESTAMP and TRANSID, with one
 * getter and setter each. Nothing converts or checks them, so TIMESTAMP stays text and RESULTCODE
 * is compared as a string.
 */
package com.peltavio.rsigncloudapp.Info;

public class RPH5BioOnlyInfo {

    private String DATA;
    private String RESULTCODE;
    private String RESULTMSG;
    private String SYSID;
    private String TIMESTAMP;
    private String TRANSID;

    /**
     * Under JavaBeans naming these getters keep upper-case property names, because a name whose
     * first two letters are capitals is not decapitalized: getDATA maps to DATA, not dATA.
     */
    public String getDATA() {
        return DATA;
    }

    public String getRESULTCODE() {
        return RESULTCODE;
    }

    public String getRESULTMSG() {
        return RESULTMSG;
    }

    public String getSYSID() {
        return SYSID;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    public String getTRANSID() {
        return TRANSID;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public void setRESULTCODE(String RESULTCODE) {
        this.RESULTCODE = RESULTCODE;
    }

    public void setRESULTMSG(String RESULTMSG) {
        this.RESULTMSG = RESULTMSG;
    }

    public void setSYSID(String SYSID) {
        this.SYSID = SYSID;
    }

    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public void setTRANSID(String TRANSID) {
        this.TRANSID = TRANSID;
    }
}
