// Stand-in for the Umeng social SDK (com.umeng.socialize.weixin.view.WXCallbackActivity): the screen WeChat returns to.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/**
 * No WeChat client answers the stand-in, so there is nothing to hand on: the screen closes at once.
 */
public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
