package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.PERSONAUTHENTICATION: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestFaceResultsInfo extends RequestShortMessageBean {
}
