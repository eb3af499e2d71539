package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.ADDAUTH: head{code,message} and the body as a JSON string.
 */
public class AddAuthorizationInfo extends UpdataInfo {
}
