// Stand-in for the Umeng social SDK (com.umeng.socialize.media.WBShareCallBackActivity): the screen Weibo returns to after a share.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

/**
 * No Weibo client answers the stand-in, so there is nothing to hand on: the screen closes at once.
 */
public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
