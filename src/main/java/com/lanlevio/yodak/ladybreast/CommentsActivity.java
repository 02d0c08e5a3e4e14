/*
 * Detail screen for one post, passed in as a serialized ChatBean under "chatbean". The post is
 * shown as the list header, its comments as rows and a comment button as the footer. Favourite and
 * share taps are not handled here. They become messages on the handler from getSharedHandler,
 * carrying the post's list position from the "position" extra. The comment buttons hand share id,
 * post and position to CommentEditActivity and close this screen. The top-right button opens a
 * report dialog.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.adapter.CommentListAdapter;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.bean.CommentBean;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.util.List;

public class CommentsActivity extends NavigationActivity implements View.OnClickListener {

    ChatBean chatBean = null;
    private ListView listView = null;
    private List<CommentBean> comments = null;
    private CommentListAdapter adapter = null;

    private TextView favoriteView = null;
    private TextView shareView = null;
    private int position = -1;
    private Handler handler = null;
    private View footerView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post is used without a null check below, so callers must always pass "chatbean".
        chatBean = (ChatBean) getIntent().getSerializableExtra("chatbean");
        position = getIntent().getIntExtra("position", -1);

        // Favourite and share messages go to the handler returned by getSharedHandler, not to one
        // owned by this screen.
        handler = getSharedHandler();

        // The layout is inflated by hand and only set as content at the end, so header, footer and
        // adapter are attached to the ListView before it is shown.
        View view = LayoutInflater.from(this).inflate(R.layout.list_comment, null, false);
        listView = (ListView) view.findViewById(R.id.list_comments);
        view.findViewById(R.id.top_left_btn_iv).setOnClickListener(this);
        TextView nick = (TextView) view.findViewById(R.id.top_center_btn_text);
        nick.setText(chatBean.getNick() + "的说说");
        view.findViewById(R.id.top_right_btn_iv).setOnClickListener(this);

        View chatView = LayoutInflater.from(this).inflate(R.layout.list_content_chat, null, false);

        // The avatar is fetched asynchronously; CommentAvatarTask receives the header view so it
        // can fill it in when the download finishes.
        UrlResolver.getInstance().resolve(chatBean.getAvatar(), this, new CommentAvatarTask(this, UrlResolver.getInstance(), chatView));

        ((TextView) chatView.findViewById(R.id.nick)).setText(chatBean.getNick());
        ((TextView) chatView.findViewById(R.id.time)).setText(chatBean.getCreatedTime());
        ((TextView) chatView.findViewById(R.id.t_content)).setText(chatBean.getText());
        chatView.findViewById(R.id.comments).setOnClickListener(this);
        favoriteView = (TextView) chatView.findViewById(R.id.favorite);
        favoriteView.setText(""+chatBean.getFavorite());
        favoriteView.setOnClickListener(this);
        ((TextView) chatView.findViewById(R.id.comments)).setText(""+chatBean.getComments());
        shareView = (TextView) chatView.findViewById(R.id.share);
        shareView.setOnClickListener(this);
        // Header and footer are added before setAdapter, which older ListView versions require.
        listView.addHeaderView(chatView);


        //添加页脚
        footerView = View.inflate(this, R.layout.btn_item_comment, null);
        footerView.findViewById(R.id.btn_item_comment).setOnClickListener(this);
        listView.addFooterView(footerView);


        adapter = new CommentListAdapter();
        // Rows come from the comment list carried inside the passed ChatBean; no separate comment
        // request is made here.
        adapter.setData(this, chatBean.getCommentList());
        listView.setAdapter(adapter);



        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_btn_iv:
                startActivity(new Intent(CommentsActivity.this, ChatActivity.class));
                finish();
                break;

            case R.id.top_right_btn_iv:
                Log.out("这里是举报");
                // The same array is given to the listener so it can map the chosen index back to
                // its text; -1 below means no item starts checked.
                final String [] reason = {"广告或垃圾信息","骚扰或人身攻击","色情淫秽内容","激进时政，敏感内容"};
                AlertDialog.Builder builder = new AlertDialog.Builder(CommentsActivity.this);
                builder.setTitle("举报内容");  //设置标题
                builder.setIcon(android.R.drawable.ic_dialog_info);
                builder.setSingleChoiceItems(reason, -1,  new ReportClickListener(CommentsActivity.this, reason));
                builder.setNegativeButton("取消", null);
                builder.show();
                break;
            case R.id.btn_item_comment:
            case R.id.comments:
                Log.out("这里是评论onClick");
                // This screen finishes, and the editor's back button rebuilds it from these same
                // extras.
                startActivity(new Intent(this, CommentEditActivity.class).putExtra("share_id", chatBean.getShareId()).putExtra("chatbean", chatBean).putExtra("position", position));
                finish();
                break;

            case R.id.favorite:
                Log.out("CommentsActivity->favorite");
                // what 2 marks a post action, arg1 tells favourite from share by view id, and arg2
                // carries the post position (-1 when the extra was missing).
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.arg1 = R.id.favorite;
                msg.arg2 = position;
                handler.sendMessage(msg);
                break;
            case R.id.share:
                Log.out("CommentsActivity->share");
                Message msg2 = handler.obtainMessage();
                msg2.what = 2;
                msg2.arg1 = R.id.share;
                msg2.arg2 = position;
                handler.sendMessage(msg2);
                break;
        }
    }
}
