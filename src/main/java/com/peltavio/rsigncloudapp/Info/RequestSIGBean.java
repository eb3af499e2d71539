/*
 * Holds seven flat String fields, with no nested head or safety part, each read and written only
 * through getters and setters named after the upper-case fields. The class keeps Java's implicit
 * no-argument constructor, so every field is null until its setter runs.
 */
package com.peltavio.rsigncloudapp.Info;

public class RequestSIGBean {
    private String BIZCODE;
    private String DATA;
    /**
     * SIG is stored as given; nothing here computes it from DATA or the other fields.
     */
    private String SIG;
    private String SYSID;
    private String TIMESTAMP;
    private String TRANSID;
    private String UNIT;

    public String getBIZCODE() {
        return BIZCODE;
    }

    public String getDATA() {
        return DATA;
    }

    public String getSIG() {
        return SIG;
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

    public String getUNIT() {
        return UNIT;
    }

    public void setBIZCODE(String BIZCODE) {
        this.BIZCODE = BIZCODE;
    }

    public void setDATA(String DATA) {
        this.DATA = DATA;
    }

    public void setSIG(String SIG) {
        this.SIG = SIG;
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

    public void setUNIT(String UNIT) {
        this.UNIT = UNIT;
    }
}
