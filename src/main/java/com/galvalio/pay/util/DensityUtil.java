package com.galvalio.pay.util;

import android.content.Context;

public final class DensityUtil {

	/**
	 * dp 转为像素，四舍五入
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

}
