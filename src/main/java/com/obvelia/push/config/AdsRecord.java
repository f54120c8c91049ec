package com.obvelia.push.config;

/**
 * 一条已展示广告的记录
 */
public final class AdsRecord {
	public String adsId;
	public String adsName;
	public String adsUrl;
	public String adsType;
	public String showTime;
}
