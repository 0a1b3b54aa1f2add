/*
 * Holds one app entry as seven public strings, set by the constructor in declared order;
 * AppAdapter reads six of them to fill and handle a row, but not appTime.
 */
package com.pelvitec.sdk.adapter.model;

public class AppItem {

	public String appId;
	public String appPackage;
	public String appAvatar;
	public String appName;
	public String appInfo;
	public String appCountDownloads;
	public String appTime;

	public AppItem(String appId, String appPackage, String appAvatar, String appName, String appInfo, String appCountDownloads, String appTime) {
		super();
		this.appId = appId;
		this.appPackage = appPackage;
		this.appAvatar = appAvatar;
		this.appName = appName;
		this.appInfo = appInfo;
		this.appCountDownloads = appCountDownloads;
		this.appTime = appTime;
	}
}
