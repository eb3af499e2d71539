package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.UPDATEAUTH: head{code,message} and the body as a JSON string.
 */
public class ModificationAuthorizationInfo extends UpdataInfo {
}
