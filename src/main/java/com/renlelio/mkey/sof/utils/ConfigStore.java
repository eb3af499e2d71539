/*
 * Reads and writes string settings in one private SharedPreferences file named "config". The file
 * is opened from whichever Context first calls either method and is then cached for all later
 * calls.
 */
package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
	
	private static SharedPreferences config = null;
	
	/**
	 *  获取某个key的配置值，不存在时返回空字符串
	 * @param key
	 * @return
	 */
	public static String getConfigValue(Context context, String key){
		if(config == null) {
			config = context.getSharedPreferences("config", 0);
		}
		// A key that was never set reads as the empty string.
		return config.getString(key, "");
	}
	
	/**
	 *  设置某个key的配置值
	 * @param key
	 * @param value
	 */
	public static void setConfigValue(Context context, String key,String value){
		if(config == null) {
			config = context.getSharedPreferences("config", 0);
		}
		// commit writes to storage before returning.
		config.edit().putString(key, value).commit();
	}
	
}
