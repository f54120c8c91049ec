package com.galvalio.pay.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvalio.pay.model.PayPageContent;
import com.galvalio.pay.util.DensityUtil;
import com.galvalio.pay.util.DrawableUtil;
import com.galvalio.pay.util.PayDataUtil;

/**
 * Base for pay dialogs: a white rounded card with a title bar and close button above a vertical
 * body. Subclasses supply the page through createContent.
 */
public abstract class PayDialogFrame extends LinearLayout {
	protected RelativeLayout titleBar;
	protected TextView titleText;
	protected LinearLayout contentLayout;
	private LinearLayout.LayoutParams contentParams;
	protected LinearLayout bodyLayout;// 内容page
	protected ImageView closeButton;
	private boolean cancelable = true;
	protected int contentWidth;
	protected int contentHeight;
	private int marginMode = 1;
	protected Activity activity;

	/**
	 * Builds no views. initLayout must run before setSize, the setters or anything reading
	 * activity, since those fields stay null until then.
	 */
	public PayDialogFrame(Activity activity) {
		super(activity);
	}

	public abstract PayPageContent createContent();

	/**
	 * Replaces the card's layout params. It adds 15dp margins on every side only when marginMode
	 * is 1, otherwise none.
	 */
	public void setSize(int width, int height, int marginMode) {
		this.contentWidth = width;
		this.contentHeight = height;
		this.marginMode = marginMode;
		this.contentParams = new LinearLayout.LayoutParams(contentWidth,
				height);
		if (marginMode == 1)
			contentParams.setMargins(DensityUtil.dip2px(activity, 15),
					DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(
							activity, 15),
					DensityUtil.dip2px(activity, 15));
		contentLayout.setLayoutParams(contentParams);
	}

	protected void initLayout(Activity activity) {
		this.activity = activity;

		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		// Card size depends on density and orientation. At 160 dpi or below both dimensions stay
		// WRAP_CONTENT.
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		int densityDpi = metrics.densityDpi;
		contentWidth = LayoutParams.WRAP_CONTENT;
		contentHeight = LayoutParams.WRAP_CONTENT;
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		// 高密度屏幕按屏宽设置内容宽度
		if (densityDpi > 160) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// Division runs before multiplication, so a 1920 px landscape width gives 1920/3*2
				// = 1280.
				contentWidth = screenWidth / 3 * 2;
			} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// Truncation shows here: a 1000 px portrait width gives 1000/6*5 = 830, not 833.
				contentWidth = screenWidth / 6 * 5;
				contentHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
		}
		if (densityDpi > 240) {
			if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				contentWidth = screenWidth / 3 * 2;
			} else if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				contentWidth = screenWidth / 6 * 5;
				contentHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
			}
		}

		contentLayout = new LinearLayout(activity);
		contentParams = new LinearLayout.LayoutParams(contentWidth,
				contentHeight);

		// marginMode is still its default 1 here, so the first layout always gets 15dp margins.
		if (marginMode == 1) {
			contentParams.setMargins(DensityUtil.dip2px(activity, 15),
					DensityUtil.dip2px(activity, 15), DensityUtil.dip2px(
							activity, 15),
					DensityUtil.dip2px(activity, 15));
		}
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		// Three identical white stops give a solid white fill; the drawable is there for its 20dp
		// rounded corners.
		GradientDrawable gd = new GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM, new int[] {
						0xffffffff, 0xffffffff, 0xffffffff });
		gd.setCornerRadius(DensityUtil.dip2px(activity, 20));
		contentLayout.setBackgroundDrawable(gd);
		addView(contentLayout, contentParams);

		titleBar = new RelativeLayout(activity);
		ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		titleBar.setGravity(Gravity.CENTER);
		titleBar.setBackgroundDrawable(DrawableUtil.getNinePatchDrawable(activity,
				"bg_title.9.png"));
		// Added before bodyLayout, so the title sits above the body in the vertical card.
		contentLayout.addView(titleBar, params);
		titleText = new TextView(activity);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleText.setText("激活支付");
		titleText.setTextSize(20.0F);
		titleText.setGravity(Gravity.CENTER);
		((RelativeLayout.LayoutParams) params).bottomMargin = DensityUtil
				.dip2px(activity, 3);
		((RelativeLayout.LayoutParams) params).topMargin = DensityUtil.dip2px(
				activity, 3);
		titleBar.addView(titleText, params);
		closeButton = new ImageView(activity);
		closeButton.setId(40001);
		closeButton.setBackgroundDrawable(PayDataUtil.getAssetDrawable(this.activity,
				"exit_normal.png"));
		// The host activity gets close clicks only if it implements OnClickListener;
		// setCloseListener replaces that listener.
		if (this.activity instanceof View.OnClickListener) {
			closeButton.setOnClickListener((View.OnClickListener) this.activity);
		}
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		((RelativeLayout.LayoutParams) params).topMargin = DensityUtil.dip2px(
				activity, 4);
		((RelativeLayout.LayoutParams) params).bottomMargin = DensityUtil
				.dip2px(activity, 2);
		((RelativeLayout.LayoutParams) params).rightMargin = DensityUtil.dip2px(
				activity, 10);
		((RelativeLayout.LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The button is pinned 10dp from the bar's right edge while the title spans the full width.
		titleBar.addView(closeButton, params);

		bodyLayout = new LinearLayout(activity);
		// The body has a 15dp bottom margin.
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		((LinearLayout.LayoutParams) params).bottomMargin = DensityUtil
				.dip2px(activity, 15);
		contentLayout.addView(bodyLayout, params);
	}

	public void setCloseListener(View.OnClickListener listener) {
		closeButton.setOnClickListener(listener);
	}

	public final void setTitle(String title) {
		this.titleText.setText(title);
	}

	public final void applySmsStyle(Activity activity) {
		this.titleBar.setBackgroundDrawable(DrawableUtil.getNinePatchDrawable(activity,
				"bg_title_sms.9.png"));
		this.titleText.setTextColor(Color.WHITE);
		this.titleText.setTextSize(23.0F);
	}

}
