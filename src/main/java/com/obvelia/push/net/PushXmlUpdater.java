/*
 * Keeps a local copy of the server's push configuration XML current. checkXmlVersion builds a
 * request from stored preferences and channel settings and retries with the "standard" file on
 * 404. On success it passes the response to updateXmlFile, which compares the ETag with the one
 * saved in preferences and rewrites the local file only when they differ. Results are strings:
 * "true" when nothing was written, "false" when a file was written or no ETag came back, and
 * "exception" when the request fails. Static time, network and text helpers sit alongside.
 */
package com.obvelia.push.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Time;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.obvelia.push.config.PushConfig;

/**
 * 检测服务器推送配置的版本，并更新本地配置文件
 * 
 */
public class PushXmlUpdater {
	private static final String tag = PushXmlUpdater.class.getSimpleName();

	private Context context;
   
	private PushPrefs settings;

	public PushXmlUpdater(Context context) {
		this.context = context;
		settings = new PushPrefs(context);
	}

	/**
	 * Copies until end of stream and returns the byte count. Neither stream is closed here, so the
	 * caller owns closing them.
	 */
	private static long copyStream(InputStream input, OutputStream output)
			throws IOException {
		byte[] buffer = new byte[4096];
		long count = 0;
		int n = 0;
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}

	private String updateXmlFile(HttpResponse response) throws IOException {
		String result = null;
		String local_push_xml_etag_version = settings.getPrefString("local_push_xml_etag_version", "");
		if (response.getFirstHeader("ETag") != null) {
			// The stored value is the whole header as Header.toString renders it, name included,
			// so the comparison holds only while both sides use that same form.
			String server_bc_version = response.getFirstHeader("ETag")
					.toString();
			PushLogger.log(tag, "server_bc_version is : " + server_bc_version);

			if (local_push_xml_etag_version.equals(server_bc_version)) {
				result = "true";
			} else {
				File ad_Path = new File(PushPaths.pushDir);
				if (!ad_Path.exists()) {
					ad_Path.mkdir();
				}

				File adsConfigFilePath = new File(PushPaths.pushDir
						+ "/push_ads_file.cfg");

				if (adsConfigFilePath.exists()) {
					adsConfigFilePath.delete();
				}

				InputStream inputStream = null;
				try {
					inputStream = response.getEntity().getContent();
					if (adsConfigFilePath.exists()) {
						if (adsConfigFilePath.isDirectory()) {
							throw new IOException("File '" + adsConfigFilePath
									+ "' exists but is a directory");
						}
						if (adsConfigFilePath.canWrite() == false) {
							throw new IOException("File '" + adsConfigFilePath
									+ "' cannot be written to");
						}
					} else {
						File parent = adsConfigFilePath.getParentFile();
						if ((parent != null) && (!parent.exists())
								&& (!parent.mkdirs())) {
							throw new IOException("File '" + adsConfigFilePath
									+ "' could not be created");
						}
					}
					FileOutputStream output = new FileOutputStream(
							adsConfigFilePath);
					try {
						copyStream(inputStream, output);
					} finally {
						output.close();
					}
				} finally {
					if (null != inputStream)
						inputStream.close();
				}

				// The new ETag is saved only after the copy completes without an exception.
				settings.savePref("local_push_xml_etag_version", server_bc_version);
				PushLogger.log(tag, "copyInputStreamToFile success!!!");
				result = "false";
			}
		} else {
			// Without an ETag nothing is written and "false" is returned.
			result = "false";
		}
		return result;
	}

	/**
	 * 判断当前小时是否不小于4
	 * 
	 * @return
	 */
	public static boolean isHourAtLeastFour() {
		// getHourString reports the midnight hour as 24, so 00:30 counts as at least four while
		// 03:10 does not.
		int hour = Integer.parseInt(getHourString());
		return hour >= 4;
	}

	/**
	 * Returns false when the connectivity service or an active network is missing. Otherwise it
	 * returns whether the active network is available.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info == null) {
				return false;
			} else {
				return info.isAvailable();
			}
		}
	}

	/**
	 * 返回0到2之间的随机数
	 */
	public static int getRandomNumber() {
		// Seeded with the current time on every call, so calls within the same millisecond return
		// the same value. nextInt(3) gives 0, 1 or 2.
		return new Random(System.currentTimeMillis()).nextInt(3);
	}

	public final void showToast(String str) {
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}

	public final String checkXmlVersion() {
		String fmValue = PushPrefs
		.getInstance(context).getPrefString("fm_value", "");
		String result;
		HttpResponse response;
		try {
			// fmValue may be empty, in which case requestXml asks for the "standard" file.
			response = requestXml(fmValue);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = updateXmlFile(response);
			} else if (response.getStatusLine().getStatusCode() == 404) {
				PushLogger.log(tag, "Server not find push xml to download standard.xml!!!!!!!");
				response = requestXml("standard");
				if (response.getStatusLine().getStatusCode() == 200){
					result = updateXmlFile(response);
				}else{
					result = "exception";
				}
			} else {
				PushLogger.log(tag, "response.getStatusLine().getStatusCode() is : "
						+ response.getStatusLine().getStatusCode());
				// Any status other than 200 or 404 is logged and reported as "true", the same as
				// an unchanged file, and nothing is downloaded.
				result = "true";
			}
		} catch (ClientProtocolException e) {
			result = "exception";
			PushLogger.log(tag, "CheckLocalPushXmlVersionWhetherEqualServerVersion()ClientProtocolException");
			e.printStackTrace();
		} catch (IOException e) {
			result = "exception";
			PushLogger.log(tag, "CheckLocalPushXmlVersionWhetherEqualServerVersion()IOException");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 判断版本日期是否与当前日期不同。
	 * 
	 * @param server_bc_version
	 *            服务器配置文件的对应的版本
	 * @return 为空或不同返回true,其余情况返回false
	 */
	public static boolean isVersionDifferent(String server_bc_version) {
		// An empty version returns true. Otherwise only the first three space-separated fields are
		// compared with getDateString's year, month and day, and anything after them is ignored.
		// Fields must match unpadded, so "05" never equals "5".
		String current_bc_version = getDateString();
		if (server_bc_version.equals("")) {
			return true;
		} else if (null != server_bc_version && !server_bc_version.equals("")
				&& current_bc_version != null
				&& !current_bc_version.equals("")) {
			if (server_bc_version.split(" ")[0].equals(current_bc_version
					.split(" ")[0])
					&& server_bc_version.split(" ")[1].equals(current_bc_version
							.split(" ")[1])
					&& server_bc_version.split(" ")[2]
							.equals(current_bc_version.split(" ")[2])) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 获得当前系统时间的字符串描述
	 * 
	 * @return 时间字符串
	 */
	public static String getDateString() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		// Fields are space-separated and unpadded, which is the form isVersionDifferent splits on.
		return String.valueOf(year) + " " + month + " " + day;
	}

	/**
	 * 删除字符串中的空格，制表符和回车符。
	 * 
	 * @param str
	 *            待去除字符串
	 */
	public static String removeWhitespace(String str) {
		String string = "";
		if (str != null) {
			// \s* also matches empty runs, which replaceAll removes without effect, and \s already
			// covers tab, return and newline. So " a b\n" becomes "ab".
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			string = m.replaceAll("");
		}
		return string;
	}

	public static String getHourString() {
		String hour;
		Time t = new Time();
		t.setToNow();
		// Time.hour runs from 0 to 23, and 0 is reported as "24", so results range from 1 to 24.
		if (t.hour == 0) {
			hour = "24";
		} else {
			hour = String.valueOf(t.hour);
		}
		return hour;
	}

	private HttpResponse requestXml(String fmValue) throws IOException {
		StringBuffer stringBuffer = new StringBuffer();
		String shelf = "";
		String fileName = fmValue;
		if(fileName.equals("")){
			fileName ="standard";
		}
		
		// Only the "normal" channel reads the stored user setting; other channels go straight to
		// the defaults below.
		if(PushConfig.defaultChannel.equals("normal")){
			shelf = settings
			.getSystemSetting("client_user_gender");
			PushLogger.log(tag, "getKeyFromSetting shelfName is : " + shelf);
			if (shelf == null) {
				shelf = "";
			}
			
			PushLogger.log(tag, "shelfName is : " + shelf);
		}
		
		if(shelf.equals("")){
			if(PushConfig.defaultTargetGroup.equals("")){
				shelf ="man";
			}else{
				shelf = PushConfig.defaultTargetGroup;
			}
			
		}
	
		// The path is the channel, then the shelf, then the file name plus ".xml". For example,
		// channel "normal" with no stored setting, an empty default target group and an empty
		// fm_value requests normal/man/standard.xml.
		stringBuffer.append("http://push-config.example/static/xml/").append(PushConfig.defaultChannel).append("/").append(shelf).append("/").append(fileName).append(".xml");
		PushLogger.log(tag, "GetHttpResponseFromServerByGetFun() url is : " + stringBuffer.toString());
		HttpGet request = new HttpGet(stringBuffer.toString());
		HttpClient client = new DefaultHttpClient();
		// A new DefaultHttpClient is created for each request, and the response entity is left for
		// updateXmlFile to read.
		return client.execute(request);
	}

	public static String getDateTimeString() {
		Calendar ca = Calendar.getInstance();
		int hour = ca.get(Calendar.HOUR_OF_DAY);
		int minute = ca.get(Calendar.MINUTE);
		int second = ca.get(Calendar.SECOND);
		int year = ca.get(Calendar.YEAR);
		int month = ca.get(Calendar.MONTH) + 1;
		int day = ca.get(Calendar.DAY_OF_MONTH);
		StringBuffer sbDate = new StringBuffer();
		// Fields are unpadded, with the hour in 24-hour form.
		sbDate.append(String.valueOf(year)).append("-").append(month).append("-").append(day).append(" ").
				append(hour).append(":").append(minute).append(":").append(second);
		return sbDate.toString();
	}

	/**
	 * 判断WiFi是否打开
	 * 
	 * @return 返回true表示打开，其余false。
	 */
	public final boolean isWifiEnabled() {
		WifiManager wifi_service = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = null;
		int ip_address = 0;
		try {
			wifiinfo = wifi_service.getConnectionInfo();
		} catch (Exception e) {
		}

		if (wifiinfo == null) {
			ip_address = 0; // 得到IPV4地址
		} else {
			ip_address = wifiinfo.getIpAddress(); // 得到IPV4地址
		}

		// True only when Wi-Fi is on and the connection has a nonzero IPv4 address. An exception
		// from getConnectionInfo is swallowed and treated as address 0.
		if (wifi_service.isWifiEnabled() && ip_address != 0) {
			return true;
		} else {
			return false;
		}
	}



}
