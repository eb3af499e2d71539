package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.VERIFICATIONTOKEN: head{code,message} and the body as a JSON string.
 */
public class AppTokenInfo extends UpdataInfo {
}
