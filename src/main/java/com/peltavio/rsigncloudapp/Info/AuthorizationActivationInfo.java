package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.ACTAUTH: head{code,message} and the body as a JSON string.
 */
public class AuthorizationActivationInfo extends UpdataInfo {
}
