package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.CLOGIN: head{code,message} and the body as a JSON string.
 */
public class LoginInfo extends UpdataInfo {
}
