/*
 * Holds one app version record as six public string fields; toString prints all six on one line.
 */
package com.quavozo.brokers.api.impl.entity;

public class AppUpgradeInfo {
	public String versionCode;
	public String versionName;
	public String packageId;
	public String description;
	public String downUrl;

	public String platform;

	@Override
	public String toString() {
		return "AppUpgradeInfo [versionCode=" + versionCode + ", versionName=" + versionName + ", packageId=" + packageId + ", description=" + description + ", downUrl=" + downUrl + ", platform=" + platform + "]";
	}

}
