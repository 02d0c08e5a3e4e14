// Stand-in for the Umeng social SDK (com.umeng.socialize): platform app keys. The stand-in contacts no platform, so it needs none.
package com.umeng.socialize;

public class PlatformConfig {

	public static void setQQZone(String appId, String appKey) {
	}

	public static void setWeixin(String appId, String secret) {
	}

	public static void setSinaWeibo(String appKey, String secret) {
	}
}
