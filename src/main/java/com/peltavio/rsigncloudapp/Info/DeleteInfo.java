package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.EXISTMOBILECA: head{code,message} and the body as a JSON string.
 */
public class DeleteInfo extends UpdataInfo {
}
