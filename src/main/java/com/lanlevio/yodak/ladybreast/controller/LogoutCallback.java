/*
 * Completes a logout: deletes the stored user record, clears the in-memory user, refreshes the
 * screen, and moves from DataPageActivity to HomeActivity. onSuccess does nothing.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.content.Intent;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.DataPageActivity;
import com.lanlevio.yodak.ladybreast.HomeActivity;

class LogoutCallback implements SocialShareManager.LoginCallback {
    final AdManager owner;
    final Activity activity;

    LogoutCallback(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void onLogout() {

        if (SocialShareManager.getInstance().userInfo != null) {
            // Must run before userInfo is cleared below, because the uid is read from it.
            DatabaseHelper.getInstance().deleteUserInfo(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")));
        }

        SocialShareManager.getInstance().userInfo = null;

        // Needs AdManager's handler to be set.
        owner.refreshLoginInfo();

        if (activity instanceof DataPageActivity) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
        }
    }
}
