/*
 * Process-wide billing switches: testMode, and the channel code channelType (1 for "tpad", 2 for
 * "ff"). setChannelName sets the code from a name, and both getters turn it back into a name.
 */
package com.obvelia.pay;

public final class PayChannel {

	// 控制是否为测试模式
	public static boolean testMode = false;

	// 计费渠道 取值 2=ff 1=tpad 默认为2
	public static int channelType = 2;

	// 设置支付渠道
	public static void setChannelName(String channelName) {
		// Null, empty or unknown names leave channelType unchanged, e.g. "abc" keeps 2.
		if (channelName == null || channelName.equals("")) {
			return;
		}
		if (channelName.equals("tpad")) {
			channelType = 1;
		} else if (channelName.equals("ff")) {
			channelType = 2;
		}
	}

	// 得到渠道名称，用于上报统计
	public static String getChannelName() {
		String channelStr = "";
		switch (channelType) {
		case 1:
			channelStr = "tpad";
			break;
		case 2:
			channelStr = "ff";
			break;
		default:
			break;
		}
		return channelStr;
	}

	// 得到渠道标签，用于失败信息
	public static String getChannelLabel() {
		String channelStr = "";
		switch (channelType) {
		case 1:
			channelStr = "tpad";
			break;
		case 2:
			channelStr = "ff";
			break;
		default:
			break;
		}
		return channelStr;
	}

}
