package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.APPLYMOBILECERT: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestEffectiveTimeInfo extends RequestShortMessageBean {
}
