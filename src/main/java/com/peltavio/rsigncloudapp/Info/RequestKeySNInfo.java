package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.CREATEINNERTOKEN: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestKeySNInfo extends RequestShortMessageBean {
}
