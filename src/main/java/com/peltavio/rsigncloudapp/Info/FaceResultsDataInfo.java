/*
 * Parsed body of the face-comparison reply: a status string and the person's name, phone and ID
 * number. Any field the reply omits stays null, and status must be compared as a string.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * Body of the BIZ.PERSONAUTHENTICATION reply: status "1" when the face matched, and the person's details.
 */
public class FaceResultsDataInfo {

    private String status;
    private String name;
    private String mobilePhone;
    private String idCard;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getIdCard() {
        return idCard;
    }
}
