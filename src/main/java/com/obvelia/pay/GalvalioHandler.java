/*
 * Turns payment-result messages into callbacks on its GalvalioPay. A message with what 113 carries
 * a JSON string with resultCode, desc and money. resultCode 0 calls notifyResult(true, "success"),
 * any other code goes to notifyError, and other message codes are ignored.
 */
package com.obvelia.pay;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class GalvalioHandler extends Handler {

	final GalvalioPay owner;

	GalvalioHandler(GalvalioPay galvalioPay) {
		this.owner = galvalioPay;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// 支付结果返回
		case 113:
			String json = (String) msg.obj;
			System.out.println("json --> " + json);
			// 返回样式 {"resultCode":..., "desc":..., "money":...}，resultCode 为 0 表示成功
			try {
				// 将其包装为json类型
				JSONObject resultJson = new JSONObject(json);

				// 赋值
				int resultCode = resultJson.getInt("resultCode");
				// desc and money are only printed, but a missing key still throws JSONException
				// here, so even a resultCode of 0 then ends in the "-3" failure below.
				String desc = resultJson.getString("desc");
				double money = resultJson.getDouble("money");
				// 打印结果

				System.out.println("resultCode = " + resultCode);
				System.out.println("desc = " + desc);
				System.out.println("money = " + money);

				if (resultCode == 0) {
					owner.notifyResult(true, "success");
				} else {
					owner.notifyError(resultCode);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				owner.notifyResult(false, "-3");
			}
			break;

		default:
			break;
		}
	}

}
