package com.obvelia.push.net;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class BitmapUtils {

	/**
	 * 按横纵比例缩放图片
	 */
	public static Bitmap scaleBitmap(Bitmap bmp, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

}
