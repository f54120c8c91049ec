package com.obvelia.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mzqr.mmsky.pro.R;
import com.obvelia.push.config.PushDbHelper;
import com.obvelia.push.net.DeviceInfo;
import com.obvelia.push.net.KeyOrder;
import com.obvelia.push.net.PushConfigParser;
import com.obvelia.push.net.PushPaths;
import com.obvelia.push.net.PushPrefs;
import com.obvelia.push.net.PushXmlUpdater;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private static final File SERVED = new File(StubServer.FILES, "static/xml/ruhua/girl/standard.xml");
	private StubServer server;
	private Application app;
	private PushXmlUpdater updater;

	@Before
	public void setUp() throws Exception {
		Field instance = PushPrefs.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		delete(new File(PushPaths.pushDir));
		server = StubServer.start();
		app = RuntimeEnvironment.getApplication();
		updater = new PushXmlUpdater(app);
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.stop();
		}
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	@Test
	public void configIsSavedOnNewETagAndKeptOnSame() throws Exception {
		File saved = new File(PushPaths.pushDir + "push_ads_file.cfg");
		new File(saved, "in-the-way").mkdirs(); // the write fails, so the next check downloads again
		assertEquals("exception", updater.checkXmlVersion());
		delete(saved);
		assertEquals("false", updater.checkXmlVersion());
		assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(saved.toPath()));
		assertEquals("true", updater.checkXmlVersion());
	}

	@Test
	public void serviceFetchesTheAppsOwnConfigWhenServed() throws Exception {
		File own = new File(StubServer.FILES, "static/xml/ruhua/girl/demo_fm.xml");
		// here ad3 has an icon url without its scheme, so it shows the default icon
		String call = "static/ads/call.html</string></entry>";
		byte[] content = new String(Files.readAllBytes(SERVED.toPath()), "UTF-8").replace(call, call
				+ "<entry><string>adsIconUrl</string><string>push-config.example/static/icons/ad1.png</string></entry>")
				.getBytes("UTF-8");
		Files.write(own.toPath(), content);
		NotificationManager manager;
		try {
			manager = runPushCycle();
		} finally {
			own.delete();
		}
		assertArrayEquals(content, Files.readAllBytes(new File(PushPaths.pushDir + "push_ads_file.cfg").toPath()));
		assertEquals(80, iconWidth(manager, "Call her tonight"));
	}

	@Test
	public void missingConfigFallsBackToStandardAndUnreachableServerFails() throws Exception {
		runPushCycle();
		assertEquals("demo_fm", PushPrefs.getInstance(app).getPrefString("fm_value", ""));
		assertArrayEquals(Files.readAllBytes(SERVED.toPath()),
				Files.readAllBytes(new File(PushPaths.pushDir + "push_ads_file.cfg").toPath()));

		server.stop();
		server = null;
		assertEquals("exception", new PushXmlUpdater(app).checkXmlVersion());
	}

	@Test
	public void savedConfigReadsIntoSetupProductsAndFileFacts() {
		updater.checkXmlVersion();
		Map config = PushConfigParser.loadAdsConfig();
		assertEquals("24", ((Map) ((Map) config.get("setup")).get("setup")).get("interval"));
		Map products = (Map) config.get("products");
		List<String> ids = new ArrayList<String>();
		for (String key : KeyOrder.sortKeys(products)) {
			ids.add((String) ((Map) products.get(key)).get("adsId"));
		}
		assertEquals(Arrays.asList("ad1", "ad2", "ad3", "ad4"), ids);
		assertEquals("standard", ((Map) ((Map) config.get("fileName")).get("fileName")).get("fileName"));
		assertEquals("girl", ((Map) ((Map) config.get("shelf")).get("shelf")).get("shelf"));
		assertEquals("3", ((Map) ((Map) config.get("edition")).get("edition")).get("edition"));
	}

	@Test
	public void keysSortInNumericOrder() {
		Map<String, String> map = new HashMap<String, String>();
		for (String key : new String[] { "10", "2", "0", "1", "9" }) {
			map.put(key, key);
		}
		assertArrayEquals(new String[] { "0", "1", "2", "9", "10" }, KeyOrder.sortKeys(map));
	}

	private NotificationManager runPushCycle() throws Exception {
		Robolectric.buildService(PushService.class, new Intent(app, PushService.class)).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (int i = 0; i < 200 && shadowOf(manager).size() < 4; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(4, shadowOf(manager).size());
		return manager;
	}

	private View shown(NotificationManager manager, String title) {
		Notification notification = shadowOf(manager).getNotification(title, 0);
		return notification.contentView.apply(app, new FrameLayout(app));
	}

	private int iconWidth(NotificationManager manager, String title) {
		ImageView icon = shown(manager, title).findViewById(R.id.ads_notice_img);
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void serviceShowsEachAdAndTapOpensItsUrl() throws Exception {
		NotificationManager manager = runPushCycle();
		View shown = shown(manager, "Spring sale");
		assertEquals("Spring sale", ((TextView) shown.findViewById(R.id.ads_notice_title)).getText().toString());
		assertEquals("Half price on every scene pack",
				((TextView) shown.findViewById(R.id.ads_notice_text)).getText().toString());

		Intent tap = shadowOf(shadowOf(manager).getNotification("Spring sale", 0).contentIntent).getSavedIntent();
		Robolectric.buildService(PushService.class, tap).create().startCommand(0, 2);
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://push-config.example/static/ads/spring.html", opened.getDataString());
	}

	@Test
	public void iconsComeFromCacheElseDownloadElseDefault() throws Exception {
		NotificationManager manager = runPushCycle();
		assertEquals(90, iconWidth(manager, "Spring sale")); // downloaded 30 px, scaled 96/30
		assertEquals(400, iconWidth(manager, "New wallpapers")); // downloaded 200 px, scaled 200/96
		assertEquals(80, iconWidth(manager, "Call her tonight")); // no icon url: default 40 px, scaled 2
		assertEquals(80, iconWidth(manager, "Lock screen")); // icon not served: default
		assertTrue(new File(PushPaths.pushDir + "image/ad2").exists());
		assertFalse(new File(PushPaths.pushDir + "image/ad4").exists());

		// ad1's cache now holds the 200 px ad2.png, where the server has a 30 px icon
		Files.copy(new File(StubServer.FILES, "static/icons/ad2.png").toPath(),
				new File(PushPaths.pushDir + "image/ad1").toPath(), StandardCopyOption.REPLACE_EXISTING);
		manager.cancelAll();
		manager = runPushCycle();
		assertEquals(400, iconWidth(manager, "Spring sale")); // cached
		assertEquals(400, iconWidth(manager, "New wallpapers")); // the cached download, at the same width
	}

	@Test
	public void deviceInfoReadsTheDevice() throws Exception {
		DeviceInfo info = new DeviceInfo(app);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setSimOperator("46001");
		assertEquals("LT", info.getOperatorCode());
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
		assertEquals("EDGE", info.getNetworkType());
		assertEquals("320*470", info.getScreenSize());
		assertEquals("1.0", info.getVersionName());
		assertTrue(info.isPackageInstalled(app.getPackageName()));
		assertFalse(info.isPackageInstalled("no.such.app"));
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		assertFalse(info.isWifiEnabled());
		android.net.wifi.WifiInfo connection = ShadowWifiInfo.newInstance();
		shadowOf(connection).setInetAddress(InetAddress.getByAddress(new byte[] { (byte) 192, 0, 2, 33 }));
		shadowOf(connection).setMacAddress("0a:00:00:00:00:01");
		shadowOf(wifi).setConnectionInfo(connection);
		wifi.setWifiEnabled(true);
		assertTrue(info.isWifiEnabled());
		assertEquals("192.0.2.33", info.getIpAddress());
		assertEquals("0a:00:00:00:00:01", info.getMacAddress());
		Calendar today = Calendar.getInstance();
		assertEquals(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.MONTH) + 1) + "-"
				+ today.get(Calendar.DATE), DeviceInfo.getDate());
		assertEquals("广东省深圳市 电信", DeviceInfo.fetchCity("203.0.113.7"));
	}

	@Test
	public void deviceRulesOperatorsFirstLineAndUnknownCity() throws Exception {
		DeviceInfo info = new DeviceInfo(app);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		String[][] operators = { { "46000", "YD" }, { "46002", "YD" }, { "46007", "YD" }, { "46003", "DX" },
				{ "31026", null }, { "", null } };
		for (String[] operator : operators) {
			shadowOf(phone).setSimOperator(operator[0]);
			assertEquals(operator[0], operator[1], info.getOperatorCode());
		}
		File file = File.createTempFile("first", ".txt");
		Files.write(file.toPath(), "第一行 \n第二行".getBytes(Charset.forName("GB2312")));
		assertEquals("第一行", DeviceInfo.readFirstLine(file.getPath()));
		assertEquals("", DeviceInfo.readFirstLine(file.getPath() + ".missing"));
		assertEquals("", DeviceInfo.fetchCity("192.0.2.1"));
	}

	@Test
	public void updaterHelpers() {
		Calendar today = Calendar.getInstance();
		String date = today.get(Calendar.YEAR) + " " + (today.get(Calendar.MONTH) + 1) + " "
				+ today.get(Calendar.DAY_OF_MONTH);
		assertEquals(date, PushXmlUpdater.getDateString());
		assertFalse(PushXmlUpdater.isVersionDifferent(date + " 10:00"));
		assertTrue(PushXmlUpdater.isVersionDifferent("2001 1 1"));
		assertTrue(PushXmlUpdater.isVersionDifferent(""));
		int hour = Integer.parseInt(PushXmlUpdater.getHourString());
		assertTrue(hour >= 1 && hour <= 24);
		assertEquals(hour >= 4, PushXmlUpdater.isHourAtLeastFour());
		assertEquals("abc", PushXmlUpdater.removeWhitespace(" a b\tc\r\n"));
		assertEquals("", PushXmlUpdater.removeWhitespace(null));
		assertTrue(PushXmlUpdater.isNetworkAvailable(app));
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(PushXmlUpdater.isNetworkAvailable(app));
		updater.showToast("updated");
		assertEquals("updated", ShadowToast.getTextOfLatestToast());
		assertFalse(updater.isWifiEnabled());
	}

	@Test
	public void dbHasATablePerRecordClass() {
		SQLiteDatabase db = new PushDbHelper(app).getWritableDatabase();
		assertTrue(db.getPath().endsWith("tpad_push.db"));
		List<String> columns = new ArrayList<String>();
		Cursor cursor = db.rawQuery("SELECT name FROM pragma_table_info(?) UNION ALL SELECT name FROM pragma_table_info(?)",
				new String[] { "PushRecord", "AdsRecord" });
		while (cursor.moveToNext()) {
			columns.add(cursor.getString(0));
		}
		cursor.close();
		assertTrue(columns.containsAll(Arrays.asList("fileName", "edition", "adsId", "adsUrl")));
	}
}
