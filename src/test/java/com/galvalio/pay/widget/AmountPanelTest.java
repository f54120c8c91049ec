package com.galvalio.pay.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AmountPanelTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private AmountPanel show(String amounts) {
		AmountPanel panel = new AmountPanel(activity, amounts);
		activity.setContentView(panel);
		return panel;
	}

	@Test
	public void rowOpensTheChoiceAndShowsThePickedAmount() {
		AmountPanel panel = show("10, 20,,50");
		assertEquals("选择支付金额", panel.titleText.getText().toString());
		assertNotNull(panel.titleBar.getBackground());
		assertNotNull(panel.findViewById(40001).getBackground());

		panel.bodyLayout.getChildAt(0).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { "10", "20", "50" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("20", panel.amountTarget.getText().toString());
	}

	@Test
	public void noAmountsShowsAMessageAndNoChoice() {
		AmountPanel panel = show("");
		panel.bodyLayout.getChildAt(0).performClick();
		assertEquals("没有可供选择的金额!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sizeTitleAndSmsStyleChangeTheCard() {
		AmountPanel panel = show("10");
		panel.setSize(300, 200, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) panel.contentLayout.getLayoutParams();
		assertEquals(300, params.width);
		assertEquals(200, params.height);
		assertEquals(0, params.leftMargin);
		panel.setSize(300, 200, 1);
		assertEquals(15, ((LinearLayout.LayoutParams) panel.contentLayout.getLayoutParams()).bottomMargin);

		panel.setTitle("短信支付");
		Drawable plainBar = panel.titleBar.getBackground();
		panel.applySmsStyle(activity);
		assertEquals("短信支付", panel.titleText.getText().toString());
		assertNotSame(plainBar, panel.titleBar.getBackground());
		assertEquals(0xffffffff, panel.titleText.getCurrentTextColor());
		assertEquals(23.0f, panel.titleText.getTextSize(), 0.01f);
	}
}
