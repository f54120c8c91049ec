/*
 * Stand-in for the tpad billing SDK, which is not to be had here. It charges nothing: every pay
 * answers the callback with UNPAID, unless a test has called answer(code) before.
 */
package com.obvelia.jar.pay;

import android.app.Activity;

public final class TPADPaySDK {

	public static final int UNPAID = 2001;

	private static int resultCode = UNPAID;

	private final a_2 callback;

	public TPADPaySDK(Activity activity, a_2 callback, String appId, String channel, String fm) {
		this.callback = callback;
	}

	// For tests only: the code the next pays answer.
	public static void answer(int code) {
		resultCode = code;
	}

	public final void a(String payCode, String price) {
		callback.a(resultCode);
	}

}
