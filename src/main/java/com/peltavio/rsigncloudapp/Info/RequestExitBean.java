package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.LOGOUTACCOUNT: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestExitBean extends RequestShortMessageBean {
}
