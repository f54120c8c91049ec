/*
 * The example: the app's part around this library, under Robolectric (the host here). It starts
 * the stand-in server, grants the manifest's permissions, sets a SIM operator and opens an activity;
 * then it pays for two items, runs the push cycle and taps a notification, and picks an amount in
 * an AmountPanel, printing what a user would see.
 * Run: mvn -B -q test -Dtest=PayPushExample -Dsurefire.failIfNoSpecifiedTests=false
 */
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvalio.pay.widget.AmountPanel;
import com.mzqr.mmsky.pro.R;
import com.obvelia.pay.PayBean;
import com.obvelia.pay.PayListener;
import com.obvelia.pay.PayManager;
import com.obvelia.push.PushService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayPushExample {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
					Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

			final List<String> results = new ArrayList<String>();
			PayListener listener = new PayListener() {
				public void onSuccess(PayBean bean) {
					results.add("paid: " + bean.getPayDotype());
				}

				public void onFailure(PayBean bean) {
					results.add("not paid: " + bean.getPayDotype());
				}
			};
			PayManager manager = new PayManager(activity);
			for (PayBean item : new PayBean[] { manager.payCall10, manager.payFlower4 }) {
				int before = results.size();
				manager.pay(item, listener);
				for (int i = 0; i < 100 && results.size() == before; i++) {
					Thread.sleep(100);
					shadowOf(Looper.getMainLooper()).idle();
				}
				System.out.println("==> " + results.get(before));
			}
			for (String report : server.awaitReports(3)) {
				System.out.println("==> log server got: " + report);
			}

			Robolectric.buildService(PushService.class, new Intent(app, PushService.class)).create().startCommand(0, 1);
			NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			for (int i = 0, quiet = 0; i < 100 && quiet < 10; i++) {
				int posted = shadowOf(notifications).size();
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				quiet = posted > 0 && posted == shadowOf(notifications).size() ? quiet + 1 : 0;
			}
			for (Notification notification : shadowOf(notifications).getAllNotifications()) {
				View shown = notification.contentView.apply(app, new FrameLayout(app));
				System.out.println("==> notification: " + ((TextView) shown.findViewById(R.id.ads_notice_title)).getText()
						+ " - " + ((TextView) shown.findViewById(R.id.ads_notice_text)).getText());
			}
			Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
			Robolectric.buildService(PushService.class, tap).create().startCommand(0, 2);
			System.out.println("==> tap opened: " + shadowOf(app).getNextStartedActivity().getDataString());

			AmountPanel panel = new AmountPanel(activity, "10,20,50");
			activity.setContentView(panel);
			ViewGroup row = (ViewGroup) ((ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(1)).getChildAt(0);
			row.performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			System.out.println("==> amount picked: " + ((TextView) ((ViewGroup) row.getChildAt(0)).getChildAt(1)).getText());
		} finally {
			server.stop();
		}
	}
}
