package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.adapter.ChatListAdapter;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.lanlevio.yodak.ladybreast.widgets.PullRefreshListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Community tab. currentAction is the page: 1 feed, 2 my posts, 3 my likes, 4 comments on me,
 * 5 private messages, 6 another user's page (S_MAINPAGE). Replies reach ChatHandler as what 1,
 * row taps as what 2.
 */
public class ChatActivity extends NavigationActivity implements PullRefreshListView.PullListener {

	static final int S_MAINPAGE = 6;

	/** Server action of pages 1 to 5 (page 6 loads through loadUserInfo). */
	private static final String[] ACTIONS = { "", "&do=mx_main_share_list", "&do=mx_my_share_list",
			"&do=mx_like_share_list", "&do=mx_my_share_comment_list", "&do=user_talk_aboutme_check" };

	int currentAction = 1;
	/** Page of the data shown; differs from currentAction until the first reply of a page. */
	int previousAction = 0;
	List<ChatBean> shareBeans = new ArrayList<ChatBean>();
	PullRefreshListView shareList;
	ChatListAdapter shareAdapter;
	Handler handler;
	TextView titleText;
	UMShareListener shareListener;
	private ImageView adImage;
	/** uid of the user whose page (6) is shown, for its paging. */
	private String pageUid = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_chat);
		super.onCreate(savedInstanceState);
		handler = new ChatHandler(this);
		// CommentsActivity sends its like and share taps here.
		setSharedHandler(handler);
		shareListener = new ChatShareListener(this);
		shareAdapter = new ChatListAdapter();
		shareAdapter.updateData(this, shareBeans, currentAction);
		shareList = (PullRefreshListView) findViewById(R.id.share_list);
		shareList.setAdapter(shareAdapter);
		shareList.setPullListener(this);

		findViewById(R.id.top_left_btn_iv).setOnClickListener(new ChatNavClickListener(this));
		findViewById(R.id.top_right_btn_iv).setOnClickListener(new ChatEditClickListener(this));
		titleText = (TextView) findViewById(R.id.top_center_btn_text);
		if (null != SocialShareManager.getInstance().userInfo) {
			titleText.setText(UtilsString.toString(SocialShareManager.getInstance().userInfo.get("screen_name")));
			Drawable downDrawable = getResources().getDrawable(R.drawable.top_down_normal);
			downDrawable.setBounds(0, 0, 40, 40);
			titleText.setCompoundDrawables(null, null, downDrawable, null);
			titleText.setOnClickListener(new ChatMenuClickListener(this));
		} else {
			titleText.setText("未登录");
			titleText.setCompoundDrawables(null, null, null, null);
			titleText.setOnClickListener(new ChatLoginClickListener(this));
		}
		adImage = (ImageView) findViewById(R.id.home_btn_ad);
		adImage.setOnClickListener(new ChatAdClickListener(this));
		switchPage(this, 1);
		ShareController.headIndex = ShareController.footIndex = 0;
		ShareController.loadShareList(this, handler, null, ACTIONS[1], 0);
	}

	@Override
	protected void onResume() {
		setBottomBackground(R.id.navigation_bottom_chat_off, R.drawable.navigation_bottom_chat_on);
		selectedTabId = R.id.navigation_bottom_chat_off;
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** Pull down: the previous page of the current list. */
	@Override
	public void onRefresh() {
		loadPage(1);
	}

	/** Pull up: the next page of the current list. */
	@Override
	public void onLoadMore() {
		loadPage(2);
	}

	private void loadPage(int pageFlag) {
		Log.out("currentAction=" + currentAction + ",pageFlag=" + pageFlag);
		if (S_MAINPAGE == currentAction) {
			ShareController.loadUserInfo(this, handler, pageUid, pageFlag);
		} else {
			ShareController.loadShareList(this, handler, null, ACTIONS[currentAction], pageFlag);
		}
	}

	@Override
	public void onItemAction(int position, int viewId) {
		handler.obtainMessage(2, viewId, position).sendToTarget();
	}

	/**
	 * Items of newList not yet in oldList, as a new list; null for a null newList. Rows match by
	 * share id, nick, time and text: a comment on me (page 4) carries the share id of the commented
	 * post, and private messages have none.
	 */
	static List<ChatBean> mergeShareList(ChatActivity a, List<ChatBean> oldList, List<ChatBean> newList) {
		if (null == newList) {
			return null;
		}
		Set<String> keys = new HashSet<String>();
		for (ChatBean bean : oldList) {
			keys.add(keyOf(bean));
		}
		List<ChatBean> result = new ArrayList<ChatBean>();
		for (ChatBean bean : newList) {
			if (keys.add(keyOf(bean))) {
				result.add(bean);
			}
		}
		Log.out("new items: " + result.size());
		return result;
	}

	private static String keyOf(ChatBean bean) {
		return bean.getShareId() + "|" + bean.getNick() + "|" + bean.getCreatedTime() + "|" + bean.getText();
	}

	/**
	 * Sets the page; the caller loads its data and sets the title. Only the feed and another
	 * user's page have an ad.
	 */
	static void switchPage(ChatActivity a, int page) {
		Log.out("page=" + page);
		a.currentAction = page;
		if (1 == page) {
			a.adImage.setVisibility(View.VISIBLE);
			AdManager.getInstance().showAd(a, a.adImage, "女人帮社区主页广告图");
		} else if (S_MAINPAGE == page) {
			a.adImage.setVisibility(View.VISIBLE);
			AdManager.getInstance().showAd(a, a.adImage, "他人主页广告图");
		} else {
			a.adImage.setVisibility(View.GONE);
		}
	}

	/**
	 * A tap on a row: position indexes shareBeans. v is the first view in the window with the
	 * tapped id, so only its id (and, for images, its place) is used.
	 */
	static void handleItemClick(ChatActivity a, View v, int position) {
		if (null == v) {
			return;
		}
		ChatBean bean = a.shareBeans.get(position);
		Log.out("id=" + v.getId() + ",position=" + position);
		switch (v.getId()) {
			case R.id.avatar:
			case R.id.nick:
				// The header of a user's page and the ad rows lead nowhere.
				if ((S_MAINPAGE == a.currentAction && 0 == position) || "6347".equals(bean.getUid())) {
					break;
				}
				a.pageUid = bean.getUid();
				ShareController.loadUserInfo(a, a.handler, bean.getUid(), 1);
				switchPage(a, S_MAINPAGE);
				a.titleText.setText(bean.getNick());
				break;
			case R.id.t_content:
				if (5 != a.currentAction) {
					openComments(a, bean, position);
					break;
				}
				// A private message is answered privately.
			case R.id.private_mail:
				if (AdManager.getInstance().checkLogin(a)) {
					a.startActivity(new Intent(a, PrivateMailActivity.class).putExtra("PrivateMailActivity", bean));
					a.finish();
				}
				break;
			case R.id.img_content_1:
			case R.id.img_content_2:
			case R.id.img_content_3:
				ArrayList<String> images = new ArrayList<String>();
				for (String image : new String[] { bean.getImage1(), bean.getImage2(), bean.getImage3() }) {
					if (!UtilsString.isEmptyString(image)) {
						images.add(image);
					}
				}
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				int index = R.id.img_content_1 == v.getId() ? 0 : R.id.img_content_2 == v.getId() ? 1 : 2;
				a.startActivity(new Intent(a, ImageDetailActivity.class).putExtra("images", images)
						.putExtra("position", index).putExtra("locationX", location[0])
						.putExtra("locationY", location[1]).putExtra("width", v.getWidth())
						.putExtra("height", v.getHeight()));
				a.overridePendingTransition(0, 0);
				break;
			case R.id.favorite:
				ShareController.toggleLike(a, bean, new ChatLikeCallback(a, position));
				break;
			case R.id.comments:
				openComments(a, bean, position);
				break;
			case R.id.share:
				new ShareAction(a)
						.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
						.setShareboardclickCallback(new ChatShareBoardListener(a)).open();
				break;
			default:
				break;
		}
	}

	/** This screen stays open, so CommentsActivity's like and share reach a live handler. */
	private static void openComments(ChatActivity a, ChatBean bean, int position) {
		a.startActivity(new Intent(a, CommentsActivity.class).putExtra("chatbean", bean).putExtra("position", position));
	}
}
