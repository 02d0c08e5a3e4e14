/*
 * Adds nothing to WXCallbackActivity, so all behavior comes from that Umeng superclass.
 */
package com.lanlevio.yodak.ladybreast.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
