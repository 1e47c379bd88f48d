/*
 * Describes an app on the device: its name, package, version, install time and last update time.
 */
package net.calnevio.store.bean;

public class LocalAppInfo {
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public long lastUpdateTime;
	public long firstInstallTime;
}
