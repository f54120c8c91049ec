/*
 * Reads device, network and app facts from Android system services through the Context given to
 * the constructor, and adds static helpers that read a file's first line, fetch lookup text for an
 * IP address over HTTP, and format today's date. Each instance method fetches its service afresh
 * on every call and keeps no state beyond the stored Context and ContentResolver, so the methods
 * can be called in any order. The static helpers need no instance.
 */
package com.obvelia.push.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

/**
 * 获取系统及硬件参数
 */
public final class DeviceInfo {
	public static boolean enabled = true;
	private ContentResolver resolver; // 内容解析器
	private Context context;
	public DeviceInfo(Context context) {
		this.context = context;
		this.resolver = context.getContentResolver();
	}
	/**
	 * Returns "" when the file is missing, empty or unreadable. Otherwise it returns the first
	 * line decoded as GB2312 with at most one trailing space removed, so "abc  " yields "abc ".
	 */
	public static String readFirstLine(String path) {
		String back = "";
		File file = new File(path);
		if (!file.exists()) {
			return "";
		}
		try {
			FileInputStream fin = new FileInputStream(path);
			InputStreamReader in = new InputStreamReader(fin, "GB2312");
			BufferedReader reader = new BufferedReader(in); // 读入数据
			String line = reader.readLine();
			if (line != null) {
				// For an empty line the last character is taken as "", which skips the trim
				// instead of calling substring on a zero-length string.
				String prestring = line.length() > 0 ? line.substring(line.length() - 1, line.length()) : "";
				if (prestring.equals(" ")) {
					line = line.substring(0, line.length() - 1);
				}
				back = line;
			} else {
				back = "";
			}
			fin.close();
		} catch (FileNotFoundException e) {
			back = "";
		} catch (IOException e) {
			back = "";
		} // 只读出第一行
		return back;
	}

	/**
	 * Sends the IP as a query parameter to a remote lookup page and collects the whole body in
	 * 256-byte chunks. The body is decoded as GBK and returned. Any failure is printed and leaves
	 * the result "". The finally block closes the stream and disconnects whether or not reading
	 * succeeded.
	 */
	public static String fetchCity(String ip) {
		InputStream inputStream = null;
		HttpURLConnection httpConn = null;
		String szReturn = "";
		try {
			URL url = new URL(String.format(
					"http://whois.pconline.com.cn/ip.jsp?ip=%s", ip));
			httpConn = (HttpURLConnection) url.openConnection();
			inputStream = httpConn.getInputStream();
			if (inputStream != null) {
				ByteArrayOutputStream oStream = new ByteArrayOutputStream();
				int nLength = 0;
				byte[] b = new byte[256];
				while ((nLength = inputStream.read(b, 0, 256)) > 0) {
					oStream.write(b, 0, nLength);
				}
				byte[] data = oStream.toByteArray();
				oStream.close();
				inputStream.close();
				szReturn = new String(data, "GBK");
				PushLogger.log("PushRelaxUtils",  "curr city info is : "+szReturn);
				// indexOf gives -1 when the 省 character is absent, so the +1 starts the substring
				// at 0 and the whole text is logged.
				PushLogger.log("PushRelaxUtils",  "curr city name is : "+szReturn.substring(szReturn.indexOf("省") + 1, szReturn.length()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
					inputStream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return szReturn;
	}

	public static String getDate() {
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);// 获取年份
		// Calendar months start at 0, so one is added. No field is zero-padded, so single-digit
		// months and days appear as one digit.
		int month = ca.get(Calendar.MONTH) + 1;// 获取月份
		int day = ca.get(Calendar.DATE);// 获取日
		return String.valueOf(year)+"-"+month+"-"+day;  
	}
	
	
	

	/**
	 * 取得屏幕属性
	 * 
	 * @return DisplayMetrics 屏幕属性
	 */
	private DisplayMetrics getDisplayMetrics() {
		// A new DisplayMetrics is filled on each call, and getScreenSize calls this twice, once
		// per dimension.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * 取得网络运营商ID
	 * 
	 * @return String 网络运营商ID （国际移动用户识别码)
	 */
	public final String getSubscriberId() {
		// getSubscriberId and getDeviceId need the phone-state permission; Android throws
		// SecurityException when it is missing.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	/**
	 * 取得设备ID
	 * 
	 * @return String 唯一设备ID
	 */
	public final String getDeviceId() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	


	/**
	 * 检查是否安装某个应用
	 * 
	 * @param pkg
	 *            安装应用包名
	 * @return 是否已安装
	 */
	public final boolean isPackageInstalled(String pkg) {
		// A null name short-circuits to false. Otherwise presence is inferred from whether
		// getApplicationInfo throws NameNotFoundException.
		if (pkg == null) return false;
		try {
			context.getPackageManager().getApplicationInfo(pkg, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 取得语言环境
	 * 
	 * @return String 语言代码
	 */
	public final String getLanguage() {
		// Returns the language part only, such as "zh" or "en", without the country.
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	 
	
	/**
	 * 取得屏幕大小 700*800
	 * 
	 * @return String 屏幕大小
	 */
	public final String getScreenSize() {
		// Joins width and height in pixels with "*", e.g. "720*1280", as reported for the
		// display's current rotation.
		return new StringBuffer().append(getDisplayMetrics().widthPixels).append("*")
				.append(getDisplayMetrics().heightPixels).toString();
	}
	
	/** 取当前应用程序的版本名称 */
	public final String getVersionName() {
		// Stays null when there is no Context or the package lookup throws.
		String versionName = null;
		
		if (null != context ) {
		
			PackageManager pm = context.getPackageManager();
			try {
				PackageInfo pInfo = pm.getPackageInfo(
						context.getPackageName(), 0);
				versionName = pInfo.versionName;
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		return versionName;
	}
	
	
	/**
	 * 取得运营商代码
	 * 
	 * @return String 运营商代码
	 */
	public final String getOperatorCode() {
		String providersName = null;
		TelephonyManager telephonyManager = (TelephonyManager) context
		        .getSystemService(Context.TELEPHONY_SERVICE);
		
		// 取不到默认电话服务时改用 phone2
		if (null == telephonyManager){
			telephonyManager = (TelephonyManager) context
	        .getSystemService("phone2");
		}
		// An empty operator string, or any code other than those listed below, leaves the result
		// null.
		String operator = telephonyManager.getSimOperator();
		if (operator.length() > 0) {
			// 中国移动
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) { 
				providersName = "YD";
			} // 中国联通
			else if (operator.equals("46001")) {
				providersName = "LT";
			} // 中国电信
			else if (operator.equals("46003")) {
				providersName = "DX";
			}
		}
		return providersName;
	}

	/**
	 * 取得网络类型
	 * 
	 * @return String 网络类型
	 */
	public final String getNetworkType() {
		String strNetworkType = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Only the listed network types are named. Any other value, such as NETWORK_TYPE_LTE,
		// falls through the switch and returns null.
		switch (tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			strNetworkType = "GPRS";
		break; // 2.5G GPRS
		case TelephonyManager.NETWORK_TYPE_EDGE:
			strNetworkType = "EDGE";
		break; // 2.75G EDGE
		case TelephonyManager.NETWORK_TYPE_UMTS:
			strNetworkType = "UMTS";
		break; // 3G UMTS
		case TelephonyManager.NETWORK_TYPE_CDMA:
			strNetworkType = "CDMA";
		break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			strNetworkType = "EVDO_0";
		break; // 3G EVDO 电信
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			strNetworkType = "EVDO_A";
		break; // 3G EVDO 电信
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			strNetworkType = "HSDPA";
		break; // 3.5G HSDPA
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			strNetworkType = "HSUPA";
		break; // 3.5G HSUPA
		case TelephonyManager.NETWORK_TYPE_HSPA:
			strNetworkType = "HSPA";
		break; // 3.5G HSPA
		case TelephonyManager.NETWORK_TYPE_IDEN:
			strNetworkType = "IDEN";
		break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			strNetworkType = "UNKNOW";
		break;

		}
		return strNetworkType;
	}

	/**
	 * 检查网络是否可用Wifi
	 * 
	 * @return 是否可用Wifi
	 */
	public final boolean isWifiEnabled() {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo lastConnectionInfo = null;
		try {
			// An exception from getConnectionInfo is swallowed and treated like a missing
			// connection, giving address 0.
			lastConnectionInfo = wm.getConnectionInfo();
		} catch (Exception e) {
		}
		int ipAddress = lastConnectionInfo == null ? 0 : lastConnectionInfo.getIpAddress();
		return wm.isWifiEnabled() && ipAddress != 0; // 若Wifi开启并且已获得IP地址
	}

	/**
	 * 取得MAC
	 * 
	 * @return String MAC
	 */
	public final String getMacAddress() {
		WifiManager lWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo lWifiInfo = lWifiManager.getConnectionInfo();
		return lWifiInfo.getMacAddress();
	}

	/**
	 * 取得IP
	 * 
	 * @return String IP
	 */
	public final String getIpAddress() {
		WifiManager lWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo lWifiInfo = lWifiManager.getConnectionInfo();
		int ip = lWifiInfo.getIpAddress();
		return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
	}


}
