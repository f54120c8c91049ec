package com.obvelia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.galvalio.pay.a_2;
import com.obvelia.jar.pay.TPADPaySDK;
import com.obvelia.pay.net.ConfigStore;
import com.obvelia.pay.net.ConnectNetMessage;
import com.obvelia.pay.net.ReportTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
	private StubServer server;
	private Activity activity;
	private final List<String> results = new ArrayList<String>();
	private final PayListener listener = new PayListener() {
		public void onSuccess(PayBean payBean) {
			results.add("success " + payBean.getPayId());
		}

		public void onFailure(PayBean payBean) {
			results.add("failure " + payBean.getPayId());
		}
	};

	@Before
	public void setUp() throws Exception {
		for (Class<?> type : new Class<?>[] { ConfigStore.class, ConnectNetMessage.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		PayChannel.testMode = false;
		PayChannel.channelType = 2;
		TPADPaySDK.answer(TPADPaySDK.UNPAID);
		a_2.answer(a_2.UNPAID);
		// reports are sent within execute(), so each test reads them at once
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = StubServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		sim("46000"); // YD, for which the selector answers ff
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void sim(String operator) {
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(operator);
	}

	private List<String> reported(String field) throws Exception {
		List<String> values = new ArrayList<String>();
		for (String report : server.reports) {
			values.add(new JSONObject(report).optString(field, null));
		}
		return values;
	}

	private void pay(PayManager manager, PayBean bean) {
		manager.pay(bean, listener);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void channelIsAskedForTheSimOperator() {
		sim("46001");
		new PayManager(activity);
		assertEquals(1, server.channelRequests.size());
		assertEquals("demo_fm@demo_client", server.channelRequests.get(0).get("fm"));
		assertEquals("LT", server.channelRequests.get(0).get("operator"));
		assertEquals("tpad", PayChannel.getChannelName());
	}

	@Test
	public void noSimOperatorAsksNoChannel() {
		sim("");
		new PayManager(activity);
		assertTrue(server.channelRequests.isEmpty());
		assertEquals(2, PayChannel.channelType);
	}

	@Test
	public void ffPayEndsAsTheSdkAnswers() {
		PayManager manager = new PayManager(activity);
		pay(manager, manager.payCall10);
		a_2.answer(0);
		pay(manager, manager.payScene4);
		assertEquals(Arrays.asList("failure 1", "success 4"), results);
	}

	@Test
	public void ffBadJsonFailsAsMinus3() throws Exception {
		PayManager manager = new PayManager(activity);
		PayManager.currentPay = manager.payCall10;
		PayBase.listener = listener;
		new GalvalioHandler(new GalvalioPay(activity)).handleMessage(Message.obtain(null, 113, "{resultCode"));
		assertEquals(Arrays.asList("failure 1"), results);
		assertEquals(Arrays.asList("error_ff_-3"), reported("deduct"));
	}

	@Test
	public void tpadPaySucceedsOn2000And2100Only() throws Exception {
		sim("46001");
		PayManager manager = new PayManager(activity);
		pay(manager, manager.payCall10);
		TPADPaySDK.answer(2000);
		pay(manager, manager.payCall30);
		TPADPaySDK.answer(2100);
		pay(manager, manager.payCall50);
		assertEquals(Arrays.asList("failure 1", "success 2", "success 3"), results);
		assertEquals(Arrays.asList("start", "error_tpad_" + TPADPaySDK.UNPAID, "success", "error_tpad_2100"),
				reported("deduct"));
	}

	@Test
	public void testModeSucceedsWithoutSdkOrReport() {
		PayChannel.testMode = true;
		PayManager manager = new PayManager(activity);
		pay(manager, manager.payCall10);
		assertEquals(Arrays.asList("success 1"), results);
		assertEquals("\u7f8e\u5a1c\u901a\u8bdd10\u6b21\u8bdd\u8d39", manager.payCall10.getPayName());
		assertTrue(server.channelRequests.isEmpty());
		assertTrue(server.reports.isEmpty());
	}

	@Test
	public void reportsStartOnceAndCountEachItem() throws Exception {
		PayManager manager = new PayManager(activity);
		pay(manager, manager.payCall10);
		pay(manager, manager.payCall10);
		a_2.answer(0);
		pay(manager, manager.payScene4);
		assertEquals(Arrays.asList("start", "error_ff_" + a_2.UNPAID, "error_ff_" + a_2.UNPAID, "success"),
				reported("deduct"));
		assertEquals(Arrays.asList("demo_channel_1000_0", "demo_channel_1000_1", "demo_channel_1000_2",
				"demo_channel_1000_1"), reported("chargeTime"));
		assertEquals(Arrays.asList("200", "200", "200", "400"), reported("price"));

		new ReportTask(activity, 3, "", manager.payWallpaper).execute("");
		JSONObject stat = new JSONObject(server.reports.get(4));
		assertEquals("paywallpaper", stat.getString("dt"));
		assertFalse(stat.has("price"));
	}

	@Test
	public void snapshotHoldsDeviceAndConfigValues() {
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setDeviceId("860000000000001");
		shadowOf(phone).setSubscriberId("460001234567890");
		ConnectNetMessage message = ConnectNetMessage.getInstance(activity);
		assertEquals("1.0", message.getVersion());
		assertEquals("1.0", message.getDensity());
		assertEquals("860000000000001", message.getImei());
		assertEquals("460001234567890", message.getImsi());
		assertEquals("demo_fm", message.getFmValue());
		assertEquals("en", message.getLanguage());
		assertEquals("YD", message.getMobileType());
		assertEquals("UNKNOW", message.getNetType());
		assertEquals("robolectric", message.getPhoneModel());
		assertTrue(message.toString().contains("Mac=02:00:00:00:00:00"));
		assertEquals("Demo Pay", message.getAppName());
		assertEquals("demo_client", message.getClientType());
		HashMap<String, String> payInfo = new HashMap<String, String>();
		payInfo.put("wpchannel", "demo_channel");
		payInfo.put("skyappid", "1000");
		payInfo.put("skytip", "Pay once to unlock this item.");
		payInfo.put("skyappname", "Demo Pay");
		assertEquals(payInfo, message.getPayInfo());
	}
}
