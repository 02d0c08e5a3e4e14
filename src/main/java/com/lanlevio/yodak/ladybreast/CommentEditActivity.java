/*
 * Screen for writing one comment on the share whose id arrives as the "share_id" extra. The back
 * button returns to CommentsActivity with this screen's own extras. Publish first asks AdManager
 * to confirm a login, then sends the comment with user ids from the shared user-info map as a
 * single GET request. CommentSubmitTask handles the reply.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

public class CommentEditActivity extends NavigationActivity implements View.OnClickListener{

    TextView nickView = null;
    EditText commentInput = null;
    private String puid = "";
    private String uid = "";
    private String shareId = "";
    private String commentText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_edit);
        // A missing "share_id" extra falls back to -1 before being turned into the string sent to
        // the server.
        shareId = UtilsString.toString(getIntent().getIntExtra("share_id", -1));
        findViewById(R.id.top_left_btn_iv).setOnClickListener(this);
        findViewById(R.id.top_right_btn_iv).setOnClickListener(this);
        nickView = (TextView) findViewById(R.id.tv_nick_comment);
        if (SocialShareManager.getInstance().userInfo != null) {
            // Nickname is shown only when the user-info map exists; otherwise the view keeps its
            // layout text.
            nickView.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")) + ":");
        }
        commentInput = (EditText) findViewById(R.id.et_comment);
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.top_left_btn_iv:
                // Copies every extra from the launching Intent, so the "chatbean" and "position"
                // that CommentsActivity put there go back to it, and CommentsActivity needs them
                // to rebuild its screen.
                startActivity(new Intent(CommentEditActivity.this, CommentsActivity.class).putExtras(getIntent()));
                finish();
                break;

            case R.id.top_right_btn_iv:
                Log.out("这里是发表按钮");

                // When checkLogin returns false nothing is sent and the typed text is kept.
                if (AdManager.getInstance().checkLogin(CommentEditActivity.this)){
                    commentText = commentInput.getText().toString();
                    showMessage(commentText);
                    puid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("puid"));
                    uid = UtilsString.toString(SocialShareManager.getInstance().userInfo.get("uid"));
                    // Only the comment text is URL-encoded; as in the post screen, puid goes into
                    // uid and uid into username.
                    String url = "http://api.service.example/mei/api/mei.php?do=mx_share_comment&hospitalid=7&phonetype=android&appid=26&type=comment&share_id="+shareId+"&uid="+puid+"&username="+uid+"&comment_txt="+Uri.encode(commentText) ;
                    UrlResolver.getInstance().resolve(url, this, new CommentSubmitTask(CommentEditActivity.this, UrlResolver.getInstance()));
                }
                break;

        }
    }
}
