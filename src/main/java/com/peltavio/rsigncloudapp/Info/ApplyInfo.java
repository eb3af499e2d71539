package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.ISALLDOWNLOADCER: head{code,message} and the body as a JSON string.
 */
public class ApplyInfo extends UpdataInfo {
}
