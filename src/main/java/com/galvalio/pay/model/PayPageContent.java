package com.galvalio.pay.model;

import android.view.View;

/**
 * 支付页的内容：标题和放入对话框主体的视图
 */
public final class PayPageContent {
	public final String title;
	public final View body;

	public PayPageContent(String title, View body) {
		this.title = title;
		this.body = body;
	}
}
