/*
 * Process-wide singleton that reads the platform's ANDROID_ID. It also keeps one random UUID in
 * ConfigStore under the key uuid, so every call to getUuid returns the same value.
 */
package com.renlelio.mkey.sof.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * The phone's id (ANDROID_ID) and a random UUID kept in the settings for a phone without one.
 */
public class DeviceIdManager {
	private static DeviceIdManager instance;
	private final Context context;

	private DeviceIdManager(Context context) {
		// Holds the application context when there is one, so the long-lived singleton keeps no
		// shorter-lived context.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * The context of the first call builds the instance; contexts passed in later calls are
	 * ignored.
	 */
	public static synchronized DeviceIdManager getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceIdManager(context);
		}
		return instance;
	}

	@SuppressLint("HardwareIds")
	public String getDeviceId() {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public UUID getUuid() {
		String uuid = ConfigStore.getConfigValue(context, "uuid");
		// An empty stored value makes it generate a UUID and save it, so later calls parse the
		// saved one.
		if (uuid.isEmpty()) {
			uuid = UUID.randomUUID().toString();
			ConfigStore.setConfigValue(context, "uuid", uuid);
		}
		return UUID.fromString(uuid);
	}
}
