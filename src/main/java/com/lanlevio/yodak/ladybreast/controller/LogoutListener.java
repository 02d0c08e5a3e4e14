/*
 * Acts as the auth dispatcher's callback during logout. It reacts only to the authorization being
 * deleted: it shows a toast, logs, and passes the event on to the caller's onLogout.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class LogoutListener implements ShareAuthListener.AuthCallback
{


    final SocialShareManager outer;
    final Activity activity;
    final SocialShareManager.LoginCallback callback;

    LogoutListener(SocialShareManager outer, Activity activity, SocialShareManager.LoginCallback callback)
    {
        this.outer = outer;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Left empty, so a user-info result that arrives while this listener is installed is dropped.
     */
    @Override
    public void onUserInfo(Map userInfo, SHARE_MEDIA platformShareMedia)
    {

    }

    @Override
    public void onAuthDeleted(SHARE_MEDIA platformShareMedia)
    {
        // Logout completion is reported from onAuthDeleted. A null callback only skips the onLogout
        // notification.
        Toast.makeText(activity, "退出成功", Toast.LENGTH_LONG).show();
        com.dalvotor.libslab.utils.common.Log.out("退出成功");

        if (null != callback)
        {
            callback.onLogout();
        }
    }

}
