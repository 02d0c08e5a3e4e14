/*
 * Handles the reply to the registration-check request built by
 * SocialShareManager.downloadUserRegistration. On a successful download it reads the file as JSON
 * and branches on its message. A login reply saves the user and reports success. A user-added
 * reply starts a second request to the full registration URL, and that request's listener later
 * saves this same reply.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONException;
import org.json.JSONObject;

class LoginDownloadListener extends Download.OnDownloadedListenner
{
    final SocialShareManager outer;
    final SocialShareManager.LoginCallback callback;
    final String url;

    LoginDownloadListener(SocialShareManager socialShareManager, Download invoker, SocialShareManager.LoginCallback callback, String urlRegister)
    {
        invoker.super();
        this.outer =socialShareManager ;
        this.callback = callback;
        this.url = urlRegister;
    }

    @Override
    public void onMessage(final int type, String filePath)
    {
        if (TYPE_SUCCESS == type)
        {
            try
            {
                JSONObject ob = UtilsIO.getJsonObjectFromFile(filePath, null);
                com.dalvotor.libslab.utils.common.Log.out("ob.toString()=" + ob.toString());
                // A message other than the two matched ones ends the method without calling the
                // callback.
                if (ob.get("message").equals("登陆成功！"))
                {
                    outer.saveUserInfoFromJson(ob);

                    if (null != callback)
                    {
                        callback.onSuccess();
                    }
                } else if (ob.get("message").equals("用户添加成功！"))
                {
                    //用户刚添加，再请求注册地址后保存用户信息
                    Download.getInstance().start(outer.activity.getApplicationContext(), url, "data.json", new AddUserDownloadListener(this, Download.getInstance(), ob));
                }
            } catch (JSONException e)
            {
                // A reply with no message key lands here through get, and the callback is then not
                // called.
                com.dalvotor.libslab.utils.common.Log.out(e);
            }
        }
    }

}
