/*
 * Builds the home screen from an inflated layout, shows the ad banner and wires the video, chat,
 * note, ask, banner and top-right buttons. None of these clicks act locally; apart from the video
 * panel swap, each sends the clicked view's id as a message to HomeActivity's shared mainHandler,
 * which decides what happens. rootView must exist from onCreateView before onActivityCreated looks
 * up views.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.lanlevio.yodak.ladybreast.controller.AdManager;

/**
 * 首页
 */
public class HomeFragment extends Fragment {

    private View rootView;

    // 广告
    private ImageView adBannerView = null;
    // 视频，点击切换内容
    private Button videoButton = null;
    private TextView videoDefaultTitleView = null;
    private TextView videoTitleView = null;
    private TextView videoContentView = null;
    // 聊天
    private Button chatButton = null;
    private TextView chatContentView = null;
    // 笔记
    private Button noteButton = null;
    private TextView noteDefaultTitleView = null;
    private TextView noteTitleView = null;
    private TextView noteContentView = null;
    // 问答
    private Button askButton = null;

    /**
     * Set in onActivityCreated to the static HomeActivity.mainHandler before any listener is
     * attached, so every click that reaches it has a target.
     */
    Handler handler = null;

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated with no parent and kept, because onActivityCreated looks up every
        // child through rootView.
        rootView = inflater.inflate(R.layout.activity_home_content, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 获取处理
        handler = HomeActivity.mainHandler;

        // The banner view must be found before AdManager.showAd is given it.
        adBannerView = (ImageView) rootView.findViewById(R.id.home_btn_ad);

        // 加载广告
        AdManager.getInstance().showAd(getActivity(), adBannerView, "美胸女人帮首页广告图");

        videoButton = (Button) rootView.findViewById(R.id.home_btn_video);
        videoDefaultTitleView = (TextView) rootView.findViewById(R.id.home_video_text_default_tittle);
        videoTitleView = (TextView) rootView.findViewById(R.id.home_video_text_tittle);
        videoContentView = (TextView) rootView.findViewById(R.id.home_video_text_content);
        chatButton = (Button) rootView.findViewById(R.id.home_btn_chat);
        chatContentView = (TextView) rootView.findViewById(R.id.home_chat_text_content);
        noteButton = (Button) rootView.findViewById(R.id.home_btn_note);
        noteDefaultTitleView = (TextView) rootView.findViewById(R.id.home_note_text_default_tittle);
        noteTitleView = (TextView) rootView.findViewById(R.id.home_note_text_tittle);
        noteContentView = (TextView) rootView.findViewById(R.id.home_note_text_content);
        askButton = (Button) rootView.findViewById(R.id.home_btn_ask);

        // The top-right button has its own listener, which sends the same kind of id message
        // through this fragment's handler.
        rootView.findViewById(R.id.top_right_btn_iv).setOnClickListener(new HomeTopRightListener(this));

        // A separate HomeClickListener instance is created for each button, but they all act the
        // same and only read the clicked view's id.
        adBannerView.setOnClickListener(new HomeClickListener());

        videoButton.setOnClickListener(new HomeClickListener());
        chatButton.setOnClickListener(new HomeClickListener());
        noteButton.setOnClickListener(new HomeClickListener());
        askButton.setOnClickListener(new HomeClickListener());
    }

    /**
     * 添加点击事件
     */
    private class HomeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A click on the video button hides its default title and reveals the title and
            // content views before the message is sent.
            if (view.getId() == R.id.home_btn_video) {
                videoDefaultTitleView.setVisibility(View.GONE);
                videoTitleView.setVisibility(View.VISIBLE);
                videoContentView.setVisibility(View.VISIBLE);
            }
            // The message's what is the clicked view's resource id, so the receiving handler must
            // switch on these same R.id values.
            handler.sendEmptyMessage(view.getId());
        }
    }

    @Override
    public void onPause() {
        // Reports page pause and resume to the stats service so time on this fragment is counted.
        StatService.onPause(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        StatService.onResume(this);
        super.onResume();
    }

}
