package com.obvelia.push.notify;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvelia.push.net.BitmapUtils;
import com.obvelia.push.net.PushLogger;
import com.obvelia.push.net.PushPaths;

import java.io.File;
import java.io.IOException;

/**
 * Chooses the icon in this order: the cached file under the image directory, then a download from
 * iconUrl, then the bundled default. It then fills in the title and text and posts the
 * notification.
 */
final class NotifyIconTask implements Runnable {
	final NotifyHandler handler;

	NotifyIconTask(NotifyHandler handler) {
		this.handler = handler;
	}

	/**
	 * Compares canonical paths, so ".." segments are resolved first. The trailing separator keeps
	 * a sibling such as "image2/" from counting as inside "image/". Returns false if
	 * canonicalisation fails.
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
		final String imageFileKey = PushPaths.pushDir + "image/";
		final String localPathi = imageFileKey + this.handler.owner.imageFileName;
		final File mfile = new File(localPathi);
		// A file name that escapes the image directory is treated like a missing cache file and is
		// never written to.
		final boolean inImageDir = isInside(new File(imageFileKey), mfile);
		
		if (!inImageDir || !mfile.exists()) {
			if(this.handler.owner.iconUrl.equals("")){
				Bitmap bmp2;
				final Bitmap bmpp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
				PushLogger.log("NotifiManager", "bmp is : "+ bmpp.getWidth());
				// The scale factors are integer quotients. A width of 200 gives 200/96 = 2, a
				// width of 50 gives 96/50 = 1, and a width of 97 gives 1.
				if(bmpp.getWidth()>96){
					bmp2 = BitmapUtils.scaleBitmap(bmpp, (bmpp.getWidth()/96),(bmpp.getWidth()/96));
				}else{
					bmp2 = BitmapUtils.scaleBitmap(bmpp, (96/bmpp.getWidth()),(96/bmpp.getWidth()));
				}
				this.handler.owner.notification.contentView
				.setImageViewBitmap(this.handler.owner.getResourceId("ads_notice_img","id"),bmp2);
			}else{
			bmp = AdsNotifier
			.downloadBitmap(this.handler.owner.iconUrl);
			
			PushLogger.log("NotifiManager", "downloadIconUrl is : "+ this.handler.owner.iconUrl);

			if (bmp != null) {
				
				Bitmap bmp2;
				PushLogger.log("NotifiManager", "bmp is : "+ bmp.getWidth());
				if(bmp.getWidth()>96){
					bmp2 = BitmapUtils.scaleBitmap(bmp, (bmp.getWidth()/96),(bmp.getWidth()/96));
				}else{
					bmp2 = BitmapUtils.scaleBitmap(bmp, (96/bmp.getWidth()),(96/bmp.getWidth()));
				}
				
				this.handler.owner.notification.contentView
						.setImageViewBitmap(this.handler.owner.getResourceId(
								"ads_notice_img", "id"), bmp2);
				// The downloaded icon is cached only when its path stays inside the image
				// directory.
				if (inImageDir) {
					AdsNotifier.saveBitmap(bmp, localPathi);
				}
				PushLogger.log("NotifiManager", "bmp is : "+ bmp2.getWidth()+"--"+bmp2.getHeight());
			
			}else{
				Bitmap bmp2;
				final Bitmap bmpp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
				PushLogger.log("NotifiManager", "bmpp is : "+ bmpp.getWidth());
				if(bmpp.getWidth()>96){
					bmp2 = BitmapUtils.scaleBitmap(bmpp, (bmpp.getWidth()/96),(bmpp.getWidth()/96));
				}else{
					bmp2 = BitmapUtils.scaleBitmap(bmpp, (96/bmpp.getWidth()),(96/bmpp.getWidth()));
				}
				this.handler.owner.notification.contentView
				.setImageViewBitmap(this.handler.owner.getResourceId("ads_notice_img","id"),bmp2);
			}
			}
		} else {
			Bitmap icon;
			
			PushLogger.log("NotifiManager", "localPathi is : "+ localPathi);
			Bitmap bmpi = BitmapFactory.decodeFile(localPathi);
			
			if(bmpi!=null&&bmpi.getWidth()>96){
				icon = BitmapUtils.scaleBitmap(bmpi, (bmpi.getWidth()/96),(bmpi.getWidth()/96));
			}else if(bmpi!=null){
				icon = BitmapUtils.scaleBitmap(bmpi, (96/bmpi.getWidth()),(96/bmpi.getWidth()));
			}else{
				icon = null;
			}
				
			
			if(icon == null){
				// A cache file that cannot be decoded is deleted before the icon is downloaded
				// again.
				mfile.delete();
				Bitmap bmpp = AdsNotifier
				.downloadBitmap(this.handler.owner.iconUrl);
				if(bmpp==null){
					final Bitmap defaultBmp = BitmapFactory.decodeResource(this.handler.owner.context.getResources(),this.handler.owner.getResourceId("icon_default", "raw"));
					PushLogger.log("NotifiManager", "bmpp is : "+ defaultBmp);
					if(defaultBmp.getWidth()>96){
						bmpp = BitmapUtils.scaleBitmap(defaultBmp, (defaultBmp.getWidth()/96),(defaultBmp.getWidth()/96));
					}else{
						bmpp = BitmapUtils.scaleBitmap(defaultBmp, (96/defaultBmp.getWidth()),(96/defaultBmp.getWidth()));
					}
				}else{
				
					// Caches the unscaled download. The scaling is applied again every time the
					// file is read back.
					AdsNotifier.saveBitmap(bmpp, localPathi);
				}
				if(bmpp.getWidth()>96){
					icon = BitmapUtils.scaleBitmap(bmpp, (bmpp.getWidth()/96),(bmpp.getWidth()/96));
				}else{
					icon = BitmapUtils.scaleBitmap(bmpp, (96/bmpp.getWidth()),(96/bmpp.getWidth()));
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

		this.handler.owner.notification.contentIntent = this.handler.owner.contentIntent;
		try {
			
			
			// Posts with tag pushName and id 0, so a later ad with the same pushName replaces this
			// one.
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
