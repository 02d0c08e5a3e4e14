// Stand-in for the Umeng social SDK (com.umeng.socialize): global switches. The stand-in has no share editor page.
package com.umeng.socialize;

public class Config {

	/** Whether a share editor page is shown before sharing. */
	public static boolean OpenEditor = true;
}
