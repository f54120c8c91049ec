/*
 * Shared base for payment channels. A subclass reports a success flag and a message, and
 * notifyResult stores both, then posts a ResultPoster to the UI thread of the constructor's
 * Activity; the poster reads these fields and the static listener.
 */
package com.obvelia.pay;

import android.app.Activity;
import android.content.Context;

import com.obvelia.pay.net.ReportTask;

public abstract class PayBase {
	
	public static PayListener listener;
	
	String message; // 回调结果信息，在主线程回调时使用
	
	boolean success;// 回调是否成功，在主线程回调时使用

	Context context;
	
	ReportTask task;
	
	public PayBase(Activity activity) {
		context = activity;
	}
	
	protected final void notifyResult(boolean success, String message){
		this.success = success;
		this.message = message;
		
		// Any exception while posting is only printed, and the listener is then never called.
		try {
			((Activity)context).runOnUiThread(new ResultPoster(this));
			
		}catch(Exception e){
			e.printStackTrace();
			
		}
	}
	
	protected final void notifyError(int resultCode){
		notifyResult(false, String.valueOf(resultCode));
	}
	
}
