/*
 * Plain holder for the key record: its id, an int status and an int upload flag, both 0 until set.
 * Getters and setters store values unchanged.
 */
package com.renlelio.mkey.sof.entity;

/** A row of mkey_info. */
public class MKeyInfo {
    private String mKeyId;
    private int mKeyStatus;
    private int isUpload;

    public String getmKeyId() {
        return mKeyId;
    }

    public void setmKeyId(String mKeyId) {
        this.mKeyId = mKeyId;
    }

    public int getmKeyStatus() {
        return mKeyStatus;
    }

    public void setmKeyStatus(int mKeyStatus) {
        this.mKeyStatus = mKeyStatus;
    }

    public int getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(int isUpload) {
        this.isUpload = isUpload;
    }
}
