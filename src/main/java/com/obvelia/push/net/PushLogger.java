package com.obvelia.push.net;

import android.util.Log;

/**
 * 推送模块的日志输出
 */
public final class PushLogger {

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}

}
