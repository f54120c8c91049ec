/*
 * Builds and posts a custom-layout ad notification whose tap starts PushService with the ad's url,
 * name and type as extras. The constructor prepares that pending intent. showNotification stores
 * the text and icon inputs in fields, creates the notification and posts a message to a
 * NotifyHandler. The handler then runs a NotifyIconTask on a new thread, which loads the icon and
 * calls the notification manager. The package-visible fields are state shared with those two
 * classes, so showNotification fills them before the message is sent.
 */
package com.obvelia.push.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.RemoteViews;

import com.obvelia.push.PushService;
import com.obvelia.push.net.PushLogger;
import com.obvelia.push.net.PushXmlUpdater;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class AdsNotifier {
	NotificationManager notificationManager;
	Notification notification;
	Context context;
	PendingIntent contentIntent;

	String iconUrl = "";
	String imageFileName = "";
	String pushName = "";
	String noticeText = "";
	private PushXmlUpdater pushUtils;
	/**
	 * NotifyHandler uses the no-argument Handler constructor, which binds it to the Looper of the
	 * thread that builds this object, so construction must happen on a thread that has one.
	 */
	private Handler handler = new NotifyHandler(this);

	public AdsNotifier(Context context, final String adsUrl, final String name,
			final String type) {
		this.context = context;
		this.pushUtils = new PushXmlUpdater(this.context);

		if (this.notificationManager == null) {
			this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		final int pendingAdsFlag = 0;
		this.contentIntent = null;

		if (this.contentIntent == null) {
			Intent notificationIntent = new Intent();
			notificationIntent.setClass(this.context, PushService.class);
			notificationIntent.putExtra("notifi_ads_flag", true);
			notificationIntent.putExtra("notifi_ads_url",
					PushXmlUpdater.removeWhitespace(adsUrl));
			notificationIntent.putExtra("notifi_ads_name",
					PushXmlUpdater.removeWhitespace(name));
			notificationIntent.putExtra("notifi_ads_type",
					PushXmlUpdater.removeWhitespace(type));
			notificationIntent.setData(Uri.parse("custom://"
					+ System.currentTimeMillis()));
			this.contentIntent = PendingIntent.getService(this.context,
					pendingAdsFlag, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}
	}

	/**
	 * Looks up a resource by name at run time in this app's package; getIdentifier returns 0 when
	 * no resource matches.
	 */
	final int getResourceId(final String name, final String defType) {
		return this.context.getResources().getIdentifier(name,
				defType, this.context.getPackageName());
	}

	/**
	 * Returns null when the url is malformed or connecting or decoding fails, and the callers then
	 * fall back to the bundled default icon.
	 */
	public static Bitmap downloadBitmap(String url) {
		URL myFileUrl = null;
		Bitmap bitmap = null;
		InputStream is = null;
		try {
			myFileUrl = new URL(url);

		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();

		} catch (IOException e) {
			e.printStackTrace();
			PushLogger.log("NotifiManager", "returnBitMap() bitmap is : " + bitmap);
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Creates the file if needed, then writes the bitmap as PNG at quality 100. Returns true only
	 * when compress, flush and close all finish without throwing, and false otherwise.
	 */
	static boolean saveBitmap(Bitmap bitmap, String filePath) {

		File file = new File(filePath);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();
			return true;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public final void showNotification(String pushName,String noticeText,String iconUrl,String imageFileName) {

		this.iconUrl = iconUrl;
		this.imageFileName = imageFileName;
		this.pushName = pushName;
		this.noticeText = noticeText;
		
		// The fields that the background task reads are assigned first; the icon, title, text and
		// content intent are set on contentView by that task, not here.
		this.notification = new Notification();
		this.notification.sound = null;
		this.notification.icon = getResourceId("icon_default", "raw");
		this.notification.tickerText = noticeText;
		this.notification.flags = Notification.FLAG_AUTO_CANCEL;
		this.notification.contentView = new RemoteViews(
				this.context.getPackageName(), getResourceId(
						"ads_notification", "layout"));

		// Message 0 carries no data; it only wakes NotifyHandler on the handler's thread.
		handler.sendEmptyMessage(0);
	}
}
