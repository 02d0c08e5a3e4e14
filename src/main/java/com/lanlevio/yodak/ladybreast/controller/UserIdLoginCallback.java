/*
 * After a successful login, refreshes the screen through AdManager and tags crash reports with the
 * user. A null userInfo does nothing. A set userInfo with no handler throws
 * IllegalArgumentException.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.content.Context;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.tencent.bugly.crashreport.CrashReport;

class UserIdLoginCallback implements SocialShareManager.LoginCallback {
    final AdManager owner;
    final Context context;

    UserIdLoginCallback(AdManager owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void onSuccess() {
        if (SocialShareManager.getInstance().userInfo != null) {
            if (owner.handler == null) {
                throw new IllegalArgumentException("setUserDetail->请先调用setLogin方法");
            }

            owner.refreshLoginInfo();

            // The id takes the form platform:uid:screen_name, for example
            // "qq:<uid>:<screen_name>". platform is read from the "platform" preferences and is
            // empty when absent.
            CrashReport.setUserId(
                    UtilsString.toString(
                            context.getSharedPreferences("platform", Context.MODE_PRIVATE).getString("platform", "")
                                    + ":"
                                    + SocialShareManager.getInstance().userInfo.get("uid")
                    )
                            + ":"
                            + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name"))
            );

        }
    }

    @Override
    public void onLogout() {

    }
}
