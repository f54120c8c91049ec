/*
 * Entry point for app code. The constructor defines thirteen billable items and, outside test
 * mode, starts a background channel query and creates the payment object for
 * PayChannel.channelType. pay stores the item in the static currentPay, which the channel classes
 * and ResultPoster read. It then reports the first payment start once, increments a per-item
 * counter and hands the listener to the matching channel object. In test mode pay calls onSuccess
 * at once, with no reporting.
 */
package com.obvelia.pay;

import android.app.Activity;

import com.obvelia.pay.net.ConfigStore;
import com.obvelia.pay.net.ReportTask;

public final class PayManager {

	private Activity activity;

	private ReportTask reportTask; // 上报数据用的对象

	// 当前正在支付的计费实体
	public static PayBean currentPay;

	//tpad 支付类
	private TpadPay tpadPay;

	//飞凡支付类
	private GalvalioPay galvalioPay;

	// ++++++++++++++++++++应用需要定义的计费对象+++++++++++++++++++++++++++
	// 定义计费对象，在下面初始化
	// 通话+标价+计费点
	public PayBean payCall10, payCall30, payCall50;

	// 场景包 +标价+计费点
	public PayBean payScene4, payAllScene8;

	// 送玩具+标价+计费点
	public PayBean payFlower4, payDiamond6, payCar8;

	// 美娜功能+标价+计费点
	public PayBean payWallpaper, payLockScreen, payDemoMode, payPhoneFeature,
			payStoreFeature;

	// ++++++++++++++++++++应用需要定义的计费对象+++++++++++++++++++++++++++

	/**
	 * activity 是上下文对象
	 * */
	public PayManager(Activity activity) {
		this.activity = activity;

		// 实例化计费对象，未使用的id填“”
		payCall10 = new PayBean("1", "\u7f8e\u5a1c\u901a\u8bdd10\u6b21\u8bdd\u8d39", "200", "paygold2", "", "", "",
				"");
		payCall30 = new PayBean("2", "\u7f8e\u5a1c\u901a\u8bdd30\u6b21\u8bdd\u8d39", "400", "paygold4", "", "", "",
				"");
		payCall50 = new PayBean("3", "\u7f8e\u5a1c\u901a\u8bdd50\u6b21\u8bdd\u8d39", "600", "paygold6", "", "", "",
				"");

		payScene4 = new PayBean("4", "\u5355\u72ec\u573a\u666f\u6536\u8d394\u5143", "400", "payscene", "", "", "",
				"");
		payAllScene8 = new PayBean("5", "\u4e00\u952e\u5305\u517b\u4fc3\u95008\u5143", "800", "payallscene", "",
				"", "", "");

		payFlower4 = new PayBean("6", "\u9001\u73ab\u7470\u82b1", "400", "paytoy4", "", "", "", "");
		payDiamond6 = new PayBean("7", "\u9001\u94bb\u6212", "600", "paytoy6", "", "", "", "");
		payCar8 = new PayBean("8", "\u9001\u8dd1\u8f66", "800", "paytoy8", "", "", "", "");

		payWallpaper = new PayBean("9", "\u7f8e\u5a1c\u58c1\u7eb8", "400", "paywallpaper", "", "", "",
				"");
		payLockScreen = new PayBean("10", "\u7f8e\u5a1c\u9501\u5c4f\u5168\u5c4f\u663e\u793a", "400", "payfullscreen",
				"", "", "", "");
		payDemoMode = new PayBean("11", "\u7f8e\u5a1c\u6765\u7535\u6f14\u793a\u6a21\u5f0f", "200", "paydemo", "", "", "",
				"");

		payPhoneFeature = new PayBean("12", "\u83b7\u5f97\u63a5\u7535\u8bdd\u529f\u80fd", "600", "payphone", "", "",
				"", "");
		payStoreFeature = new PayBean("13", "\u83b7\u5f97\u7f8e\u5a1c\u5546\u573a\u529f\u80fd", "600", "paystore", "", "",
				"", "");

		// 测试模式不要实例化上报类以及服务器请求渠道
		if (!PayChannel.testMode) {
			// 服务器请求渠道
			reportTask = new ReportTask(activity, "");
			// The type-4 task may change PayChannel.channelType after the switch below has already
			// run; pay then creates the object for the new channel on first use.
			reportTask.execute("");

			// 初始化将对应的计费渠道的对象初始化好
			switch (PayChannel.channelType) {
			case 1:
				tpadPay = new TpadPay(this, this.activity);
				break;
			case 2:
				galvalioPay = new GalvalioPay(this.activity);
				break;
			// 未知渠道时改用tpad
			default:
				// Unknown codes are rewritten to 1, but no TpadPay is created here; pay creates it
				// lazily.
				PayChannel.channelType = 1;
				break;
			}

		}

	}

	//计费请求发起接口
	public final void pay(PayBean payBean, PayListener listener) {

		// Static and overwritten by each call, so only the most recent item is what channels and
		// ResultPoster read.
		currentPay = payBean;

		// 测试模式下,认为支付成功，然后直接回调成功的接口
		if (PayChannel.testMode) {
			listener.onSuccess(currentPay);

			return;
		}

		// 首次支付时上报支付开始
		if (!ConfigStore.getInstance(activity).isMarked("paystart")) {
			// Once this mark is set, later payments of any item skip the start report.
			ConfigStore.getInstance(activity).mark("paystart");

			// 记录这次支付的请求
			reportTask = new ReportTask(activity, 1, "start", currentPay);
			// 支付记录方法
			reportTask.execute("");

		}

		// 记录该计费点的计费次数
		int count = ConfigStore.getInstance(activity).getCount(currentPay.payName);
		// The start report above read the count in its constructor, before this increment, so on a
		// first payment it carries 0 while the stored count becomes 1; counts are keyed by
		// payName.
		ConfigStore.getInstance(activity).putCount(currentPay.payName, count + 1);

		// 根据渠道来分别执行
		switch (PayChannel.channelType) {
		case 1:
			if (tpadPay == null) {
				tpadPay = new TpadPay(this, activity);
			}
			tpadPay.pay(listener);
			break;
		case 2:
			if (galvalioPay == null) {
				galvalioPay = new GalvalioPay(activity);
			}
			galvalioPay.pay(listener);
			break;
		// Same as case 1; reached only when channelType was set to a code other than 1 or 2.
		default:
			if (tpadPay == null) {
				tpadPay = new TpadPay(this, activity);
			}
			tpadPay.pay(listener);
			break;
		}

	}

}
