package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.LOGOUTACCOUNT: head{code,message} and the body as a JSON string.
 */
public class ExitInfo extends UpdataInfo {
}
