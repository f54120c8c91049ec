package com.obvelia.push.net;

import android.os.Environment;

/**
 * 推送文件的存放目录（外部存储），以"/"结尾；图标缓存在其下的 image/ 中
 */
public final class PushPaths {

	public static String pushDir = Environment.getExternalStorageDirectory().getPath() + "/tpad_push/";

}
