package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.DELAUTH: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestDeleteAuthorizationInfo extends RequestShortMessageBean {
}
