/*
 * Exercises ChatActivity's community feed end to end through Robolectric. Posts, likes and
 * messages are put in by plain HTTP requests to BackendServer, as another phone would send them.
 * pull, tap and swipe feed MotionEvents to the list's dispatchTouchEvent, so they take the same
 * pull and tap path as a finger. Checks wait on shareBeans, currentAction and previousAction, and
 * rows are read only after row has scrolled them into view.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;

import backend.BackendServer;

/** Jobs 14-17, 21, 22: the community feed, its pages, another user's page, likes, post detail and comments. */
public class ChatFeedTest extends AppTest {

	/** Each test starts from the seed and from the first page. */
	@Before
	public void freshServerAndPaging() throws Exception {
		// A new BackendServer holds only its seed data, so posts and likes from earlier tests are
		// gone.
		server.stop();
		server = BackendServer.start();
		// Static fields survive between Robolectric tests, so the feed's page counters are set
		// back to the first page.
		ShareController.headIndex = 0;
		ShareController.footIndex = 0;
	}

	@Test
	public void feedListsPostsPagesWithoutDuplicatesAndOpensAd() throws Exception {
		// Fifteen posts from uid 3 go on top of the seed, newest first, so the first page of ten
		// holds 帖子15 to 帖子6.
		for (int i = 1; i <= 15; i++)
			send("do=mx_add_share&uid=3&share=" + enc("帖子" + i));
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 10);
		View first = row(chat, 0);
		assertEquals("晴天", text(first, R.id.nick));
		assertEquals("帖子15", text(first, R.id.t_content));
		assertTrue(text(first, R.id.time).startsWith("20"));
		assertEquals(View.GONE, first.findViewById(R.id.img_content_1).getVisibility());
		waitFor(() -> loaded((ImageView) first.findViewById(R.id.avatar)));

		pull(chat, false); // page 1 again (app-gaps 2.4): nothing new
		assertEquals(10, chat.shareBeans.size());
		send("do=mx_add_share&uid=1&share=" + enc("帖子16"));
		pull(chat, false); // page 2 now repeats 帖子6, the last of the list
		// Trace: with 帖子16 on top, page 2 holds 帖子6 to 帖子1 and four seed posts. 帖子6 is already
		// shown, so nine rows are appended (10 + 9 = 19), and 帖子6 stays at index 9.
		assertEquals(19, chat.shareBeans.size());
		assertEquals("帖子6", chat.shareBeans.get(9).getText());
		assertEquals("帖子5", chat.shareBeans.get(10).getText());
		pull(chat, true); // page 1: only 帖子16 is new and goes in front
		// Page 1 is now 帖子16 to 帖子7; only 帖子16 is missing, so one row is prepended, giving 20.
		assertEquals(20, chat.shareBeans.size());
		assertEquals("帖子16", chat.shareBeans.get(0).getText());
		assertEquals("帖子15", chat.shareBeans.get(1).getText());

		// The 20 rows are 帖子16 to 帖子1 followed by the four seed posts, so index 17 is the second
		// seed post, which carries three images.
		View three = row(chat, 17);
		assertEquals("分享一下我的健身餐", text(three, R.id.t_content));
		for (int id : new int[] {R.id.img_content_1, R.id.img_content_2, R.id.img_content_3})
			waitFor(() -> loaded((ImageView) three.findViewById(id)));

		ImageView ad = (ImageView) chat.findViewById(R.id.home_btn_ad);
		waitFor(() -> loaded(ad));
		// The feed's ad opens WebViewActivity with its page in the url extra and 2 as
		// whereYouFrom.
		ad.performClick();
		Intent web = next(chat);
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("http://media.service.example/ad/2.html", web.getStringExtra("url"));
		assertEquals(2, web.getIntExtra("whereYouFrom", 0));

		// Reopened, the feed pages from its start again: the second pull up shows page 2.
		ChatActivity again = start(ChatActivity.class);
		waitFor(() -> again.shareBeans.size() == 10);
		pull(again, false);
		pull(again, false);
		// Page 1 again (ten rows) and then page 2 (ten more) give 20, which shows the counters
		// started over for the new screen.
		assertEquals(20, again.shareBeans.size());
	}

	@Test
	public void titleMenuListsTheUsersPagesAndReturnsToFeed() throws Exception {
		ChatActivity guest = start(ChatActivity.class);
		// A guest sees the six seed posts, and tapping the 未登录 title offers a login dialog instead
		// of the page menu.
		waitFor(() -> guest.shareBeans.size() == 6);
		assertEquals("未登录", guest.titleText.getText().toString());
		guest.titleText.performClick();
		assertEquals("去登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// A private message to to_uid 1, which the 私信 page of the logged-in 小美 later shows with
		// the sender's nick.
		send("do=user_talk_set&from_uid=2&username=seed-wx-1002&to_uid=1&msg=" + enc("明天一起练"));
		login("seed-qq-1001", "小美");
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		assertEquals("小美", chat.titleText.getText().toString());
		// Each menu page has its own action number, 2 to 5; page 1 is the feed itself and puts the
		// user's nick back in the title.
		menu(chat, "我的说说", 2);
		assertEquals(Arrays.asList("分享一下我的健身餐", "第一天打卡，热身运动做完了！"), texts(chat));
		menu(chat, "我的点赞", 3);
		assertEquals(Arrays.asList("坚持一周，腰围少了两厘米"), texts(chat));
		menu(chat, "评论我的", 4);
		assertEquals(Arrays.asList("看起来很好吃", "加油！"), texts(chat));
		// Rows on the 评论我的 page show the comment time followed by a fixed phrase in the time
		// field.
		assertEquals("2016-03-05 12:40评论了我的说说", text(row(chat, 0), R.id.time));
		menu(chat, "私信", 5);
		assertEquals(Arrays.asList("明天一起练"), texts(chat));
		assertEquals("阿琳", text(row(chat, 0), R.id.nick));
		menu(chat, "返回说说首页", 1);
		assertEquals("小美", chat.titleText.getText().toString());
		assertEquals(6, chat.shareBeans.size());

		menu(chat, "我的说说", 2);
		// The back button on a menu page returns to the feed instead of leaving the screen.
		click(chat, R.id.top_left_btn_iv);
		waitFor(() -> chat.previousAction == 1);
		assertEquals("小美", chat.titleText.getText().toString());
		assertEquals(6, chat.shareBeans.size());
	}

	@Test
	public void avatarOpensTheUsersPageWithHeaderAndAd() throws Exception {
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		ImageView ad = (ImageView) chat.findViewById(R.id.home_btn_ad);
		waitFor(() -> loaded(ad));
		Drawable feedAd = ad.getDrawable();
		// Tapping a poster's avatar opens that user's page, action 6, titled with the user's nick.
		tap(chat.shareList, row(chat, 0).findViewById(R.id.avatar));
		assertEquals("阿琳", chat.titleText.getText().toString());
		waitFor(() -> chat.previousAction == 6);
		// The first bean is the header row, which repeats the newest post's text but has no
		// t_content view; the user's posts follow it.
		assertEquals(Arrays.asList("晚安，明天继续", "晚安，明天继续", "坚持一周，腰围少了两厘米"), texts(chat));
		View header = row(chat, 0);
		assertNull(header.findViewById(R.id.t_content));
		assertEquals("阿琳", text(header, R.id.nick));
		waitFor(() -> loaded((ImageView) header.findViewById(R.id.avatar)));
		assertEquals("坚持一周，腰围少了两厘米", text(row(chat, 2), R.id.t_content));
		send("do=mx_add_share&uid=2&share=" + enc("早安"));
		pull(chat, true); // the new post goes in front, below the one header
		// The header now repeats 早安 as well, so the new post shows at row 1.
		assertEquals(Arrays.asList("早安", "早安", "晚安，明天继续", "坚持一周，腰围少了两厘米"), texts(chat));
		assertEquals("早安", text(row(chat, 1), R.id.t_content));
		// The user page loads its own ad, so the drawable changes from the feed's one; that ad
		// opens with whereYouFrom 4.
		waitFor(() -> ad.getDrawable() != feedAd && loaded(ad));
		ad.performClick();
		assertEquals("http://media.service.example/ad/4.html", next(chat).getStringExtra("url"));
		assertEquals(4, next(chat).getIntExtra("whereYouFrom", 0));
	}

	@Test
	public void pageOfACommenterWithoutPostsOpensEmpty() throws Exception {
		send("do=adduserapi&username=nopost-b&realname=" + enc("小白"));
		// A user who has only commented, on share 5, becomes the newest row on 小美's 评论我的 page.
		send("do=mx_share_comment&type=comment&share_id=5&username=nopost-b&comment_txt=" + enc("求带"));
		login("seed-qq-1001", "小美");
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		menu(chat, "评论我的", 4);
		tap(chat.shareList, row(chat, 0).findViewById(R.id.avatar));
		assertEquals("小白", chat.titleText.getText().toString());
		waitFor(() -> chat.previousAction == 6);
		// With no posts there is no header row either, so shareBeans stays empty.
		assertTrue(chat.shareBeans.isEmpty());
	}

	@Test
	public void likeAndUnlikeCountAndFollowInMyLikes() throws Exception {
		ChatActivity guest = start(ChatActivity.class);
		waitFor(() -> guest.shareBeans.size() == 6);
		tap(guest.shareList, row(guest, 0).findViewById(R.id.favorite));
		assertEquals("矮油～还没有登陆哦！", ShadowToast.getTextOfLatestToast());

		login("seed-qq-1001", "小美");
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		// The count goes from 0 to 1 and back to 0, and each change waits for the reply toast.
		assertEquals("0", text(row(chat, 0), R.id.favorite));
		tap(chat.shareList, row(chat, 0).findViewById(R.id.favorite));
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(row(chat, 0), R.id.favorite));
		menu(chat, "我的点赞", 3);
		// The post liked a moment ago is listed first on 我的点赞, above the seed like.
		assertEquals(Arrays.asList("晚安，明天继续", "坚持一周，腰围少了两厘米"), texts(chat));
		assertEquals("1", text(row(chat, 0), R.id.favorite));
		tap(chat.shareList, row(chat, 0).findViewById(R.id.favorite));
		waitFor(() -> "取消点赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(row(chat, 0), R.id.favorite));
		menu(chat, "返回说说首页", 1);
		// Leaving 我的点赞 and opening it again reloads the page, and the unliked post is gone.
		menu(chat, "我的点赞", 3);
		assertEquals(Arrays.asList("坚持一周，腰围少了两厘米"), texts(chat));
	}

	@Test
	public void postDetailListsCommentsTakesANewOneAndReports() throws Exception {
		login("seed-qq-1001", "小美");
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		tap(chat.shareList, row(chat, 1).findViewById(R.id.comments));
		// The tap only records the CommentsActivity start; the screen is then built from that very
		// intent.
		CommentsActivity post = start(CommentsActivity.class, waitForStart(chat, CommentsActivity.class));
		assertEquals("小美的说说", text(post.getWindow().getDecorView(), R.id.top_center_btn_text));
		assertEquals(Arrays.asList("晴天:看起来很好吃"), comments(post));
		click(post, R.id.btn_item_comment);
		CommentEditActivity edit = start(CommentEditActivity.class, next(post));
		click(edit, R.id.top_left_btn_iv);
		CommentsActivity back = start(CommentsActivity.class, next(edit));
		assertEquals(Arrays.asList("晴天:看起来很好吃"), comments(back));
		click(back, R.id.btn_item_comment);
		CommentEditActivity write = start(CommentEditActivity.class, next(back));
		((EditText) write.findViewById(R.id.et_comment)).setText("一起 加油 #1&2");
		click(write, R.id.top_right_btn_iv);
		waitForStart(write, ChatActivity.class);
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		ChatActivity feed = start(ChatActivity.class);
		waitFor(() -> feed.shareBeans.size() == 6);
		// The feed's comment count for that post rose from 1 to 2.
		assertEquals("2", text(row(feed, 1), R.id.comments));
		tap(feed.shareList, row(feed, 1).findViewById(R.id.comments));
		CommentsActivity again = start(CommentsActivity.class, waitForStart(feed, CommentsActivity.class));
		assertEquals(Arrays.asList("晴天:看起来很好吃", "小美:一起 加油 #1&2"), comments(again));
		menu(feed, "评论我的", 4);
		// 评论我的 lists the new comment ahead of the two seed ones.
		assertEquals(Arrays.asList("一起 加油 #1&2", "看起来很好吃", "加油！"), texts(feed));

		click(again, R.id.top_right_btn_iv);
		AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(4, shadowOf(report).getItems().length);
		shadowOf(report).clickOnItem(3);
		waitFor(() -> "举报这个王八蛋完成".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The comment rows under a post, as "nick:text". */
	private static List<String> comments(CommentsActivity post) {
		ListView list = (ListView) post.findViewById(R.id.list_comments);
		List<String> rows = new ArrayList<>();
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// No separator is added here, so the colon in the expected strings comes from the
			// row's own texts.
			rows.add(text(row, R.id.nick) + text(row, R.id.t_content));
		}
		return rows;
	}

	/** Picks a page from the title's menu and waits for its list. */
	private static void menu(ChatActivity chat, String label, int page) throws Exception {
		chat.titleText.performClick();
		idle();
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// Every item whose label matches is clicked, with its index passed as both position and
		// id.
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			View item = items.getAdapter().getView(i, null, items);
			if (label.equals(((TextView) item).getText().toString()))
				items.performItemClick(item, i, i);
		}
		idle();
		// currentAction must change at the click itself; the wait below then polls previousAction
		// until it reaches the same page.
		assertEquals(page, chat.currentAction);
		// Page 1 shows the user's nick in the title, not the label.
		if (page != 1)
			assertEquals(label, chat.titleText.getText().toString());
		waitFor(() -> chat.previousAction == page);
	}

	private static List<String> texts(ChatActivity chat) {
		List<String> texts = new ArrayList<>();
		for (ChatBean bean : chat.shareBeans)
			texts.add(bean.getText());
		return texts;
	}

	/** Pulls the list down at its top (previous page) or up at its bottom (next page) and waits for the reply. */
	private static void pull(ChatActivity chat, boolean down) throws Exception {
		ListView list = chat.shareList;
		// count − 2 is the last post row, just above the footer; 0 is the header row.
		list.setSelection(down ? 0 : list.getCount() - 2);
		waitFor(() -> down ? list.getFirstVisiblePosition() <= 1 : list.getLastVisiblePosition() >= list.getCount() - 2);
		// Ten pixels inside each edge, so the drag spans the list height minus 20 px, which has to
		// exceed PullRefreshListView's 50 dp pull distance.
		float x = list.getWidth() / 2f, top = 10, bottom = list.getHeight() - 10;
		swipe(list, x, down ? top : bottom, down ? bottom : top);
		// the header or footer row, with the loading text in it
		TextView loading = (TextView) ((ViewGroup) list.getAdapter().getView(down ? 0 : list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals(down ? "正在刷新..." : "正在加载...", loading.getText().toString());
		assertEquals(View.VISIBLE, loading.getVisibility());
		// The loading text stays visible until the app hides it after handling the reply.
		waitFor(() -> loading.getVisibility() == View.GONE);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static boolean loaded(ImageView v) {
		Drawable d = v.getDrawable();
		// Only a BitmapDrawable whose bitmap is 96 pixels wide counts as loaded; a missing or
		// other drawable does not.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}

	/** The laid-out row of the post at index, scrolled into view. */
	private static View row(ChatActivity a, int index) throws Exception {
		ListView list = a.shareList;
		int position = index + list.getHeaderViewsCount();
		list.setSelection(position);
		waitFor(() -> list.getFirstVisiblePosition() <= position && position <= list.getLastVisiblePosition());
		// Children are numbered from the first visible position, not from the adapter start.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger put down at y0 in the list and lifted at y1. */
	private static void swipe(ListView list, float x, float y0, float y1) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		// A tap has y1 equal to y0 and sends no MOVE, so the list's moved flag stays false and the
		// UP is handled as a tap.
		if (y1 != y0) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y1, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y1, 0));
	}

	/** A tap on the view v inside a row of the list. */
	private static void tap(ListView list, View v) {
		int[] l = new int[2], p = new int[2];
		list.getLocationInWindow(l);
		v.getLocationInWindow(p);
		// The window positions of the list and the view differ by the view's offset inside the
		// list; adding half the view's size aims at its centre.
		float x = p[0] - l[0] + v.getWidth() / 2f, y = p[1] - l[1] + v.getHeight() / 2f;
		swipe(list, x, y, y);
		idle();
	}

	/** A request straight to the backend replacement, as another phone would send it. */
	private static String send(String query) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.service.example/mei/api/mei.php?" + query).openConnection();
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	private static String enc(String s) throws Exception {
		// URLEncoder writes spaces as '+' and encodes the Chinese text as UTF-8 bytes.
		return URLEncoder.encode(s, "UTF-8");
	}
}
