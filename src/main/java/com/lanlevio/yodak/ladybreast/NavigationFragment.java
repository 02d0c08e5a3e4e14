/*
 * Drives the home side menu. It restores a single saved user from DatabaseHelper into
 * SocialShareManager.userInfo, which NavigationHandler then shows as a logged-in or guest panel,
 * and it routes the menu buttons to their screens. The clean button deletes the image and
 * screenshot caches and reports the size freed, and the exit button opens a dialog. onResume sends
 * message 1 so the panel is redrawn from userInfo each time the fragment returns. AdManager is
 * given the same handler.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.tencent.bugly.crashreport.CrashReport;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页 侧拉菜单
 */
public class NavigationFragment extends Fragment implements
        View.OnClickListener {
    private View rootView = null;

    public static SHARE_MEDIA shareMedia = null;

    // 显示头像
    ImageView avatarView = null;
    // 昵称
    TextView nickView = null;
    // 省份
    TextView provinceView = null;
    // 城市
    TextView cityView = null;
    // 个性签名
    TextView moodView = null;

    /**
     * Package-visible so NavigationHandler can switch between the logged-in and guest panels.
     */
    View loginView ;
    View noLoginView;
    private TextView avatarNoLoginView = null;

    /**
     * Created when the fragment is constructed, so it exists before onActivityCreated passes it to
     * AdManager and before onResume posts to it.
     */
    private Handler handler = new NavigationHandler(this);

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // Inflated without a parent and kept, because onActivityCreated finds every child through
        // rootView.
        rootView = inflater.inflate(R.layout.activity_navigation_content,
                null);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        nickView = (TextView) rootView.findViewById(R.id.nick);
        provinceView = (TextView) rootView.findViewById(R.id.province);
        cityView = (TextView) rootView.findViewById(R.id.city);
        moodView = (TextView) rootView.findViewById(R.id.mood_content);

        // All five menu buttons share this fragment's onClick, which switches on the view id.
        rootView.findViewById(R.id._use_btn).setOnClickListener(this);
        rootView.findViewById(R.id._advice_btn).setOnClickListener(
                this);
        rootView.findViewById(R.id._friend_btn).setOnClickListener(this);
        rootView.findViewById(R.id._clean_btn).setOnClickListener(this);
        rootView.findViewById(R.id._exit_btn).setOnClickListener(this);

        // The nick, province, city and mood views have no case in onClick, so clicks on them fall
        // through the switch with no action.
        avatarView.setOnClickListener(this);
        nickView.setOnClickListener(this);
        provinceView.setOnClickListener(this);
        cityView.setOnClickListener(this);
        moodView.setOnClickListener(this);

        avatarNoLoginView = (TextView) rootView
                .findViewById(R.id.avatar_nologin);
        avatarNoLoginView.setOnClickListener(this);
        loginView = rootView.findViewById(R.id.user_login);
        noLoginView = rootView.findViewById(R.id.user_nologin);


        // AdManager receives this handler, so it can post messages that NavigationHandler
        // processes.
        AdManager.getInstance().setHandler(handler);

        Log.out("getContext()="+ getContext());
        // A null list or an empty list leaves userInfo untouched. More than one row deletes every
        // row by username and does not log anyone in, so two saved rows leave none on the next
        // start.
        List<Map> user = DatabaseHelper.getInstance().getUserInfos();
        if (user != null) {
            if (user.size() > 1) {
                for (Map map : user) {
                    DatabaseHelper.getInstance().deleteUserInfo(UtilsString.toString(map.get("username")));
                }
            }else if(1==user.size()){
                // The map is created only when missing, so entries already in it that are not
                // listed below are kept.
                if(SocialShareManager.getInstance().userInfo==null)
                SocialShareManager.getInstance().userInfo = new HashMap<String, Object>();
                // Database columns are renamed to the keys the rest of the code reads: username
                // becomes uid, realname becomes screen_name, user_face becomes profile_image_url
                // and sex becomes gender.
                SocialShareManager.getInstance().userInfo.put("id", user.get(0).get("id"));
                SocialShareManager.getInstance().userInfo.put("uid", user.get(0).get("username"));
                SocialShareManager.getInstance().userInfo.put("screen_name", user.get(0).get("realname"));
                SocialShareManager.getInstance().userInfo.put("profile_image_url", user.get(0).get("user_face"));
                SocialShareManager.getInstance().userInfo.put("gender", user.get(0).get("sex"));
                SocialShareManager.getInstance().userInfo.put("province", user.get(0).get("province"));
                SocialShareManager.getInstance().userInfo.put("city", user.get(0).get("city"));
                SocialShareManager.getInstance().userInfo.put("self_text", user.get(0).get("self_text"));
                SocialShareManager.getInstance().userInfo.put("puid", user.get(0).get("puid"));
                // The crash-report user id is the saved platform, uid and screen name joined by
                // colons. For example, platform "p", uid "u1" and screen name "n1" give "p:u1:n1";
                // with no platform saved, the id starts with ":".
                CrashReport.setUserId(UtilsString.toString(getContext().getSharedPreferences("platform",Context.MODE_PRIVATE).getString("platform","")+ ":" + SocialShareManager.getInstance().userInfo.get("uid"))+ ":" +UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));
            }
        }

    }

    @Override
    public void onClick(View view) {

        // Most cases start their screen and then finish the host activity, so back does not return
        // to the menu. avatar_nologin is the exception and keeps it.
        switch (view.getId()) {
            case R.id.avatar:
                Log.out("R.id.avatar" + getClass().toString());

                startActivity(new Intent(getContext(),
                        DataPageActivity.class));
                getActivity().finish();
                break;
            case R.id.avatar_nologin:
                Log.out("R.id.avatar_nologin="+R.id.avatar_nologin);
                startActivity(new Intent(getContext(),
                Noloagin_DataPageActivity.class));
                break;
            case R.id._use_btn:
                Log.out("使用须知按钮");

                startActivity(new Intent(getContext(),
                        UseActivity.class));
                getActivity().finish();
                break;
            // 意见反馈按钮
            case R.id._advice_btn:
                Log.out("意见反馈按钮");
                // The advice screen opens only when checkLogin returns true; otherwise this method
                // does nothing more.
                if (AdManager.getInstance().checkLogin(getActivity())) {
                    startActivity(new Intent(
                            getContext(), AdviceActivity.class));
                    getActivity().finish();
                }
                break;
            // 友情APP按钮
            case R.id._friend_btn:
                Log.out("友情APP按钮");

                startActivity(new Intent(getContext(),
                        FriendActivity.class));
                getActivity().finish();
                break;
            // 清除垃圾按钮
            case R.id._clean_btn:
                // The returned counts are summed and treated as bytes. The img folder is the same
                // cache the image loaders write to.
                long size = 0;
                size += UtilsIO.deleteDirectory(Environment
                        .getExternalStorageDirectory()
                        + "/Ladylady/Cache/img");
                size += UtilsIO.deleteDirectory(Environment
                        .getExternalStorageDirectory()
                        + "/Ladylady/Cache/screenshot");
                Log.out("size=" + size);
                // Converts bytes to megabytes and rounds half up to two places. For example,
                // 1572864 bytes becomes 1.5 and is shown as "1.50".
                BigDecimal bigDecimal = new BigDecimal(size / 1024.0 / 1024.0);
                Toast.makeText(getActivity(),
                        "清理"
                                + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)
                                .toString() + "M垃圾！~Oo(o_o)oO~", Toast.LENGTH_LONG)
                        .show();
                break;

            case R.id._exit_btn:
                // The neutral button has no listener and only closes the dialog. The negative
                // button runs ExitClickListener with this fragment.
                new AlertDialog.Builder(getActivity())
                        .setTitle("你要走了吗？")
                        .setMessage("为了我们的美胸大计再继续一会吧")
                        .setNeutralButton("继续一会", null)
                        .setNegativeButton("下次再来",
                                new ExitClickListener(this)).create()
                        .show();
                Log.out("R.id._exit_btn");
                break;
        }
    }



    @Override
    public void onActivityResult(final int requestCode,
                                 final int responseCode, final Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        Log.out("_______" + getClass().toString());
        // Forwards every activity result to the social share API, so login or share screens
        // started from here can complete.
        SocialShareManager.shareApi.onActivityResult(requestCode, responseCode,
                data);
    }

    @Override
    public void onResume() {

        StatService.onResume(this);
        super.onResume();
        // Sent after super.onResume, so NavigationHandler redraws the profile from the current
        // userInfo each time the fragment becomes visible, for example after returning from login.
        handler.sendEmptyMessage(1);
    }


    @Override
    public void onPause() {
        // Reports the page pause to the stats service, paired with onResume.
        StatService.onPause(this);
        super.onPause();
    }

}
