/*
 * Holds an enterprise's name, registration and code numbers, a contact's card, phone and email,
 * and the location. Only the four registration and code fields have setters; the name, contact and
 * location fields are private with getters only, so outside this class they can change only
 * through reflection over the declared fields.
 */
package com.renlelio.mkey.sof.entity;

/** Enterprise holder; NetUtil and DataUtils serialize its declared fields. */
public class Enterprise {
    /**
     * Adding or removing a field changes what gets serialized, since serialization works over the
     * declared fields, so keep the field set in step with the data it is matched against.
     */
    private String entName;
    private String entCreditCode;
    private String entRegNo;
    private String entOrgCode;
    private String entTINNo;
    private int contactCardType;
    private String contactCardNo;
    private String contactMoblie;
    private String contactEmail;
    private String country;
    private String province;
    private String city;

    public String getEntName() {
        return entName;
    }

    public String getEntCreditCode() {
        return entCreditCode;
    }

    public void setEntCreditCode(String entCreditCode) {
        this.entCreditCode = entCreditCode;
    }

    public String getEntRegNo() {
        return entRegNo;
    }

    public void setEntRegNo(String entRegNo) {
        this.entRegNo = entRegNo;
    }

    public String getEntOrgCode() {
        return entOrgCode;
    }

    public void setEntOrgCode(String entOrgCode) {
        this.entOrgCode = entOrgCode;
    }

    public String getEntTINNo() {
        return entTINNo;
    }

    public void setEntTINNo(String entTINNo) {
        this.entTINNo = entTINNo;
    }

    public int getContactCardType() {
        return contactCardType;
    }

    public String getContactCardNo() {
        return contactCardNo;
    }

    public String getContactMoblie() {
        return contactMoblie;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getCountry() {
        return country;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }
}
