/*
 * Process-wide holder of the device and app values sent with every report. getInstance builds it
 * once through ConnectNetMessageBuilder using the first Context passed, and later calls return
 * that same object whatever context they pass. The rest is plain getters and setters that the
 * builder fills.
 */
package com.obvelia.pay.net;

import android.content.Context;

import java.util.HashMap;

public final class ConnectNetMessage {

	/**
	 * Set on the first getInstance call and never cleared, so values such as the network type stay
	 * as they were at that first build.
	 */
	private static ConnectNetMessage instance = null;

	private String version;// 版本信息
	private String density;// 密度信息
	private String imei;// imei信息
	private String imsi;// imsi信息
	/**
	 * Read from the asset config/fm.txt; sent as "fm" in reports and passed to TPADPaySDK.
	 */
	private String fmValue;// fmValue信息
	private String language;// 语言
	/**
	 * Operator system; a null or empty value makes the channel query skip its network call.
	 */
	private String mobileType;// 网络类型（手机制式）
	/**
	 * Either "WIFI" or whatever ConfigStore.getNetType returned.
	 */
	private String netType;// 上网方式
	/**
	 * Device model with spaces replaced by underscores.
	 */
	private String phoneModel;// 手机型号
	private String mac;// mac address
	private String appName;// 应用名称
	/**
	 * Sent as "ct", and appended after "@" to the fm value in the channel query.
	 */
	private String clientType; // 客户标识信息
	/**
	 * Keys read from config/tpadkey.xml plus skytip and skyappname; ReportTask reads wpchannel and
	 * skyappid from it for chargeTime.
	 */
	private HashMap payInfo; // 支付相关的信息

	/**
	 * The check-then-create runs without locking.
	 */
	public static ConnectNetMessage getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectNetMessageBuilder(context).build();
		}
		return instance;

	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final void setPayInfo(HashMap payInfo) {
		this.payInfo = payInfo;
	}

	public final String getDensity() {
		return density;
	}

	public final void setDensity(String density) {
		this.density = density;
	}

	public final String getImei() {
		return imei;
	}

	public final void setImei(String imei) {
		this.imei = imei;
	}

	public final String getImsi() {
		return imsi;
	}

	public final void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public final String getFmValue() {
		return fmValue;
	}

	public final void setFmValue(String fmValue) {
		this.fmValue = fmValue;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final String getMobileType() {
		return mobileType;
	}

	public final void setMobileType(String mobileType) {
		this.mobileType = mobileType;
	}

	public final String getNetType() {
		return netType;
	}

	public final void setNetType(String netType) {
		this.netType = netType;
	}

	public final String getPhoneModel() {
		return phoneModel;
	}

	public final void setPhoneModel(String phoneModel) {
		this.phoneModel = phoneModel;
	}

	public final String getAppName() {
		return appName;
	}

	public final void setMac(String mac) {
		this.mac = mac;
	}

	public final HashMap getPayInfo() {
		return payInfo;
	}

	public final void setAppName(String appName) {
		this.appName = appName;
	}

	public final String getClientType() {
		return clientType;
	}

	public final void setClientType(String clientType) {
		this.clientType = clientType;
	}

	@Override
	public final String toString() {
		return "ConnectNetMessage [Version=" + version + ", Desity=" + density
				+ ", Imei=" + imei + ", Imsi=" + imsi + ", FmValue=" + fmValue
				+ ", Language=" + language + ", MobileType=" + mobileType
				+ ", NetType=" + netType + ", PhoneModle=" + phoneModel
				+ ", Mac=" + mac + ", AppName=" + appName + ", PayInfo="
				+ payInfo + ", ClientType=" + clientType + "]";
	}

}
