package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.GETUSERLOG: head{code,message} and the body as a JSON string.
 */
public class HistoryListInfo extends UpdataInfo {
}
