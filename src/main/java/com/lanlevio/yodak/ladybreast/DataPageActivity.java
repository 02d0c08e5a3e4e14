/*
 * Profile screen that fills editable fields from the shared user-info map and loads the avatar
 * asynchronously through UrlResolver. The save button sends the nickname and mood text to the
 * server, and DataPageInfoTask handles the reply. The back button goes to HomeActivity, and logout
 * is delegated to AdManager.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

public class DataPageActivity extends NavigationActivity implements View.OnClickListener{

    ImageView backButton, avatarView;
    EditText nickInput;
    EditText provinceInput;
    EditText cityInput;
    EditText moodInput;
    TextView logoutView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_data);

        backButton = (ImageView) findViewById(R.id.top_left_btn_iv);
        backButton.setOnClickListener(this);
        avatarView = (ImageView) findViewById(R.id.avatar_icon);
        nickInput = (EditText) findViewById(R.id.nick_txt);
        provinceInput = (EditText) findViewById(R.id.location_province);
        cityInput = (EditText) findViewById(R.id.location_city);
        moodInput = (EditText) findViewById(R.id.mood_txt);
        logoutView = (TextView) findViewById(R.id.logout);
        logoutView.setOnClickListener(this);
        findViewById(R.id.top_right_btn_iv).setOnClickListener(this);
        showProfile();
    }

    private void showProfile() {
        // The avatar URL comes from the "profile_image_url" entry; DataPageImageTask receives the
        // result.
        UrlResolver.getInstance().resolve(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("profile_image_url")), this, new DataPageImageTask(this, UrlResolver.getInstance()));

        nickInput.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));
        provinceInput.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("province")));
        cityInput.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("city")));
        // An empty signature is replaced by placeholder text inside the input itself, so saving
        // without editing sends that placeholder as self_text.
        if (UtilsString.isEmptyString(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("self_text")))) {
            moodInput.setText("小伙伴太懒了，还没有签名～");
        } else {
            moodInput.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("self_text")));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left_btn_iv:
                startActivity(new Intent(DataPageActivity.this, HomeActivity.class));
                finish();
                break;
            case R.id.top_right_btn_iv:
                saveProfile();
                break;
            case R.id.logout:
                AdManager.getInstance().logoutWithSavedPlatform(this);
                break;
        }
    }

    private void saveProfile() {
        // Map values are concatenated directly, so a missing uid or puid entry becomes the text
        // "null" in the query.
        String url = "http://api.service.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26&do=mx_user_update&username="+SocialShareManager.getInstance().userInfo.get("uid");
        String url_user_info = url + "&uid="+SocialShareManager.getInstance().userInfo.get("puid");
        // An empty nickname falls back to the stored screen_name; province and city are shown but
        // never sent.
        String url_user_info_ext = url_user_info
                + "&realname="  + Uri.encode(UtilsString.isEmptyString(UtilsString.toString(nickInput.getText())) ? UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")) : UtilsString.toString(nickInput.getText()))
                + "&self_text=" + Uri.encode(UtilsString.toString(moodInput.getText()));
        // The toast appears before the request is started and does not wait for the reply.
        Toast.makeText(this, "正在保存信息...", Toast.LENGTH_LONG).show();
        UrlResolver.getInstance().resolve(url_user_info_ext, this, new DataPageInfoTask(this, UrlResolver.getInstance()));
    }


}
