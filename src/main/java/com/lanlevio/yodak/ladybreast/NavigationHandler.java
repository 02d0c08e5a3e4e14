/*
 * Redraws NavigationFragment's user panel from SocialShareManager.userInfo whenever message 1
 * arrives. With no user it shows the guest panel and stops. Otherwise it starts the avatar load
 * through UrlResolver and ImageCacheLoader, refreshes the nick, province, city and signature
 * texts, and then swaps to the logged-in panel. Other message values are ignored.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.util.Map;

class NavigationHandler extends Handler {
    final NavigationFragment fragment;

    NavigationHandler(NavigationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(final Message msg) {
        super.handleMessage(msg);
        if (1 == msg.what) {
            // A null userInfo means no one is logged in, and the early return leaves the profile
            // texts as they were.
            if (SocialShareManager.getInstance().userInfo == null) {
                fragment.loginView.setVisibility(View.GONE);
                fragment.noLoginView.setVisibility(View.VISIBLE);
                return;
            }


            Map userInfo = SocialShareManager
                    .getInstance().userInfo;
            // The avatar address is resolved asynchronously, and ImageCacheLoader, given this
            // handler, receives the result, so the image can arrive after the texts below are set.
            UrlResolver.getInstance().resolve(
                    UtilsString.toString(userInfo
                            .get("profile_image_url")), fragment.getActivity(),
                    new ImageCacheLoader(this,UrlResolver.getInstance()));

            // Each text field is replaced only when its current text differs from the userInfo
            // value. The view is invalidated and made visible in that case.
            if (!fragment.nickView.getText().equals(
                    UtilsString.toString(userInfo
                            .get("screen_name")))) {
                fragment.nickView.setText(UtilsString
                        .toString(userInfo.get("screen_name")));
                fragment.nickView.postInvalidate();
                fragment.nickView.setVisibility(View.VISIBLE);
                fragment.nickView.postInvalidate();
            }
            if (!fragment.provinceView.getText().equals(
                    UtilsString.toString(userInfo
                            .get("province")))) {
                fragment.provinceView
                        .setText(UtilsString
                                .toString(userInfo
                                        .get("province")));
                fragment.provinceView.postInvalidate();
                fragment.provinceView.setVisibility(View.VISIBLE);
                fragment.provinceView.postInvalidate();
            }
            if (!fragment.cityView.getText().equals(
                    UtilsString.toString(userInfo
                            .get("city")))) {
                fragment.cityView.setText(UtilsString
                        .toString(userInfo.get("city")));
                fragment.cityView.postInvalidate();
                fragment.cityView.setVisibility(View.VISIBLE);
                fragment.cityView.postInvalidate();
            }
               // A signature that UtilsString reports as empty is shown as a fixed placeholder
               // sentence instead of a blank line.
               if((UtilsString.isEmptyString(UtilsString.toString(userInfo
                    .get("self_text"))))){
                fragment.moodView.setText("小伙伴太懒了，还没有签名～");
                fragment.moodView.postInvalidate();
            }else {
                   fragment.moodView.setText(UtilsString
                           .toString(userInfo.get("self_text")));
                   fragment.moodView.postInvalidate();
               }
            // The mood view is made visible in both branches, unlike the fields above, which only
            // change when their value differs.
            fragment.moodView.setVisibility(View.VISIBLE);
            fragment.moodView.postInvalidate();
            // The panels are swapped last, after every text has been set, so the logged-in panel
            // is shown already filled.
            fragment.noLoginView.setVisibility(View.GONE);
            fragment.loginView.setVisibility(View.VISIBLE);
        }
    }
}
