/*
 * Holds six request fields as Strings, BIZCODE, TRANSID, TIMESTAMP, SYSID, UNIT and DATA, each
 * with a getter and setter, plus a toString that prints them all. An instance starts with every
 * field null; no value is checked, so TIMESTAMP is whatever text a caller supplies.
 */
package com.peltavio.rsigncloudapp.Info;

public class RequestBean {

    private String BIZCODE;
    private String TRANSID;
    private String TIMESTAMP;
    private String SYSID;
    private String UNIT;
    private String DATA;

    /**
     * JavaBeans naming keeps these property names upper case, since a name starting with two
     * capitals is not decapitalized: getBIZCODE maps to BIZCODE.
     */
    public String getBIZCODE() {
        return BIZCODE;
    }

    public String getDATA() {
        return DATA;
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

    @Override
    public String toString() {
        // Lists fields in declaration order, not getter order, and a null prints as the text null,
        // so with only BIZCODE set to A the result begins RequestBean{BIZCODE='A', TRANSID='null'.
        return "RequestBean{" +
                "BIZCODE='" + BIZCODE + '\'' +
                ", TRANSID='" + TRANSID + '\'' +
                ", TIMESTAMP='" + TIMESTAMP + '\'' +
                ", SYSID='" + SYSID + '\'' +
                ", UNIT='" + UNIT + '\'' +
                ", DATA='" + DATA + '\'' +
                '}';
    }

}
