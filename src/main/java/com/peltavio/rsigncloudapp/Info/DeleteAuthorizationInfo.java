package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.DELAUTH: head{code,message} and the body as a JSON string.
 */
public class DeleteAuthorizationInfo extends UpdataInfo {
}
