package com.galvalio.pay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * 从 assets 读取图片；只给文件名的从 galvalio_pay_res/ 中读取
 */
public final class DrawableUtil {

	public static final String RES_DIR = "galvalio_pay_res/";

	/**
	 * 读取标题栏的 .9 图；作为背景时整张图拉伸到控件大小
	 */
	public static Drawable getNinePatchDrawable(Context context, String name) {
		return getDrawable(context, RES_DIR + name);
	}

	/**
	 * path 为 assets 中的完整路径，读取失败时返回 null
	 */
	public static Drawable getDrawable(Context context, String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				return Drawable.createFromStream(in, path);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
