package com.galvalio.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.galvalio.pay.model.PayPageContent;

/**
 * 支付页：一行可点击的金额，点击后从 amountConfig 配置的金额中选择
 */
public class AmountPanel extends PayDialogFrame {
	Context hostContext;
	String amountConfig;// 可选金额，如 "10,20,50"
	TextView amountTarget;// 显示所选金额

	public AmountPanel(Activity activity, String amountConfig) {
		super(activity);
		this.hostContext = activity;
		this.amountConfig = amountConfig;
		initLayout(activity);
		PayPageContent content = createContent();
		setTitle(content.title);
		bodyLayout.addView(content.body);
	}

	@Override
	public PayPageContent createContent() {
		SelectItemView amountRow = new SelectItemView(this, this.activity);
		amountTarget = amountRow.textTV;
		amountTarget.setText("选择金额");
		amountRow.setOnClickListener(new AmountClickListener(this));
		return new PayPageContent("选择支付金额", amountRow);
	}
}
