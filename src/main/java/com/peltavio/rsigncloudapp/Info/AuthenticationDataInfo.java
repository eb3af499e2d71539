/*
 * Read-only pair of strings filled from the face-verification reply, with no setters and no
 * checks.
 */
package com.peltavio.rsigncloudapp.Info;

/**
 * DATA of a face-verification token reply: the token for the verification SDK and the uuid of the check.
 */
public class AuthenticationDataInfo {

    private String token;
    private String uuid;

    public String getToken() {
        return token;
    }

    public String getUuid() {
        return uuid;
    }
}
