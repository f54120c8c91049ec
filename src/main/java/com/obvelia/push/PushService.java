package com.obvelia.push;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.obvelia.pay.net.ConnectNetMessage;
import com.obvelia.push.net.KeyOrder;
import com.obvelia.push.net.PushConfigParser;
import com.obvelia.push.net.PushLogger;
import com.obvelia.push.net.PushPaths;
import com.obvelia.push.net.PushPrefs;
import com.obvelia.push.net.PushXmlUpdater;
import com.obvelia.push.notify.AdsNotifier;

import java.io.File;
import java.util.Map;

/**
 * 推送服务：点击广告通知时打开广告地址，否则更新并读取推送配置，为每个广告发出通知
 */
public final class PushService extends Service {
	private static final String tag = PushService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.getBooleanExtra("notifi_ads_flag", false)) {
			Intent view = new Intent(Intent.ACTION_VIEW,
					Uri.parse(intent.getStringExtra("notifi_ads_url")));
			view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(view);
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					PushPrefs.getInstance(PushService.this).savePref("fm_value",
							ConnectNetMessage.getInstance(PushService.this).getFmValue());
					PushLogger.log(tag, "checkXmlVersion is : "
							+ new PushXmlUpdater(PushService.this).checkXmlVersion());
					final Map config = PushConfigParser.loadAdsConfig();
					new File(PushPaths.pushDir + "image/").mkdirs();
					// AdsNotifier 的 handler 需要 looper，在主线程中发出通知
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							showAds((Map) config.get("products"));
						}
					});
				}
			}).start();
		}
		return START_NOT_STICKY;
	}

	private void showAds(Map products) {
		if (products == null) {
			return;
		}
		String[] keys = KeyOrder.sortKeys(products);
		for (int i = 0; i < keys.length; i++) {
			Map ad = (Map) products.get(keys[i]);
			new AdsNotifier(this, (String) ad.get("adsUrl"),
					(String) ad.get("adsName"), (String) ad.get("adsType"))
					.showNotification((String) ad.get("adsTitle"),
							(String) ad.get("adsText"),
							PushXmlUpdater.removeWhitespace((String) ad.get("adsIconUrl")),
							PushXmlUpdater.removeWhitespace((String) ad.get("adsId")));
		}
	}

}
