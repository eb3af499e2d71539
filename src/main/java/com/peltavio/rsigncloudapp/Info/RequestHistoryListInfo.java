package com.peltavio.rsigncloudapp.Info;

/**
 * Request envelope of BIZ.GETUSERLOG: head{bizCode,sysId,unit,safety} and the body as a JSON string.
 */
public class RequestHistoryListInfo extends RequestRetrievePasswordInfo {
}
