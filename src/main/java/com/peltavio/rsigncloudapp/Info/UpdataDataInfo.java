/*
 * Holds one record as three ints and three strings, with accessors that store and return values
 * exactly as given and apply no range or format checks.
 */
package com.peltavio.rsigncloudapp.Info;

public class UpdataDataInfo {

    /**
     * Primitive ints default to 0 before their setters run, so an unset field cannot be told apart
     * from one set to 0.
     */
    private int id;
    private int must;
    /**
     * Kept as a string, so no date parsing or validation happens here.
     */
    private String createTime;
    private String appVersion;
    private String appPath;
    private int status;

    public String getAppPath() {
        return appPath;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getMust() {
        return must;
    }

    public int getStatus() {
        return status;
    }

    public void setAppPath(String appPath) {
        this.appPath = appPath;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMust(int must) {
        this.must = must;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
