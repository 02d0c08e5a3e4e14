/*
 * Loads video lists by type. requestVideoList asks the server for one type's list through
 * UrlResolver and hands the result to JsonDownloader. loadStages parses the cached
 * "<type>.dalvotor" file into stages of videos. Sending message 100 with a NavigationActivity to
 * handler requests all eight types in requestTypes on a background thread. loadStages reads only
 * the local file, so it finds data only once a file for that type exists.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.NavigationActivity;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.bean.VideoStage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StageLoader {
    /**
     * Requests are issued in this order.
     */
    static int[] requestTypes = {1, 8, 10, 4, 7, 9, 2, 12};
    /**
     * The no-argument Handler constructor binds it to the Looper of whichever thread first loads
     * this class.
     */
    @SuppressLint("HandlerLeak")
    public static Handler handler = new StageHandler();

    /**
     * Reads the cached list from "<type>.dalvotor" in the external files dir. It returns an empty
     * list for a missing file, a non-zero type or a parse error. A missing file also shows a
     * message and exits the process after 3 seconds.
     */
    public static List<VideoStage> loadStages(NavigationActivity activity, int type) {
        List<VideoStage> stageBeans = new ArrayList<>();

        try {
            File file = new File(activity.getExternalFilesDir(null), type + ".dalvotor");

            if (file.exists()) {
                Log.out("now init file is: " + file.getAbsoluteFile().toString());

                FileInputStream in = new FileInputStream(file);
                BufferedReader bis = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = bis.readLine()) != null) {
                    // Lines are joined without separators, which JSON parsing does not need.
                    sb.append(line);
                }
                bis.close();

                Log.out("sb:" + sb.toString());

                JSONObject obj = new JSONObject(sb.toString());
                Log.out("obj:" + obj.toString());
                // A missing type key throws JSONException, which the catch below handles.
                if (obj.getInt("type") == 0) {
                    JSONArray stageArray = obj.getJSONArray("data");
                    Log.out("stageArray: " + stageArray.toString());
                    // A stage is added only after all its videos parse. A JSONException partway
                    // through therefore returns the stages completed before it, not an empty list.
                    for (int i = 0; i < stageArray.length(); i++) {
                        VideoStage stageBean = new VideoStage();
                        JSONObject stageJson = stageArray.getJSONObject(i);
                        Log.out("stageBeans" + stageJson.toString());
                        stageBean.setTitle(stageJson.getString("title"));

                        JSONArray jsonArray = stageJson.getJSONArray("data");
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            VideoBean video = new VideoBean();
                            video.setIndex(jsonObject.getInt("id"));
                            video.setTitle(jsonObject.getString("title"));
                            video.setUrl(jsonObject.getString("url"));
                            video.setThumb(jsonObject.getString("img"));
                            video.setTime(jsonObject.getString("create_time"));
                            // The file name is the text after the last slash, so "a/b/c.mp4" gives
                            // "c.mp4". A url with no slash gives the whole url, because
                            // lastIndexOf returns -1.
                            video.setFileName(video.getUrl().substring(video.getUrl().lastIndexOf('/') + 1));
                            Log.out(video.toString());
                            stageBean.getVideos().add(video);
                        }
                        stageBeans.add(stageBean);
                    }
                    return stageBeans;
                } else {
                    // A missing message key throws JSONException, which is also caught below.
                    Log.out("VideoUtil.initVideos -> message: " + obj.getString("message"));
                }
            } else {
                activity.showMessage("系统即将退出。请打开网络，并重新进入。");
                Log.out("文件不存在");
                // The Timer's own thread calls System.exit after 3000 ms, while the empty list is
                // returned at once.
                new Timer().schedule(new ExitTimerTask(), 3000);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return stageBeans;
    }

    static void requestVideoList(final NavigationActivity activity, final int type) {
        // type is appended unencoded as the last query parameter.
        String url = "http://app.service.example/mei/api/mei2.0.php?do=get_video_list_v2&type=" + type;


        // The resolved result goes to JsonDownloader, which is built with the activity and the
        // type.
        UrlResolver.getInstance().resolve(url
                , activity, new JsonDownloader(UrlResolver.getInstance(), activity, type));
    }
}
