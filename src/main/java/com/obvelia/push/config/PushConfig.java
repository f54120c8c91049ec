/*
 * Holds one ad's attributes as a plain mutable bean, alongside static default names shared by the
 * whole process. Each instance field starts as null and changes only through its setter. Nothing
 * checks or converts the values, so URLs and times are kept exactly as given.
 */
package com.obvelia.push.config;

public final class PushConfig {
	private String adsTitle;
	private String adsText;
	private String adsId;
	private String adsName;
	private String adsUrl;
	private String adsType;
	private String adsIconUrl;
	private String adsImageUrl;
	private String adsLinkUrl;
	/**
	 * Start and end times are stored as raw strings with no format or ordering rule between them,
	 * so a caller comparing them must parse them itself.
	 */
	private String adsStartTime;
	private String adsEndTime;
	private String adsTag;
	private String adsPackageName;
	private String adsKey;
	private String adsCampaign;
	private String adsExtra;
	private String adsPosition;
	

	/**
	 * These defaults are public, static and not final, so any code can reassign them at run time,
	 * and every later call to the matching static getter returns the new value.
	 */
	public static String defaultPushName = "TestPush";
	public static String defaultGameName = "game_jsdx";
	public static String defaultChannel = "ruhua";
	public static String defaultTargetGroup = "girl";

	/**
	 * Returns the field's current value, not a snapshot taken when the class loaded.
	 */
	public static String getDefaultPushName() {
		return defaultPushName;
	}

	public static String getDefaultGameName() {
		return defaultGameName;
	}

	public static String getDefaultTargetGroup() {
		return defaultTargetGroup;
	}

	/**
	 * Accessors are final and do no copying or null checks: passing null to a setter clears the
	 * field, and the getter then returns null.
	 */
	public final String getAdsId() {
		return adsId;
	}

	public final void setAdsId(String adsId) {
		this.adsId = adsId;
	}

	public final String getAdsName() {
		return adsName;
	}

	public final void setAdsName(String adsName) {
		this.adsName = adsName;
	}

	public final String getAdsUrl() {
		return adsUrl;
	}

	public final void setAdsUrl(String adsUrl) {
		this.adsUrl = adsUrl;
	}

	public final String getAdsType() {
		return adsType;
	}

	public final void setAdsType(String adsType) {
		this.adsType = adsType;
	}

	public final String getAdsIconUrl() {
		return adsIconUrl;
	}

	public final void setAdsIconUrl(String adsIconUrl) {
		this.adsIconUrl = adsIconUrl;
	}

	public final String getAdsImageUrl() {
		return adsImageUrl;
	}

	public final void setAdsImageUrl(String adsImageUrl) {
		this.adsImageUrl = adsImageUrl;
	}

	public final String getAdsText() {
		return adsText;
	}

	public final void setAdsText(String adsText) {
		this.adsText = adsText;
	}

	public final String getAdsLinkUrl() {
		return adsLinkUrl;
	}

	public final void setAdsLinkUrl(String adsLinkUrl) {
		this.adsLinkUrl = adsLinkUrl;
	}

	public final String getAdsEndTime() {
		return adsEndTime;
	}

	public final void setAdsStartTime(String adsStartTime) {
		this.adsStartTime = adsStartTime;
	}

	public final String getAdsTitle() {
		return adsTitle;
	}

	public final void setAdsEndTime(String adsEndTime) {
		this.adsEndTime = adsEndTime;
	}

	public final String getAdsTag() {
		return adsTag;
	}

	public final void setAdsTitle(String adsTitle) {
		this.adsTitle = adsTitle;
	}

	public final void setAdsTag(String adsTag) {
		this.adsTag = adsTag;
	}

	public final String getAdsExtra() {
		return adsExtra;
	}

	public final void setAdsPosition(String adsPosition) {
		this.adsPosition = adsPosition;
	}

	public final void setAdsPackageName(String adsPackageName) {
		this.adsPackageName = adsPackageName;
	}

	public final void setAdsKey(String adsKey) {
		this.adsKey = adsKey;
	}

	public final String getAdsPackageName() {
		return adsPackageName;
	}

	public final void setAdsCampaign(String adsCampaign) {
		this.adsCampaign = adsCampaign;
	}

	public final String getAdsKey() {
		return adsKey;
	}

	public final void setAdsExtra(String adsExtra) {
		this.adsExtra = adsExtra;
	}

	public final String getAdsCampaign() {
		return adsCampaign;
	}

}
