/*
 * Parsed form of one authorization in the list reply: its id, grantee, project, start, validity
 * and certificate status, all strings. No field is checked, each is null when the entry omits it,
 * and authValidity is kept as received rather than parsed.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * One entry of the BIZ.AUTHLIST reply, whose body is a JSON array of these.
 */
public class SealAuthorizationInfo {

    private String authId;
    private String name;
    private String projectName;
    private String beginTime;
    private String authValidity;
    private String cerStatus;

    public String getAuthId() {
        return authId;
    }

    public String getName() {
        return name;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getAuthValidity() {
        return authValidity;
    }

    public String getCerStatus() {
        return cerStatus;
    }
}
