package com.obvelia.push.config;

/**
 * 一次推送配置更新的记录
 */
public final class PushRecord {
	public String fileName;
	public String shelf;
	public String edition;
	public String updateTime;
}
