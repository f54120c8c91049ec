/*
 * Payment channel that passes the current PayBean's price and name to a_2.a, together with a
 * GalvalioHandler bound to this object; that handler turns what-113 messages into PayBase
 * callbacks.
 */
package com.obvelia.pay;

import android.app.Activity;
import android.os.Handler;

import com.galvalio.pay.a_2;

public final class GalvalioPay extends PayBase {

	private Activity activity;

	private a_2 galvalioClient;

	private Handler handler = new GalvalioHandler(this);

	public GalvalioPay(Activity activity) {
		super(activity);
		this.activity = activity;
		galvalioClient = a_2.a(this.activity);
	}

	// 支付接口
	public final void pay(PayListener listener) {
		// payPrice must be a plain integer string such as "400", or Long.parseLong below throws
		// NumberFormatException before the call.
		PayBase.listener = listener;
		// 注意转型
		a_2.a("", handler, Long
				.parseLong(PayManager.currentPay.payPrice),
				PayManager.currentPay.payName);
	}

}
