package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.AUTHINFO: head{code,message} and the body as a JSON string.
 */
public class DetailsListInfo extends UpdataInfo {
}
