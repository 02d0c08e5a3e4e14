/*
 * Drives the share screens: loadShareList accepts one of five list actions, first tries a cached
 * data.json, and otherwise builds a backend URL with a page number and hands it to UrlResolver
 * with a DataLoader that reports to the caller's Handler. toggleLike, sendUserTalk and
 * loadUserInfo build one-off request URLs the same way, each paired with its own request object.
 * All state is static and shared by every caller: the paging indices, the current and previous
 * actions used to restart paging when the list changes, a one-shot uid and username pair, and the
 * flag that blocks a second list load while one is running. parseShareList turns the cached JSON
 * into ChatBean objects with nested CommentBean lists.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.io.UtilsIO;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.bean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareController {

    /**
     * footIndex counts pages fetched downward; headIndex stays at 0 until footIndex passes 5 and
     * from then on trails it by exactly 5.
     */
    public static int headIndex = 0;//分页起始值
    public static int footIndex = 0;//分页终止值
    /**
     * A one-shot pair: when both are non-empty, the next non-main list request uses them and then
     * clears them, so later requests fall back to SocialShareManager's userInfo.
     */
    static String uid = "";
    static String username = "";
    /**
     * Both actions start as the main list, so a first main-list load does not count as a change of
     * list and keeps the paging indices.
     */
    private static String currentAction = "&do=mx_main_share_list";
    private static String previousAction = "&do=mx_main_share_list";
    /**
     * While REFRESHING, loadShareList shows a toast and does nothing else.
     */
    static RefreshState refresh = RefreshState.REFRESH;

    /**
     * Share List Controller
     *
     * @param activity activity
     * @param handler  handler
     * @param filePath file
     * @param action   url server action
     * @param pageFlag 页面标志 0为刷新  1为上翻页  2为下翻页 需要更新分页索引
     */
    public static void loadShareList(Activity activity, Handler handler, String filePath, String action, int pageFlag) {
        //如果已经是刷新状态，则不再进行读取，刷新状态发生在访问服务器。
        if (RefreshState.REFRESHING == refresh) {
            Toast.makeText(activity.getApplicationContext(),
                    "正在刷新...", Toast.LENGTH_LONG).show();
        } else {
            // Raised before the cache read and the network request; only the cache-hit path below
            // lowers it again, and the network path leaves it REFRESHING when this method returns.
            refresh = RefreshState.REFRESHING;
            // Only these five actions are accepted; any other action throws
            // IllegalArgumentException at the end of this branch.
            if ("&do=mx_main_share_list".equals(action) || "&do=mx_my_share_list".equals(action) ||
                    "&do=mx_like_share_list".equals(action) || "&do=mx_my_share_comment_list".equals(action) ||
                    "&do=user_talk_aboutme_check".equals(action)) {


                Log.out("控制器正常，东风正常，卫星准备发射。");

                // The switch is recorded before resetPaging runs, so that method can tell whether
                // the list changed since the previous call.
                previousAction = currentAction;
                currentAction = action;

                //先从本地读取 如果有就先显示
                if (!UtilsString.isEmptyString(filePath)) {
                    // A non-empty cached list is sent with what=1, and the method returns without
                    // a network request and without moving the paging indices.
                    String jsFile = filePath + "/data.json";
                    List<ChatBean> list = parseShareList(jsFile);//从文件读取
                    if (!list.isEmpty()) {
                        Message message = handler.obtainMessage();
                        message.obj = list;
                        message.what = 1;
                        handler.sendMessage(message);
                        refresh = RefreshState.REFRESH;
                        return;
                    }
                }

                String actionUrl;
                // The main list needs no user and adds type=new; every other action names the user
                // through username and uid parameters.
                if ("&do=mx_main_share_list".equals(action)) {
                    actionUrl = "http://backend.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26" + action + "&type=new&page=";
                } else {
                    if (!UtilsString.isEmptyString(uid) && !UtilsString.isEmptyString(username)) {
                        actionUrl = "http://backend.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26" + "&username=" + username + "&uid=" + uid;
                        username = "";
                        uid = "";
                    } else {
                        // The username parameter carries userInfo's uid and the uid parameter
                        // carries its puid, the same mapping toggleLike uses.
                        actionUrl = "http://backend.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26" + "&username=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")) + "&uid=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
                    }
                    // The action follows the user parameters, and page= is left open for the
                    // number chosen below.
                    actionUrl += (action + "&page=");
                }
                // Zeroes both indices only when the action changed, so after switching lists a
                // next-page request starts again at page 1.
                resetPaging();
                //按照下翻还是上翻还是刷新 计算page的数量 以决定本次链接去访问的页数
                if (2 == pageFlag) {
                    // Next page: for example, with footIndex 5 and headIndex 0, footIndex becomes
                    // 6, headIndex becomes 1, and page 6 is requested.
                    footIndex++;
                    if (footIndex > 5) {
                        headIndex++;
                    }
                    actionUrl += footIndex;
                } else if (1 == pageFlag && headIndex > 1) {
                    // Previous page moves both indices back by one and requests headIndex; for
                    // example, headIndex 3 and footIndex 8 give page 2 with footIndex 7. With
                    // headIndex at 0 or 1, the else branch requests page 1 instead.
                    headIndex -= 1;
                    footIndex -= 1;
                    actionUrl += headIndex;
                } else {//刷新，或者上翻时已没有上一页
                    // A refresh requests page 1 but leaves both indices where they were.
                    actionUrl += "1";
                }
                Log.out("PAGEFOOTINDEX=" + footIndex + ",PAGEHEADINDEX=" + headIndex);
                // DataLoader is given the handler, the activity and this call's pageFlag together
                // with the resolver.
                UrlResolver
                        .getInstance()
                        .resolve(actionUrl, activity, new DataLoader(
                                UrlResolver.getInstance(), activity, handler, pageFlag));
            } else {
                throw new IllegalArgumentException("controller参数错误，请检查");
            }
        }
    }

    /**
     * Zeroes both paging indices when currentAction differs from previousAction and leaves them as
     * they are when the same action comes twice in a row; loadShareList updates both actions
     * before calling it.
     */
    public static void resetPaging() {
        if (!currentAction.equals(previousAction)) {
            footIndex = 0;
            headIndex = 0;
        }
    }

    /**
     * 点赞
     *
     * @param activity
     * @param chatBean
     * @param likeCallback
     */
    public static void toggleLike(Activity activity, ChatBean chatBean, LikeCallback likeCallback) {
        // Requires a userInfo map that holds both puid and uid; otherwise the only results are a
        // toast and a log line.
        if (SocialShareManager.getInstance().userInfo == null
                || !SocialShareManager.getInstance().userInfo.containsKey("puid") || !SocialShareManager.getInstance().userInfo.containsKey("uid")) {
            Toast.makeText(activity.getApplicationContext(),
                    "矮油～还没有登陆哦！", Toast.LENGTH_LONG).show();
            Log.out("矮油～还没有登陆哦！");
        } else {
            String puid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
            String uid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
            // Both keys may exist yet map to empty values; that case is checked separately, and it
            // is only logged.
            if (!UtilsString.isEmptyString(puid) && !UtilsString.isEmptyString(uid)) {
                String type;
                // A liked value of 0 adds a like; any other value, including the default -1,
                // removes one.
                if (chatBean.getLiked() == 0) {
                    type = "plus";
                } else {
                    type = "minus";
                }
                // As in the list URLs, the uid parameter carries puid and username carries uid.
                String likeReq = "http://backend.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26" + "&do=mx_set_like&uid=" + puid + "&username=" + uid + "&share_id=" + chatBean.getShareId() + "&type=" + type;
                // FavoriteRequest receives the same ChatBean and the caller's LikeCallback.
                UrlResolver
                        .getInstance()
                        .resolve(likeReq, activity, new FavoriteRequest(UrlResolver.getInstance(), chatBean, likeCallback));
            } else {
                Log.out(puid + "," + uid + ":为空");
            }
        }
    }

    /**
     * Sends a message to the author of chatComment from the user described by userInfo. Free-text
     * values such as the sender name, the message, the image URL and the recipient's nick go
     * through Uri.encode, so spaces, ampersands and non-ASCII text stay inside their query
     * parameters; the ids are appended as they are. TalkRequest reports the outcome through
     * callback.
     */
    public static void sendUserTalk(Activity activity, ChatBean chatComment, String msg, TalkCallback callback) {
        String userUrl = "http://backend.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26&do=user_talk_set&username=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid")) + "&from_uid=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid")) + "&from_realname=" + Uri.encode(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name"))) + "&to_uid=" + chatComment.getUid() + "&msg=" + Uri.encode(msg) + "&to_face=" + Uri.encode(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("profile_image_url"))) + "&uid=" + UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid")) + "&to_name=" + Uri.encode(chatComment.getNick());
        UrlResolver
                .getInstance()
                .resolve(userUrl, activity, new TalkRequest(UrlResolver.getInstance(), callback));
    }

    /**
     * Parse Share list information
     *
     * @param filepath file path
     * @return List
     */
    static List<ChatBean> parseShareList(String filepath) {
        List<ChatBean> list = null;
        try {
            Log.out("filepath=" + filepath);
            JSONObject json = UtilsIO.getJsonObjectFromFile(filepath);

            // The list is created before parsing begins, so a non-zero type or empty JSON returns
            // an empty list, and a JSONException part-way through returns the items added up to
            // that point.
            list = new ArrayList<>();
            if (!UtilsString.isEmptyString(UtilsString.toString(json))) {
                // A type of 0 marks a usable response; data is read as a string and parsed again
                // as a JSONArray of items.
                if (json.getInt("type") == 0) {
                    JSONArray jsonArray = new JSONArray(json.getString("data"));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject chatJson = new JSONObject(jsonArray.get(i).toString());
                        ChatBean chatBean = new ChatBean();
                        if (chatJson.has("share_id")) {
                            chatBean.setShareId(chatJson.getInt("share_id"));
                        }

                        // The first of share_text, comment_txt or msg that is present becomes the
                        // text, so one parser reads items that store their text under different
                        // keys.
                        if (chatJson.has("share_text")) {
                            chatBean.setText(chatJson.getString("share_text"));
                        } else if (chatJson.has("comment_txt")) {
                            chatBean.setText(chatJson.getString("comment_txt"));
                        } else if (chatJson.has("msg")) {
                            chatBean.setText(chatJson.getString("msg"));
                        }

                        if (chatJson.has("likes")) {
                            chatBean.setFavorite(chatJson.getInt("likes"));
                        }
                        if (chatJson.has("comments")) {
                            chatBean.setComments(chatJson.getInt("comments"));
                        }
                        if (chatJson.has("area")) {
                            chatBean.setArea(chatJson.getString("area"));
                        }
                        if (chatJson.has("created_time")) {
                            chatBean.setCreatedTime(chatJson.getString("created_time"));
                        }
                        // Unlike the optional keys above, a missing realname makes from_name
                        // required: if neither is present, getString throws and parsing stops
                        // there. user_face and from_face below work the same way.
                        if (chatJson.has("realname")) {
                            chatBean.setNick(chatJson.getString("realname"));
                        } else {
                            chatBean.setNick(chatJson.getString("from_name"));
                        }
                        if (chatJson.has("user_face")) {
                            chatBean.setAvatar(chatJson.getString("user_face"));
                        } else {
                            chatBean.setAvatar(chatJson.getString("from_face"));
                        }
                        if (chatJson.has("uid")) {
                            chatBean.setUid(chatJson.getString("uid"));
                        }

                        if (chatJson.has("is_like")) {
                            chatBean.setLiked(chatJson.getInt("is_like"));
                        }

                        if (chatJson.has("timestamp")) {
                            chatBean.setTimestamp(chatJson.getString("timestamp"));
                        }

                        // Images are filled in order: image2 only if image1 is non-empty, and
                        // image3 only if image2 is. isNull is true for indices past the end, so an
                        // array with one URL sets only image1.
                        if (chatJson.has("img")) {
                            JSONArray jsonArrayImg = new JSONArray(chatJson.getString("img"));

                            if (!jsonArrayImg.isNull(0)) {
                                chatBean.setImage1(jsonArrayImg.get(0).toString());
                            }
                            if (!jsonArrayImg.isNull(1) && !UtilsString.isEmptyString(chatBean.getImage1())) {
                                chatBean.setImage2(jsonArrayImg.get(1).toString());
                            }
                            if (!jsonArrayImg.isNull(2) && !UtilsString.isEmptyString(chatBean.getImage2())) {
                                chatBean.setImage3(jsonArrayImg.get(2).toString());
                            }
                        }
                        // Every comment key is read with getInt or getString, so a comment missing
                        // any one of them ends the whole parse through JSONException.
                        if (chatJson.has("comments_lists")) {
                            JSONArray commentsArray = new JSONArray(chatJson.getString("comments_lists"));
                            for (int j = 0; j < commentsArray.length(); j++) {
                                JSONObject commentObject = new JSONObject(commentsArray.get(j).toString());
                                CommentBean commentBean = new CommentBean();
                                commentBean.setCommentId(commentObject.getInt("comment_id"));
                                commentBean.setShareId(commentObject.getInt("share_id"));
                                commentBean.setFromUid(commentObject.getInt("from_uid"));
                                commentBean.setFromName(commentObject.getString("from_name"));
                                commentBean.setFromFace(commentObject.getString("from_face"));
                                commentBean.setToUid(commentObject.getInt("to_uid"));
                                commentBean.setToName(commentObject.getString("to_name"));
                                commentBean.setToFace(commentObject.getString("to_face"));
                                commentBean.setToCid(commentObject.getInt("to_cid"));
                                commentBean.setCommentText(commentObject.getString("comment_txt"));
                                commentBean.setStatus(commentObject.getInt("status"));
                                commentBean.setType(commentObject.getString("type"));
                                commentBean.setCreatedTime(commentObject.getString("created_time"));
                                chatBean.getCommentList().add(commentBean);
                            }
                        }
                        list.add(chatBean);
                    }
                } else {
                    Log.out("json读取失败了" + json);
                }
            }
            // Logs the first item's text as a quick check that parsing produced something.
            if (list != null && list.size() > 0) {
                Log.out(list.get(0).getText());
            }
        } catch (JSONException e) {
            Log.out(e);
        }
        return list;
    }

    /**
     * Check User Info.
     *
     * @param targetActivity curr active
     * @param handler        msg handler
     * @param pageFlag       page flag, as in loadShareList
     */
    public static void loadUserInfo(Activity targetActivity, Handler handler, String userToken, int pageFlag) {
        // userToken is appended without encoding; UserLoginTask receives it along with the
        // activity, the handler and pageFlag.
        String url = "http://backend.example/heart/api/android/phone.php?do=selectuser&userid=" + userToken;
        UrlResolver
                .getInstance()
                .resolve(url, targetActivity, new UserLoginTask(UrlResolver.getInstance(), userToken, targetActivity, handler, pageFlag));
    }


    /**
     * Outcome of sendUserTalk, handed to TalkRequest.
     */
    public interface TalkCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Outcome of toggleLike, handed to FavoriteRequest.
     */
    public interface LikeCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * Guards loadShareList against overlapping list loads; the field starts at REFRESH, which
     * means idle.
     */
    enum RefreshState {
        REFRESHING,
        REFRESH
    }
}
