/*
 * Handles the follow-up download made after a user was newly added: on success it saves the user
 * from the earlier server reply and notifies the caller.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.net.Download;

import org.json.JSONObject;

class AddUserDownloadListener extends Download.OnDownloadedListenner
{

    final JSONObject loginJson;

    final LoginDownloadListener parent;
    AddUserDownloadListener(LoginDownloadListener parent, Download invoker, JSONObject ob)
    {
        invoker.super();
        this.parent=parent;
        this.loginJson = ob;
    }

    @Override
    public void onMessage(int type, String filePath)
    {
        if (TYPE_SUCCESS == type)
        {
            // Saves loginJson, the first reply, and not the file just downloaded.
            parent.outer.saveUserInfoFromJson(loginJson);

            if (null != parent.callback)
            {
                parent.callback.onSuccess();
            }

        }
    }
}
