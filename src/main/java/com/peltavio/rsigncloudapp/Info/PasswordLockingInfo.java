package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.PASSWORDDEBLOCKING: head{code,message} and the body as a JSON string.
 */
public class PasswordLockingInfo extends UpdataInfo {
}
