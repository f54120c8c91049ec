/*
 * Runs on the UI thread after a channel reports a result. It sends a type-1 report on success, or
 * a type-2 report with "error_<label>_<message>" on failure, then calls the static listener. It
 * does nothing when currentPay or the listener is null.
 */
package com.obvelia.pay;

import com.obvelia.pay.net.ReportTask;

final class ResultPoster implements Runnable {

	final PayBase owner;

	ResultPoster(PayBase paybase) {
		this.owner = paybase;
	}

	@Override
	public final void run() {
		if (PayManager.currentPay == null) {
			return;
		}
		PayListener listener = PayBase.listener;
		if (listener == null) {
			return;
		}
		
		if (owner.message == null) {
			owner.message = "";
		}

		if (owner.success) {
			// 上报支付成功
			owner.task = new ReportTask(owner.context, 1,
					owner.message, PayManager.currentPay);
			owner.task.execute("");
			
			listener.onSuccess(PayManager.currentPay);
			
		} else {
			//支付失败
			String failedMsg = "error_" + PayChannel.getChannelLabel() + "_" + owner.message;
			
			owner.task = new ReportTask(owner.context, 2,
					failedMsg, PayManager.currentPay);
			owner.task.execute("");
			
			// tpad 渠道的 2100 错误按计费成功处理
			if (failedMsg.contains("error_tpad_2100")) {
				// Example: TpadPay result 2100 gives "error_tpad_2100", which is reported as a
				// failure but still calls onSuccess.
				listener.onSuccess(PayManager.currentPay);
				
			} else {
				listener.onFailure(PayManager.currentPay);
				
			}
			
			
		}

	}

}
