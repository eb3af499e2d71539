package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.GETCOMPANYCERTINFO: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestBusinCardBean extends RequestShortMessageBean {
}
