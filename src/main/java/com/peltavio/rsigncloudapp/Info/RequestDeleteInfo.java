package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.EXISTMOBILECA: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestDeleteInfo extends RequestShortMessageBean {
}
