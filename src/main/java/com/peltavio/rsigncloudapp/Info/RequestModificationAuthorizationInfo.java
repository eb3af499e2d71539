package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.UPDATEAUTH: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestModificationAuthorizationInfo extends RequestShortMessageBean {
}
