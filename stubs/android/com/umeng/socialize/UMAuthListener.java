// Stand-in for the Umeng social SDK (com.umeng.socialize): result of sign-in, sign-out and profile requests.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * action: 0 = doOauthVerify, 1 = deleteOauth, 2 = getPlatformInfo.
 */
public interface UMAuthListener {

	void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

	void onError(SHARE_MEDIA platform, int action, Throwable t);

	void onCancel(SHARE_MEDIA platform, int action);
}
