/*
 * Payment channel built on TPADPaySDK. pay turns the current item's price into a billing code and
 * passes it with the price to sdk.a. a(int) takes a result code, sending 2000 to notifyResult as
 * success and any other code to notifyError.
 */
package com.obvelia.pay;

import android.app.Activity;

import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.jar.pay.a_2;
import com.obvelia.pay.net.ConnectNetMessage;

public final class TpadPay extends PayBase implements a_2 {

	private TPADPaySDK sdk;
	private PayManager manager;
	private Activity activity;

	public TpadPay(PayManager manager, Activity activity) {
		super(activity);
		this.activity = activity;
		this.manager = manager;
		// 初始化SDK
		sdk = new TPADPaySDK(this.activity, this, "YOUR_APP_ID", "0000",
				ConnectNetMessage.getInstance(this.activity).getFmValue());

	}

	/**
	 * The billing code is the fixed app id string plus a suffix chosen by price: null or "200"
	 * gives "000", "400" gives "001", "600" gives "003", "800" gives "004", "1000" gives "005",
	 * and anything else "000". For example "600" ends in "003".
	 */
	public final void pay(PayListener listener) {
		PayBase.listener = listener;

		// 计费代码 = 应用id + 按标价对应的计费点编号
		sdk.a(
				"YOUR_APP_ID"
						+ (PayManager.currentPay.payPrice == null
								|| PayManager.currentPay.payPrice.equals("200") ?
										"000"
								: PayManager.currentPay.payPrice.equals("400") ? "001":
								(PayManager.currentPay.payPrice.equals("600") ? "003"
										: (PayManager.currentPay.payPrice
												.equals("800") ? "004" : (PayManager.currentPay.payPrice
														.equals("1000") ? "005"
														: "000")))),
				PayManager.currentPay.payPrice);

	}

	@Override
	public final void a(int resultCode) {
		// Other codes become the failure message, so 2100 reaches ResultPoster as "2100".
		if (resultCode == 2000) {
			notifyResult(true, "success");

		} else {
			notifyError(resultCode);

		}
	}

}
