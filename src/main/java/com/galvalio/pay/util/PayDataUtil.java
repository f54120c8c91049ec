package com.galvalio.pay.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public final class PayDataUtil {

	/**
	 * 可选金额配置为以逗号分隔的金额，如 "10,20,50"；没有配置时返回空列表
	 */
	public static List getAmountChoices(String amountConfig) {
		List choices = new ArrayList();
		if (amountConfig == null) {
			return choices;
		}
		String[] amounts = amountConfig.split(",");
		for (int i = 0; i < amounts.length; i++) {
			if (amounts[i].trim().length() > 0) {
				choices.add(amounts[i].trim());
			}
		}
		return choices;
	}

	public static void showMessage(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static Drawable getAssetDrawable(Context context, String name) {
		return DrawableUtil.getDrawable(context, DrawableUtil.RES_DIR + name);
	}

}
