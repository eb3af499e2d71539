package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.SIGNLISTBYAUTHCODE: head{code,message} and the body as a JSON string.
 */
public class AppSignatureListInfo extends UpdataInfo {
}
