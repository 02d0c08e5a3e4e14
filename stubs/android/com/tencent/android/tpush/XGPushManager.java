// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushManager). No push service is contacted.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

	public static void registerPush(Context context) {
	}
}
