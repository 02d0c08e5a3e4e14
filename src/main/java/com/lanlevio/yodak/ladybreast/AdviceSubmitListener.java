/*
 * Sends the feedback text typed in AdviceActivity to the server when the submit view is clicked.
 * It builds a request URL from the text and the current user's ids, then hands that URL to
 * UrlResolver. FeedbackTask receives the outcome.
 */
package com.lanlevio.yodak.ladybreast;

import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;


class AdviceSubmitListener implements View.OnClickListener {
    final AdviceActivity activity;

    AdviceSubmitListener(AdviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The text is taken at click time, so whatever is in advice_et at that moment is sent,
        // including an empty string.
        String txt = UtilsString.toString(((EditText) activity.findViewById(R.id.advice_et)).getText());
        Log.out("txt=" + txt);
        // Expects SocialShareManager.userInfo to be non-null. The username parameter comes from
        // the map's "uid" entry and the uid parameter from its "puid" entry. Only the suggestion
        // is URL-encoded, so "a b" is sent as "a%20b".
        String userParams = "&username=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")) + "&uid=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid")) + "&suggest=" + Uri.encode(txt);
        String actionUrl = "http://app.service.example/mei/api/mei.php?do=suggestsupdate&hospitalid=7&phonetype=android&appid=26" + userParams;
        // The resolver gets the activity and a FeedbackTask built from this listener and the
        // resolver singleton, and that callback handles the reply.
        UrlResolver.getInstance().resolve(actionUrl, activity, new FeedbackTask(this,UrlResolver.getInstance()));
    }
}
