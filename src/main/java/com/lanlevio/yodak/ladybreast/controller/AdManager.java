/*
 * Holds app-wide state behind one lazily made instance: the ad map filled from the server, and the
 * handler that login and logout use to refresh the screen. Ads flow from showAd through a resolved
 * URL and a downloaded list into adMaps, and from there to loadAdImage and openAd. Login and
 * logout go through SocialShareManager with callbacks that call refreshLoginInfo, so setHandler
 * has to run before either finishes. It also builds date labels for positions 1 to 7 around a
 * given day, and schedules notifications for today's enabled alerts.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.utils.time.UtilsTime;
import com.dalvotor.libslab.widget.ONotification;
import com.lanlevio.yodak.ladybreast.R;
import com.lanlevio.yodak.ladybreast.WebViewActivity;
import com.lanlevio.yodak.ladybreast.bean.QueryParams;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class AdManager {
    private static AdManager instance = null;
    /**
     * Every login refills the same four keys, so this map never holds more than four entries.
     */
    private Map fieldMap = new HashMap();
    /**
     * Set by setHandler. refreshLoginInfo sends message 1 to it, and UserIdLoginCallback throws if
     * it is still null when a login succeeds.
     */
    Handler handler = null;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }

        return instance;
    }

    /**
     * Builds the registration url with a platform suffix, registers it with a login callback, then
     * asks SocialShareManager for the platform's user info.
     */
    public void loginWithPlatform(final Activity activity, final Context context, SHARE_MEDIA platform) {
        fieldMap.put("username", "uid");
        fieldMap.put("realname", "screen_name");
        fieldMap.put("user_face", "profile_image_url");
        fieldMap.put("sex", "gender");

        String url = "http://app2.service.example/heart/api/android/phone.php?do=adduserapi&hospitalid=7&phonetype=android&appid=26";
        String bang = "";
        // Any platform other than QQ, WEIXIN or SINA leaves bang empty, so no bang parameter is
        // sent.
        if (SHARE_MEDIA.QQ == platform) {
            bang = "&bang=qq";
        }

        if (SHARE_MEDIA.WEIXIN == platform) {
            bang = "&bang=wxin";
        }

        if (SHARE_MEDIA.SINA == platform) {
            bang = "&bang=sina";
        }

        String controlUrl = UrlResolver.getInstance().rewriteUrl(url);
        // If rewriteUrl returns the text "false", the original url is kept; any other result
        // replaces it. bang is added after this step, so rewriteUrl never sees it.
        if (!"false".equals(controlUrl)) {
            url = UrlResolver.getInstance().rewriteUrl(url);
        }

        Log.out("url=" + url);


        SocialShareManager.getInstance().registerUser(url + bang, fieldMap, new UserIdLoginCallback(this, context));
        Log.out(activity);
        SocialShareManager.getInstance().fetchPlatformInfo(activity, platform);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Saved names qq, wechat and weibo map to platforms. Any other value, including a missing
     * entry, passes a null media to logout.
     */
    public void logoutWithSavedPlatform(final Activity activity) {
        SharedPreferences shareF = activity.getSharedPreferences("platform", Context.MODE_PRIVATE);

        String platform = shareF.getString("platform", "");

        SHARE_MEDIA media = null;

        switch (platform) {
            case "qq":
                media = SHARE_MEDIA.QQ;
                break;
            case "wechat":
                media = SHARE_MEDIA.WEIXIN;
                break;
            case "weibo":
                media = SHARE_MEDIA.SINA;
                break;
        }

        SocialShareManager.getInstance().logout(activity, media, new LogoutCallback(this, activity));
    }

    public void refreshLoginInfo() {
        Log.out("开始刷新界面");
        // Throws NullPointerException if setHandler was never called.
        handler.sendEmptyMessage(1);
        Log.out("refreshLoginInforefreshLoginInforefreshLoginInforefreshLoginInfo");
    }

    /**
     * Returns {day + newline + weekday word, "y.m.d"}. Position 4 is the given day, 1 to 3 are
     * three to one days before it, and 5 to 7 are one to three days after. The second string uses
     * the same dotted form as dateStr, so a returned label can be passed back in.
     */
    public String[] getDateLabels(String dateStr, int position) {
        String y = "", m = "", d = "", w = "";

        // An empty dateStr uses today only at position 4. Any other position keeps every part
        // empty, and after padding the result is {"0\n", ".0.0"}.
        if (UtilsString.isEmptyString(dateStr) && 4 == position) {
            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(new Date());
            y = calendar.get(Calendar.YEAR) + "";
            m = (calendar.get(Calendar.MONTH) + 1) + "";
            d = calendar.get(Calendar.DAY_OF_MONTH) + "";
            w = UtilsTime.getWeekWordChinese(calendar.get(Calendar.DAY_OF_WEEK));
        }

        if (!UtilsString.isEmptyString(dateStr)) {
            // Dropping the dots lets a dotted date such as yyyy.MM.dd match the yyyyMMdd format.
            dateStr = dateStr.replace(".", "");

            long dayMillis = UtilsTime.stringTime2Millis(dateStr, UtilsTime.FORMAT.yyyyMMdd);

            Log.out("_t=" + dayMillis);

            // One day is 86,400,000 ms, so t3 is 259,200,000. These products fit in int before
            // they are widened to long.
            long t3 = 3 * 24 * 60 * 60 * 1000;
            long t2 = 2 * 24 * 60 * 60 * 1000;
            long t1 = 1 * 24 * 60 * 60 * 1000;
            long t0 = 0 * 24 * 60 * 60 * 1000;

            long targetMillis = 0 * 24 * 60 * 60 * 1000;
            // A position outside 1..7 leaves targetMillis at 0, the epoch.
            switch (position) {
                case 1:
                    targetMillis = dayMillis - t3;
                    Log.out(1);
                    break;
                case 2:
                    targetMillis = dayMillis - t2;
                    Log.out(2);
                    break;
                case 3:
                    targetMillis = dayMillis - t1;
                    Log.out(3);
                    break;
                case 4:
                    targetMillis = dayMillis - t0;
                    Log.out(4);
                    break;
                case 5:
                    targetMillis = dayMillis + t1;
                    Log.out(5);
                    break;
                case 6:
                    targetMillis = dayMillis + t2;
                    Log.out(6);
                    break;
                case 7:
                    targetMillis = dayMillis + t3;
                    Log.out(7);
                    break;
            }

            Log.out("t_" + targetMillis);

            // Index 0 is read as the weekday number, and indexes 1 to 3 as year, month and day.
            String[] eMdHms = UtilsTime.millis2EyMdHms(targetMillis);

            y = eMdHms[1];
            m = eMdHms[2];
            d = eMdHms[3];
            w = UtilsTime.getWeekWordChinese(Integer.parseInt(eMdHms[0]));
        }

        // Pads one-digit values: month 6 becomes "06". A value of two or more digits is left as
        // is.
        if (m.length() < "00".length()) {
            m = "0" + m;
        }

        if (d.length() < "00".length()) {
            d = "0" + d;
        }

        Log.out("y=" + y + ",m=" + m + ",d=" + d + ",w=" + w);

        return new String[]{d + "\n" + w, y + "." + m + "." + d};
    }

    public boolean checkLogin(final Activity activity) {
        // Returns false as soon as the dialog is shown and does not wait for a choice. The
        // negative button runs NoLoginDialogListener; the neutral one only dismisses.
        if (SocialShareManager.getInstance().userInfo == null) {
            Log.out("需要跳转去侧滑页面完成登陆");
            new AlertDialog.Builder(activity)
                    .setTitle("去登录")
                    .setNeutralButton("取消", null)
                    .setNegativeButton("确定", new NoLoginDialogListener(this, activity))
                    .create()
                    .show();

            return false;
        }

        return true;
    }

    /**
     * Maps title to ad entry. It stays null until AdListDownloadListener parses a list, and each
     * parse replaces it whole.
     */
    public Map<String, QueryParams> adMaps;

    /**
     * key is the map key, which is the ad title. A null or empty map triggers a list fetch, and
     * the image loads once the list is parsed.
     */
    public void showAd(final Activity activity, final ImageView imageView, final String key) {

        // A non-empty map is used as is, so a key missing from it is only logged and no new list
        // is fetched.
        if (adMaps != null && adMaps.size() > 0) {
            loadAdImage(key, imageView);
        } else {
            String url = "http://app.service.example/heart/api/android/phone.php?do=selectappad&appid=26&num=20&page=1";
            UrlResolver.getInstance()
                    .resolve(url
                            , activity, new AdImageDownloadCallback(this, UrlResolver.getInstance(), key, imageView));

        }
    }

    void loadAdImage(String key, ImageView imageView) {
        // Dereferences adMaps directly. Both callers reach this only once the map has been set.
        if (adMaps.containsKey(key)) {
            // avatar holds the list's bigimgurl field.
            String middleImageUrl = adMaps.get(key).getAvatar();
            ImageViewAsyncLoader.getInstance().setData(imageView, middleImageUrl, "Ladylady/Cache/img");
        } else {
            Log.out("adMaps中不存在key=" + key);
        }
    }

    public void openAd(Activity activity, String key, int whereYouFrom) {

        // A key not in the map does nothing and logs nothing; only a null map is logged. On a hit,
        // the current activity is finished after the web page starts.
        if (getInstance().adMaps != null) {
            if (getInstance().adMaps.containsKey(key)) {
                activity.startActivity(
                        new Intent(activity.getApplicationContext(), WebViewActivity.class)
                                .putExtra("url", getInstance().adMaps.get(key).getCreatedTime())
                                .putExtra("whereYouFrom", whereYouFrom)
                );

                activity.finish();
            }
        } else {
            Log.out("Utils.getInstance().adMaps初始化错误");
        }
    }

    public void scheduleAlarms() {
        List<Map> videoAlerts = DatabaseHelper.getInstance().getVideoAlerts();

        // Sets the notification icon and texts once, before any time is scheduled.
        ONotification.load(R.drawable.ic_launcher, "美胸女人帮", "亲，锻炼时间到了～");
        Log.out("alert staring");
        for (Map videoAlert : videoAlerts) {
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a stored week must use the
            // same numbering to match.
            int now_week = Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK);

            // parseInt throws NumberFormatException for a non-numeric week.
            int week = Integer.parseInt(videoAlert.get("week").toString());
            String time = videoAlert.get("time").toString();
            String isChecked = videoAlert.get("isChecked").toString();

            Log.out("week=" + week + ",nowWeek=" + now_week);

            // Only alerts whose isChecked text is "true" and whose week is today are considered.
            // Of those, only targets at or after the current time go to startAt.
            if (isChecked.equals("true") && now_week == week) {
                long now = System.currentTimeMillis();
                long target = UtilsTime.stringTime2Millis_clockIn24(time, ":");

                Log.out("now=" + now);
                Log.out("target=" + target);
                if (now <= target) {
                    Log.out("time=" + time + ",week=" + week);
                    ONotification.getInstance().startAt(target);
                }
            }
        }
    }
}
