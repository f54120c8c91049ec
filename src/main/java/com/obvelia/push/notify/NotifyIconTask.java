/*
 * Chooses an icon bitmap for the ad notification, fills the custom view's image, title and text,
 * then posts the notification. The icon comes from a cached PNG under PushPaths.pushDir plus
 * image/ when that file exists inside that directory. Otherwise it comes from iconUrl, and failing
 * that from the bundled icon_default resource; successful downloads are written back to the cache.
 * Every value is read from the owning AdsNotifier through the handler, and the notification is
 * changed on this worker thread.
 */
package com.obvelia.push.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvelia.push.net.BitmapUtils;
import com.obvelia.push.net.PushLogger;
import com.obvelia.push.net.PushPaths;

import java.io.File;
import java.io.IOException;

final class NotifyIconTask implements Runnable {
	final NotifyHandler handler;

	NotifyIconTask(NotifyHandler handler) {
		this.handler = handler;
	}

	/**
	 * Compares canonical paths so that .. segments and links are resolved first. Requiring a
	 * trailing separator means a base of /data/push/image does not accept /data/push/image2/x.png.
	 * Any IOException counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			final String basePath = base.getCanonicalPath();
			final String filePath = file.getCanonicalPath();
			return filePath.startsWith(basePath.endsWith(File.separator)
					? basePath : basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public final void run() {

		final Bitmap bmp;
		final String imageDir = PushPaths.pushDir + "image/";
		// imageFileName comes from the caller and may contain path segments, which is why the
		// result is checked with isInside before any read or write.
		final String localPath = imageDir + this.handler.owner.imageFileName;
		final File cacheFile = new File(localPath);
		final boolean inImageDir = isInside(new File(imageDir), cacheFile);
		
		// A path outside the image directory is treated like a cache miss, so the cached-file
		// branch never reads it.
		if (!inImageDir || !cacheFile.exists()) {
			if(this.handler.owner.iconUrl.equals("")){
				Bitmap scaledBmp;
				final Bitmap defaultBmp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
				PushLogger.log("NotifiManager", "bmp is : "+ defaultBmp.getWidth());
				// The scale arguments are integer quotients against 96, and only the width is
				// used, for both axes. A 200-pixel-wide image gives 200/96 = 2, a 40-pixel one
				// gives 96/40 = 2, and exactly 96 gives 1.
				if(defaultBmp.getWidth()>96){
					scaledBmp = BitmapUtils.scaleBitmap(defaultBmp, (defaultBmp.getWidth()/96),(defaultBmp.getWidth()/96));
				}else{
					scaledBmp = BitmapUtils.scaleBitmap(defaultBmp, (96/defaultBmp.getWidth()),(96/defaultBmp.getWidth()));
				}
				this.handler.owner.notification.contentView
				.setImageViewBitmap(this.handler.owner.getResourceId("ads_notice_img","id"),scaledBmp);
			}else{
			bmp = AdsNotifier
			.downloadBitmap(this.handler.owner.iconUrl);
			
			PushLogger.log("NotifiManager", "downloadIconUrl is : "+ this.handler.owner.iconUrl);

			if (bmp != null) {
				
				Bitmap scaledBmp;
				PushLogger.log("NotifiManager", "bmp is : "+ bmp.getWidth());
				if(bmp.getWidth()>96){
					scaledBmp = BitmapUtils.scaleBitmap(bmp, (bmp.getWidth()/96),(bmp.getWidth()/96));
				}else{
					scaledBmp = BitmapUtils.scaleBitmap(bmp, (96/bmp.getWidth()),(96/bmp.getWidth()));
				}
				
				this.handler.owner.notification.contentView
						.setImageViewBitmap(this.handler.owner.getResourceId(
								"ads_notice_img", "id"), scaledBmp);
				// Only the unscaled download is cached, and only when the path passed the
				// directory check.
				if (inImageDir) {
					AdsNotifier.saveBitmap(bmp, localPath);
				}
				PushLogger.log("NotifiManager", "bmp is : "+ scaledBmp.getWidth()+"--"+scaledBmp.getHeight());
			
			}else{
				Bitmap scaledBmp;
				final Bitmap defaultBmp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
				PushLogger.log("NotifiManager", "bmpp is : "+ defaultBmp.getWidth());
				if(defaultBmp.getWidth()>96){
					scaledBmp = BitmapUtils.scaleBitmap(defaultBmp, (defaultBmp.getWidth()/96),(defaultBmp.getWidth()/96));
				}else{
					scaledBmp = BitmapUtils.scaleBitmap(defaultBmp, (96/defaultBmp.getWidth()),(96/defaultBmp.getWidth()));
				}
				this.handler.owner.notification.contentView
				.setImageViewBitmap(this.handler.owner.getResourceId("ads_notice_img","id"),scaledBmp);
			}
			}
		} else {
			Bitmap icon;
			
			PushLogger.log("NotifiManager", "localPathi is : "+ localPath);
			Bitmap cachedBmp = BitmapFactory.decodeFile(localPath);
			
			// A file that exists but does not decode leaves cachedBmp null, so icon stays null and
			// the recovery branch below runs.
			if(cachedBmp!=null&&cachedBmp.getWidth()>96){
				icon = BitmapUtils.scaleBitmap(cachedBmp, (cachedBmp.getWidth()/96),(cachedBmp.getWidth()/96));
			}else if(cachedBmp!=null){
				icon = BitmapUtils.scaleBitmap(cachedBmp, (96/cachedBmp.getWidth()),(96/cachedBmp.getWidth()));
			}else{
				icon = null;
			}
				
			
			if(icon == null){
				// This branch runs only for a path that passed isInside. The unreadable cache file
				// is removed and the icon downloaded again, and a fresh download is saved in its
				// place. If the download fails, the default resource is used and nothing is saved.
				cacheFile.delete();
				Bitmap sourceBmp = AdsNotifier
				.downloadBitmap(this.handler.owner.iconUrl);
				if(sourceBmp==null){
					final Bitmap defaultBmp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
					PushLogger.log("NotifiManager", "bmpp is : "+ defaultBmp);
					if(defaultBmp.getWidth()>96){
						sourceBmp = BitmapUtils.scaleBitmap(defaultBmp, (defaultBmp.getWidth()/96),(defaultBmp.getWidth()/96));
					}else{
						sourceBmp = BitmapUtils.scaleBitmap(defaultBmp, (96/defaultBmp.getWidth()),(96/defaultBmp.getWidth()));
					}
				}else{
				
					AdsNotifier.saveBitmap(sourceBmp, localPath);
				}
				// The fallback default was already scaled above and is scaled again here, from its
				// new width.
				if(sourceBmp.getWidth()>96){
					icon = BitmapUtils.scaleBitmap(sourceBmp, (sourceBmp.getWidth()/96),(sourceBmp.getWidth()/96));
				}else{
					icon = BitmapUtils.scaleBitmap(sourceBmp, (96/sourceBmp.getWidth()),(96/sourceBmp.getWidth()));
				}
				
				PushLogger.log("NotifiManager", "bmp is : "+ icon.getWidth()+"--"+icon.getHeight());	
			}
			this.handler.owner.notification.contentView
					.setImageViewBitmap(this.handler.owner.getResourceId(
							"ads_notice_img", "id"), icon);

			PushLogger.log("NotifiManager", "bmp is : "+ icon.getWidth()+"--"+icon.getHeight());	
		}
		
		this.handler.owner.notification.contentView
		.setTextViewText(this.handler.owner.getResourceId("ads_notice_title", "id"),
				this.handler.owner.pushName);

		this.handler.owner.notification.contentView
				.setTextViewText(this.handler.owner.getResourceId("ads_notice_text",
						"id"), this.handler.owner.noticeText);

		// Click handling comes from the pending intent built in the AdsNotifier constructor.
		this.handler.owner.notification.contentIntent = this.handler.owner.contentIntent;
		try {
			
			
			// Tag pushName with id 0 means a later notification with the same pushName replaces
			// this one rather than adding a second.
			this.handler.owner.notificationManager.notify(
					this.handler.owner.pushName, 0, this.handler.owner.notification);
			

			PushLogger.log("NotifiManager", "notificationManager is : "+ this.handler.owner.notificationManager);	
			PushLogger.log("NotifiManager", "PushName is : "+ this.handler.owner.pushName);

			PushLogger.log("NotifiManager", "notification is : "+ this.handler.owner.notification);
		} catch (NullPointerException e) {
			PushLogger.log("NotifiManager", "notificationManager is : "+ this.handler.owner.notificationManager);	
			PushLogger.log("NotifiManager", "PushName is : "+ this.handler.owner.pushName);

			PushLogger.log("NotifiManager", "notification is : "+ this.handler.owner.notification);
		}
	}
}
