package com.peltavio.rsigncloudapp.Info;

/**
 * Reply envelope of BIZ.APPLYMOBILECERT: head{code,message} and the body as a JSON string.
 */
public class EffectiveTimeInfo extends UpdataInfo {
}
