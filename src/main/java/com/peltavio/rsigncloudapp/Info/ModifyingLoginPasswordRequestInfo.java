package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.CHANGEPASSWORD: head{code,message} and the body as a JSON string.
 */
public class ModifyingLoginPasswordRequestInfo extends UpdataInfo {
}
