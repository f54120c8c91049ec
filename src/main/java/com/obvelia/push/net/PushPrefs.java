package com.obvelia.push.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * 推送模块的本地设置
 */
public final class PushPrefs {
	private static PushPrefs instance;
	private Context context;
	private SharedPreferences prefs;

	public static PushPrefs getInstance(Context context) {
		if (instance == null) {
			instance = new PushPrefs(context);
		}
		return instance;
	}

	public PushPrefs(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("push_prefs", Context.MODE_PRIVATE);
	}

	public final String getPrefString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public final void savePref(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * 读取系统设置（Settings.System）中的值，没有时返回null
	 */
	public final String getSystemSetting(String key) {
		return Settings.System.getString(context.getContentResolver(), key);
	}

}
