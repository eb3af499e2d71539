package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.AUTHINFO: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestDetailsListInfo extends RequestShortMessageBean {
}
