/*
 * Gathers device and app values into a new ConnectNetMessage. Most come from a ConfigStore made
 * for the given context, the channel value from an asset file, the model from Build.MODEL and the
 * app strings from resources. Spaces in the model become underscores, e.g. "Model X 2" becomes
 * "Model_X_2".
 */
package com.obvelia.pay.net;

import android.content.Context;
import android.os.Build;

import com.mzqr.mmsky.pro.R;

import java.util.HashMap;

/**
 * 网络请求参数信息 <br>
 * 建造者模式<br>
 * 1、版本信息(version)<br>
 * 2、密度（density）<br>
 * 3、IMEI（Imei）<br>
 * 4、IMSI（Imsi）<br>
 * 5、渠道标示（fm）<br>
 * 6、语言（language）<br>
 * 7、制式（mobileType）<br>
 * 8、上网方式（WIFI 或其他）<br>
 * 9、手机型号（phonemodel）
 * 10、手机mac
 * 
 * */

public final class ConnectNetMessageBuilder {

	private Context context;
	private ConfigStore store;

	public ConnectNetMessageBuilder(Context context) {
		this.context = context;
		this.store = new ConfigStore(context);

	}

	/**
	 * Each call reads everything again and returns a new object; ConnectNetMessage.getInstance
	 * calls it once per process.
	 */
	public final ConnectNetMessage build() {
		ConnectNetMessage netMessage = new ConnectNetMessage();

		// 项目版本信息
		netMessage.setVersion(this.store.getVersion());

		// 手机density
		netMessage.setDensity(this.store.getDensity());

		// 手机imei
		netMessage.setImei(this.store.getImei());

		// 手机imsi
		netMessage.setImsi(this.store.getImsi());

		// 渠道信息
		netMessage.setFmValue(this.store.readAsset("config/fm.txt"));

		// 手机语言
		netMessage.setLanguage(this.store.getLanguage());

		// 手机制式
		// 获取手机网络的类型(制式)
		netMessage.setMobileType(this.store.getMobileType());

		// 手机联网方式
		if (this.store.isWifi()) {
			// When isWifi is true, the store's net type is not consulted.
			netMessage.setNetType("WIFI");
		} else {
			netMessage.setNetType(this.store.getNetType());
		}

		// 获取手机型号
		netMessage.setPhoneModel(Build.MODEL.replace(" ", "_"));

		// 获取手机mac
		netMessage.setMac(this.store.getMac());

		// app名称
		netMessage.setAppName(context.getString(R.string.app_name));

		// 从配置文件中读取到PayInfo字段，初始化好
		HashMap payInfo = this.store.readKeyMap("config/tpadkey.xml");
		// 将tip信息存入payInfo中
		payInfo.put("skytip", context.getString(R.string.SKY_TIP));
		// 将appname存入payInfo中
		payInfo.put("skyappname", context.getString(R.string.app_name));
		// The two puts above need readKeyMap to return a non-null map; they overwrite any skytip
		// or skyappname keys that came from the file.
		netMessage.setPayInfo(payInfo);

		// 客户标识
		netMessage.setClientType(context.getString(R.string.clientType));

		return netMessage;

	}

}
