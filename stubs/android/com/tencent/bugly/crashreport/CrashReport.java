// Stand-in for the Tencent Bugly crash report SDK (com.tencent.bugly.crashreport.CrashReport). Nothing is sent anywhere.
package com.tencent.bugly.crashreport;

public class CrashReport {

	/** The user that crash reports would name. */
	public static void setUserId(String userId) {
	}
}
