/*
 * Stand-in for the ff billing SDK, which is not to be had here. It charges nothing: every pay
 * sends message 113 with {"resultCode","desc","money"} and resultCode UNPAID, unless a test has
 * called answer(code) before.
 */
package com.galvalio.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 {

	public static final int UNPAID = 1;

	private static int resultCode = UNPAID;

	public static a_2 a(Activity activity) {
		return new a_2();
	}

	// For tests only: the resultCode the next pays answer.
	public static void answer(int code) {
		resultCode = code;
	}

	public static void a(String payCode, Handler handler, long price, String name) {
		JSONObject result = new JSONObject();
		try {
			result.put("resultCode", resultCode);
			result.put("desc", resultCode == 0 ? "paid " + name : "not paid");
			result.put("money", price);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		handler.sendMessage(handler.obtainMessage(113, result.toString()));
	}

}
