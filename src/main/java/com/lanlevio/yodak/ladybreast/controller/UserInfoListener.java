/*
 * Handles the platform user-info result once registerUser has installed this listener. It stores
 * the map in SocialShareManager.userInfo and, if the map has a uid, starts server registration.
 * Without a uid it looks up local records by screen name. Exactly one match supplies the uid
 * through mapping; several matches are deleted and login is retried; no match also retries login.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The url field holds the base URL given to registerUser. mapping maps parameter keys to userInfo
 * keys.
 */
class UserInfoListener implements ShareAuthListener.AuthCallback
{

    final SocialShareManager outer;
    final Map mapping;
    final SocialShareManager.LoginCallback callback;
    final String url;

    UserInfoListener(SocialShareManager socialShareManager, String url, Map mapping, SocialShareManager.LoginCallback callback)
    {
        this.outer = socialShareManager;
        this.url = url;
        this.mapping = mapping;
        this.callback = callback;
    }

    @Override
    public void onUserInfo(Map userInfo, SHARE_MEDIA platformShareMedia)
    {
        outer.userInfo = userInfo;
        com.dalvotor.libslab.utils.common.Log.out("userInfo=" + outer.userInfo.keySet().toString());
        com.dalvotor.libslab.utils.common.Log.out("info=" + userInfo.keySet().toString());
        // An empty map ends the method with nothing sent to the callback.
        if (outer.userInfo != null & outer.userInfo.size() > 0)
        {
            com.dalvotor.libslab.utils.common.Log.out("login->setDoneGetUserInfoListener->done->not null");

            if (outer.userInfo.containsKey("uid"))
            {
                outer.downloadUserRegistration(url, mapping, callback);

            } else
            {
                String screenName = UtilsString.toString(outer.userInfo.get("screen_name"));
                // Looks up local user rows by screen name to recover the uid that the platform map
                // lacks.
                List<Map> maps = DatabaseHelper.getInstance().queryUserInfo("", screenName, true);
                com.dalvotor.libslab.utils.common.Log.out("selectByUserNameORRealname_userInfo->maps:" + UtilsString.toString(maps));
                if (maps != null)
                {
                    if (maps.size() == 1)
                    {
                        Map map = maps.get(0);
                        //查找mapping中值为uid的键
                        String uid_key = "";
                        // Finds the first parameter key whose mapped userInfo key is uid. The
                        // stored row is then read under that parameter key; for example, mapping
                        // {openid:uid} reads map.get("openid").
                        for (Iterator iterator = mapping.keySet().iterator(); iterator.hasNext(); )
                        {
                            String key = UtilsString.toString(iterator.next());
                            String value = UtilsString.toString(mapping.get(key));
                            if (value.equals("uid"))
                            {
                                uid_key = key;
                                break;
                            }
                        }
                        if (UtilsString.isEmptyString(uid_key))
                        {
                            // Without a uid entry in mapping no uid can be recovered, so this
                            // throws before any registration is attempted.
                            throw new NullPointerException("mapping值域中没有找到uid，无法完成映射");
                        }
                        outer.userInfo.put("uid", map.get(uid_key));
                        com.dalvotor.libslab.utils.common.Log.out("map.get(uid_key)=" + map.get(uid_key));
                        //绑定登录操作
                        outer.downloadUserRegistration(url, mapping, callback);

                    } else if (maps.size() > 1)
                    {
                        //name重复，删除本地记录后重新授权登录
                        for (Map map : maps)
                        {
                            // Each duplicate row is deleted by its uid, so the retried login does
                            // not meet the same ambiguous matches.
                            DatabaseHelper.getInstance().deleteUserInfo(UtilsString.toString(map.get("uid")));
                        }

                        // Retries login with the Activity remembered by the manager.
                        outer.loginWithActivity(platformShareMedia);

                    } else if (maps.size() < 1)
                    {
                        //没有记录，重新授权登录
                        outer.loginWithActivity(platformShareMedia);
                    }
                }
            }
        }

    }

    /**
     * Deletion events are ignored while this listener is the dispatcher's callback.
     */
    @Override
    public void onAuthDeleted(SHARE_MEDIA platformShareMedia)
    {

    }
}
