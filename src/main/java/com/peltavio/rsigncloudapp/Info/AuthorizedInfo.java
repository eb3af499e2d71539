package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.AUTHLIST: head{code,message} and the body as a JSON string.
 */
public class AuthorizedInfo extends UpdataInfo {
}
