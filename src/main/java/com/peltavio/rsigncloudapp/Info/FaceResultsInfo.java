package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.PERSONAUTHENTICATION: head{code,message} and the body as a JSON string.
 */
public class FaceResultsInfo extends UpdataInfo {
}
