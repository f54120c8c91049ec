/*
 * Receives the message posted by AdsNotifier.showNotification and starts the icon loading and
 * posting work on a fresh thread.
 */
package com.obvelia.push.notify;

import android.os.Handler;
import android.os.Message;

final class NotifyHandler extends Handler
{
	final AdsNotifier owner;

	NotifyHandler(AdsNotifier owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Each message starts its own thread, so the network download in the task stays off the
		// handler's thread.
		new Thread(new NotifyIconTask(this)).start();
	}
}
