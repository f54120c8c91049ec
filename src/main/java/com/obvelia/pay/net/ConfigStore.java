package com.obvelia.pay.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import com.obvelia.push.net.DeviceInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.xmlpull.v1.XmlPullParser;

/**
 * 本地计费记录（标记与计费次数）、设备信息、配置文件读取和上报请求
 * */

public final class ConfigStore {

	private static ConfigStore instance = null;

	private Context context;
	private SharedPreferences prefs; // 本地计费记录
	private DeviceInfo deviceInfo; // 设备信息

	public static ConfigStore getInstance(Context context) {
		if (instance == null) {
			instance = new ConfigStore(context.getApplicationContext());
		}
		return instance;
	}

	public ConfigStore(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("pay_config", Context.MODE_PRIVATE);
		this.deviceInfo = new DeviceInfo(context);
	}

	// 是否已有该标记
	public final boolean isMarked(String key) {
		return prefs.getBoolean(key, false);
	}

	public final void mark(String key) {
		prefs.edit().putBoolean(key, true).commit();
	}

	// 计费次数
	public final int getCount(String key) {
		return prefs.getInt("count_" + key, 0);
	}

	public final void putCount(String key, int count) {
		prefs.edit().putInt("count_" + key, count).commit();
	}

	public final String getVersion() {
		return deviceInfo.getVersionName();
	}

	public final String getDensity() {
		return String.valueOf(context.getResources().getDisplayMetrics().density);
	}

	public final String getImei() {
		return deviceInfo.getDeviceId();
	}

	public final String getImsi() {
		return deviceInfo.getSubscriberId();
	}

	public final String getLanguage() {
		return deviceInfo.getLanguage();
	}

	public final String getMobileType() {
		return deviceInfo.getOperatorCode();
	}

	public final boolean isWifi() {
		return deviceInfo.isWifiEnabled();
	}

	public final String getNetType() {
		return deviceInfo.getNetworkType();
	}

	public final String getMac() {
		return deviceInfo.getMacAddress();
	}

	// 读取assets中的文本
	public final String readAsset(String path) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toString("UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 读取assets中的键值配置 <key name="...">value</key>
	public final HashMap readKeyMap(String path) {
		HashMap map = new HashMap();
		try {
			InputStream in = context.getAssets().open(path);
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(in, "UTF-8");
				for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
					if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "name") != null) {
						map.put(parser.getAttributeValue(null, "name"), parser.nextText().trim());
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	// 以表单POST请求，返回服务器应答
	public static String postPairs(String url, List<NameValuePair> params) throws IOException {
		HttpPost request = new HttpPost(url);
		request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		HttpResponse response = new DefaultHttpClient().execute(request);
		String body = EntityUtils.toString(response.getEntity(), "UTF-8");
		return response.getStatusLine().getStatusCode() == 200 ? body : null;
	}

	public static String postMap(String url, HashMap params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Iterator it = params.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			pairs.add(new BasicNameValuePair((String) entry.getKey(), (String) entry.getValue()));
		}
		return postPairs(url, pairs);
	}

}
