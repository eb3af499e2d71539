/*
 * Carries six plain string fields: a business code, a data string, a result code and message, a
 * timestamp and a transaction id. Each getter and setter reads or writes one field directly.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * Flat record of six String fields, all null until set. Unlike the envelope classes, it has no
 * nested head.
 */
public class AuthenticationRequestInfo {
    private String BIZCODE;
    private String DATA;

    /**
     * Accessor names repeat the upper-case field names exactly, so keep both in step when
     * renaming.
     */
    public String getBIZCODE() {
        return BIZCODE;
    }

    public String getDATA() {
        return DATA;
    }

    /**
     * Reads a field declared further down, which Java allows.
     */
    public String getRESULTCODE() {
        return RESULTCODE;
    }

    public String getRESULTMSG() {
        return RESULTMSG;
    }

    public String getTIMESTAMP() {
        return TIMESTAMP;
    }

    public String getTRANSID() {
        return TRANSID;
    }

    /**
     * These four fields sit below the getters that read them; where they are declared has no
     * effect on behaviour.
     */
    private String RESULTCODE;
    private String RESULTMSG;
    private String TIMESTAMP;
    private String TRANSID;

    /**
     * Setters assign without any check, so null or empty input is kept as given, and a later call
     * overwrites the earlier value.
     */
    public void setBIZCODE(String BIZCODE) {
        this.BIZCODE = BIZCODE;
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

    public void setTIMESTAMP(String TIMESTAMP) {
        this.TIMESTAMP = TIMESTAMP;
    }

    public void setTRANSID(String TRANSID) {
        this.TRANSID = TRANSID;
    }
}
