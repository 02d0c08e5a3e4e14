/*
 * Screen for composing and publishing a post made of text or up to three chosen images, plus three
 * buttons that share a fixed app promotion to QZone, WeChat Moments or Sina Weibo. Picking an
 * image starts a picker from one of the image views. onActivityResult stores the chosen paths and
 * bitmaps in fields and notifies the handler. The publish button later reads those fields and the
 * text box. Both the publish requests and the platform shares are asynchronous and report back
 * through callback objects, and results that are not image picks are forwarded to UMShareAPI.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.widget.OLoadingDialog;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatEiditActivity extends NavigationActivity implements View.OnClickListener{

    private EditText chatInput;
    ImageView shareImage1;
    ImageView shareImage2;
    ImageView shareImage3;
    /**
     * Request fields for the image upload; the map lives as long as the activity, so entries from
     * an earlier publish stay until overwritten.
     */
    Map<String, String> params = new HashMap<>();
    /**
     * Null until the first image view is clicked or a pick returns; replaced wholesale by each
     * successful pick in onActivityResult.
     */
    List<Bitmap> bitmaps = null;
    ArrayList<String> imagePaths = null;
    /**
     * Receives an empty message whose what is the request code of a successful image pick.
     */
    private Handler handler = new ChatEditHandler(this);
    TextView hintView;
    private Button qqButton;
    private Button wechatButton;
    private Button weiboButton;

    private UMShareListener shareListener = new ShareResultListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_eidit);
        findViewById(R.id.top_left_btn_iv).setOnClickListener(this);
        findViewById(R.id.top_right_btn_iv).setOnClickListener(this);

        shareImage1 = (ImageView) findViewById(R.id.share_img_1);
        shareImage1.setOnClickListener(this);
        shareImage2 = (ImageView) findViewById(R.id.share_img_2);
        shareImage2.setOnClickListener(this);
        shareImage3 = (ImageView) findViewById(R.id.share_img_3);
        shareImage3.setOnClickListener(this);

        qqButton = (Button) findViewById(R.id.qq);
        qqButton.setOnClickListener(this);
        wechatButton = (Button) findViewById(R.id.wechat);
        wechatButton.setOnClickListener(this);
        weiboButton = (Button) findViewById(R.id.weibo);

        weiboButton.setOnClickListener(this);

        TextView nickName = (TextView) findViewById(R.id.nick);

        // Reads screen_name from the shared user-info map without a null check, so that map must
        // already be filled when this screen opens; the empty-string prefix makes the argument a
        // String.
        nickName.setText(""+UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));

        chatInput = (EditText) findViewById(R.id.chat_et);
        hintView = (TextView) findViewById(R.id.hint);

    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_left_btn_iv:
                startActivity(new Intent(ChatEiditActivity.this, ChatActivity.class));
                finish();
                break;

            case R.id.top_right_btn_iv:
                Log.out("这里是发布按钮.");
                String uid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
                String puid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
                String shareText = chatInput.getText().toString();
                // Only the typed text goes through Uri.encode (e.g. "a b" becomes "a%20b"); uid is
                // sent as username and puid as uid, both unencoded.
                String urlPic = "http://api.service.example/mei/api/mei.php?hospitalid=7&phonetype=android&appid=26&username=" + uid + "&uid=" + puid + "&area=-&share="+Uri.encode(shareText) + "&do=mx_add_share";
                params.put("username", uid);
                params.put("uid", puid);
                params.put("hospitalid", "7");
                params.put("phonetype", "android");
                params.put("appid", "26");
                params.put("do", "mx_add_share_img_beta");
                // The dialog is shown before the branch, so every path below must either start a
                // request or dismiss it.
                OLoadingDialog.getInstance().show(ChatEiditActivity.this);
                // Non-empty text takes the text request; otherwise the first selected bitmap is
                // uploaded; with neither, a message is shown.
                if (!UtilsString.isEmptyString(shareText) ){
                    UrlResolver.getInstance().resolve(urlPic, ChatEiditActivity.this, new TextShareCallback(this, UrlResolver.getInstance()));//分享文字
                } else {
                    if (bitmaps != null && bitmaps.size() > 0) {
                        String urlImage = "http://api.service.example/mei/api/mei.php";
                        // Only the bitmap at index 0 is sent here, even when up to three were
                        // picked.
                        uploadBitmap(urlImage, bitmaps.get(0));//只分享图片
                        // Logs how many of the three slots remain, e.g. one bitmap logs 2.
                        Log.out("3 - bitmaps=" + (3 - bitmaps.size()));
                    } else {
                        showMessage("没有任何东西哦～");
                        // No request was started, so the dialog shown above is closed here.
                        OLoadingDialog.getInstance().dismiss();
                    }
                }

                break;

            // Falls through into the other image cases after creating the lists on first use, so
            // all three views open the same picker with a limit of 3.
            case R.id.share_img_1:
                if (bitmaps == null) {
                    bitmaps = new ArrayList<Bitmap>();
                }
                if (imagePaths == null) {
                    imagePaths = new ArrayList<String>();
                }
            case R.id.share_img_2:
            case R.id.share_img_3:
                UtilsMedia.getImageFrom(this, v, imagePaths, 3);
                break;

            case R.id.qq:
                Log.out("这是qq");
                shareToPlatform(SHARE_MEDIA.QZONE);//QQ空间
                break;
            case R.id.wechat:
                Log.out("这是wechat");
                shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);//微信朋友圈
                break;
            case R.id.weibo:
                Log.out("这是weibo");
                shareToPlatform(SHARE_MEDIA.SINA);//微博
                break;
        }
    }


    /**
     * Converts the bitmap into a string with UtilsMedia, stores it under "image" in the shared
     * params map, and posts it to the given URL with PhotoUploadCallback handling the reply. Any
     * earlier "image" entry is removed first, so the map holds one image at a time.
     */
    void uploadBitmap(String url, Bitmap bm) {
        if (params.containsKey("image")) {
            params.remove("image");
        }
        params.put("image", UtilsMedia.bitmapToBase64(UtilsMedia.bitmap2Bytes_jpg(bm)));
        UrlResolver.getInstance().resolve(url, this, new PhotoUploadCallback(this, UrlResolver.getInstance(), url));
    }

    /**
     * 分享到指定的平台
     */
    private void shareToPlatform(SHARE_MEDIA shareMedia) {
        // Every platform gets the same title, text, target link and launcher icon; only the
        // destination and the shared listener vary.
        Log.out("share_media=" + shareMedia.toString());
        new ShareAction(this)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .withTitle("美胸女人帮")
                .withText("美胸女人帮:做女人“挺”好！")
                .withTargetUrl("http://www.sharelink.example/app/url/fenxiang.php?id=26")
                .withMedia(new UMImage(ChatEiditActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher)))
                .share();
    }
    /**
     * 选择图片的结果（请求码为图片控件的id），其余交给友盟分享处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.out("requestCode="+requestCode+",resultCode="+resultCode);
        // Only a successful result whose request code is one of the three image view ids is
        // treated as an image pick; everything else, including cancelled picks, goes to UMShareAPI
        // so share callbacks still fire.
        if( resultCode == RESULT_OK){
            if (R.id.share_img_1 == requestCode || R.id.share_img_2 == requestCode || R.id.share_img_3 == requestCode) {
                //选择图片后，多张显示
                imagePaths = UtilsMedia.onActivityResultForImagePath(getContentResolver(), data);
                Log.out("UtilsString.toString(pathes)=" + UtilsString.toString(imagePaths));
                // An empty path list is only logged; the bitmaps are still read from the same
                // Intent and the handler is still notified.
                if (imagePaths.size() <= 0) {
                    Log.out("pathes.size() <= 0");
                }
                bitmaps = UtilsMedia.onActivityResultForImage(this, data, 3);
                handler.sendEmptyMessage(requestCode);
            } else {
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
        // The base class sees every result, after either branch above.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
