/*
 * Pins the feed's list rules directly, without touching the views. It covers
 * ChatActivity.mergeShareList, the message handler that appends, prepends and trims rows,
 * ShareController.loadShareList parsing a reply written to a local directory, and the head and
 * foot page indexes that loadShareList moves for each flag. bean, posts and ids build rows and
 * compare them by share id. deliver posts a list to ChatActivity's handler with the flag in arg1,
 * and recorder collects what loadShareList sends back.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.bean.CommentBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

/** The rules under the feed: merging and trimming the rows, parsing the lists, and the paging indexes. */
public class ChatRulesTest extends AppTest {

	private static ChatBean bean(int shareId, String nick, String time, String text) {
		ChatBean b = new ChatBean();
		b.setShareId(shareId);
		b.setNick(nick);
		b.setCreatedTime(time);
		b.setText(text);
		b.setUid("1");
		return b;
	}

	/**
	 * Rows get consecutive share ids from from to from+count-1, with text "p" plus the id; for
	 * example, posts(100, 49) yields ids 100 to 148.
	 */
	private static List<ChatBean> posts(int from, int count) {
		List<ChatBean> list = new ArrayList<>();
		for (int i = from; i < from + count; i++)
			list.add(bean(i, "n", "t", "p" + i));
		return list;
	}

	private static List<Integer> ids(List<ChatBean> list) {
		List<Integer> ids = new ArrayList<>();
		for (ChatBean b : list)
			ids.add(b.getShareId());
		return ids;
	}

	@Test
	public void mergeKeepsOnlyNewRows() throws Exception {
		ChatActivity chat = start(ChatActivity.class);
		// ChatActivity starts with six seed rows, and the tests wait for them so that later sizes
		// start from a known count.
		waitFor(() -> chat.shareBeans.size() == 6);
		// A null fresh list yields null, not an empty list.
		assertNull(ChatActivity.mergeShareList(chat, posts(1, 3), null));
		// posts by share id, even with a new like count
		List<ChatBean> again = posts(3, 3);
		again.get(0).setFavorite(9);
		// Fresh row 3 equals old row 3 in share id, nick, time and text, so it is dropped even
		// though its like count is 9; only 4 and 5 are new.
		assertEquals(Arrays.asList(4, 5), ids(ChatActivity.mergeShareList(chat, posts(1, 3), again)));
		// private messages have no share id
		List<ChatBean> old = new ArrayList<>(Arrays.asList(bean(-1, "阿琳", "10:00", "在吗")));
		List<ChatBean> fresh = Arrays.asList(bean(-1, "阿琳", "10:00", "在吗"), bean(-1, "阿琳", "10:05", "在吗"),
				bean(-1, "晴天", "10:00", "在吗"));
		// Of the three fresh messages, the one equal to the old one in nick, time and text is
		// dropped. The 10:05 message and the one from another nick stay, which gives 2.
		assertEquals(2, ChatActivity.mergeShareList(chat, old, fresh).size());
		// comments on me carry the share id of the commented post: two comments on one post are two rows
		old = new ArrayList<>(Arrays.asList(bean(5, "晴天", "12:40", "看起来很好吃")));
		fresh = Arrays.asList(bean(5, "小美", "13:00", "谢谢"), bean(5, "晴天", "12:40", "看起来很好吃"));
		List<ChatBean> merged = ChatActivity.mergeShareList(chat, old, fresh);
		// The 13:00 comment has the same share id 5 but a different nick, time and text, so it is
		// kept, while the exact repeat is dropped.
		assertEquals(1, merged.size());
		assertEquals("谢谢", merged.get(0).getText());
	}

	@Test
	public void handlerTrimsTo50AndReplacesOnPageChange() throws Exception {
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> chat.shareBeans.size() == 6);
		deliver(chat, 2, posts(100, 49)); // appended: 55 rows
		assertEquals(55, chat.shareBeans.size());
		// Six seed rows plus 49 appended rows make 55, and the last one is 100 + 48 = 148.
		assertEquals(148, chat.shareBeans.get(54).getShareId());
		deliver(chat, 1, posts(200, 10)); // 55 cut to 40, 10 in front
		assertEquals(50, chat.shareBeans.size());
		assertEquals(200, chat.shareBeans.get(0).getShareId());
		// Cutting 55 rows to 40 keeps the six seeds and ids 100 to 133, which is 34 rows. With 10
		// new rows in front, index 49 holds 133.
		assertEquals(133, chat.shareBeans.get(49).getShareId());
		deliver(chat, 2, posts(300, 10)); // 50: the first 10 go, 10 at the end
		// Appending 10 rows to a full 50 drops 200 to 209 from the front, leaving the six seeds,
		// 100 to 133, and 300 to 309.
		assertEquals(50, chat.shareBeans.size());
		assertEquals(6, chat.shareBeans.get(0).getShareId()); // the newest seed post, first before 200-209
		assertEquals(309, chat.shareBeans.get(49).getShareId());
		List<ChatBean> rows = chat.shareBeans;
		deliver(chat, 2, posts(300, 10)); // nothing new
		deliver(chat, 0, posts(400, 10)); // neither in front nor at the end
		deliver(chat, 1, null); // a like's redraw
		// None of the three deliveries above replaces the list object or changes its 50 rows, and
		// the adapter still reports the same count.
		assertSame(rows, chat.shareBeans);
		assertEquals(50, rows.size());
		assertEquals(50, chat.shareAdapter.getCount());

		// After switchPage to the main page, a flag-1 delivery replaces the rows instead of
		// merging: a header row with share id 1 comes first, then the two delivered rows, and
		// previousAction becomes 6.
		ChatActivity.switchPage(chat, ChatActivity.S_MAINPAGE);
		deliver(chat, 1, posts(1, 2)); // another user's page: a fresh list under its header row
		assertEquals(Arrays.asList(1, 1, 2), ids(chat.shareBeans));
		assertEquals(6, chat.previousAction);
	}

	private static void deliver(ChatActivity chat, int flag, List<ChatBean> rows) {
		// The rows are sent as a new ArrayList, so the handler never holds the test's own list.
		// what is 1 and arg1 carries the flag.
		Message msg = chat.handler.obtainMessage(1, flag, 0, rows == null ? null : new ArrayList<>(rows));
		chat.handler.sendMessage(msg);
		// idle runs the main looper so the handler has finished before the assertions run.
		idle();
	}

	@Test
	public void parseReadsPostsCommentsAndMessages() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File dir = new File(activity.getCacheDir(), "list");
		dir.mkdirs();
		String comment = "{\"comment_id\":3,\"share_id\":7,\"from_uid\":3,\"from_name\":\"晴天\",\"from_face\":\"f\",\"to_uid\":2,"
				+ "\"to_name\":\"阿琳\",\"to_face\":\"g\",\"to_cid\":0,\"comment_txt\":\"加油\",\"status\":1,\"type\":\"comment\",\"created_time\":\"c\"}";
		// The reply holds one row of each kind: a post with its comment list, a comment on the
		// user's post, a private message without share_id, and a post whose img array starts with
		// null.
		Files.write(new File(dir, "data.json").toPath(), ("{\"type\":0,\"message\":\"ok\",\"data\":["
				+ "{\"share_id\":7,\"uid\":\"2\",\"realname\":\"阿琳\",\"user_face\":\"http://m/a.png\",\"share_text\":\"正文\",\"comment_txt\":\"x\","
				+ "\"likes\":3,\"comments\":1,\"is_like\":1,\"created_time\":\"t1\",\"img\":[\"i1\",\"i2\",\"i3\"],\"comments_lists\":[" + comment + "]},"
				+ "{\"share_id\":7,\"uid\":\"3\",\"comment_txt\":\"评论\",\"from_name\":\"晴天\",\"from_face\":\"http://m/b.png\",\"created_time\":\"t2\"},"
				+ "{\"msg\":\"私信\",\"uid\":\"1\",\"from_name\":\"小美\",\"from_face\":\"http://m/c.png\",\"created_time\":\"t3\"},"
				+ "{\"share_id\":8,\"uid\":\"1\",\"realname\":\"小美\",\"user_face\":\"u\",\"share_text\":\"\",\"img\":[null,\"i2\"]}]}")
				.getBytes(StandardCharsets.UTF_8));
		List<List<ChatBean>> got = new ArrayList<>();
		// loadShareList is given the directory that holds data.json, and idle lets its handler
		// message reach recorder.
		ShareController.loadShareList(activity, recorder(got), dir.getPath(), "&do=mx_main_share_list", 0);
		idle();
		List<ChatBean> rows = got.get(0);
		assertEquals(4, rows.size());
		ChatBean post = rows.get(0);
		// Each post field comes from one key: likes to favorite, comments to comments, is_like to
		// liked, share_text to text (even though a comment_txt is also present), realname to nick,
		// user_face to avatar, and the img entries to the three image slots in order.
		assertEquals(Arrays.asList(7, 3, 1, 1, "正文", "阿琳", "http://m/a.png", "2", "t1", "i1", "i2", "i3"),
				Arrays.asList(post.getShareId(), post.getFavorite(), post.getComments(), post.getLiked(), post.getText(),
						post.getNick(), post.getAvatar(), post.getUid(), post.getCreatedTime(), post.getImage1(),
						post.getImage2(), post.getImage3()));
		CommentBean c = post.getCommentList().get(0);
		assertEquals("晴天加油", c.getFromName() + c.getCommentText());
		ChatBean onMine = rows.get(1), message = rows.get(2), noFirstImage = rows.get(3);
		// A row with share_id and comment_txt but no share_text becomes a comment row. Its text
		// comes from comment_txt, its nick and avatar from from_name and from_face, and its
		// favorite is -1.
		assertEquals(Arrays.asList(7, "评论", "晴天", "http://m/b.png", -1), Arrays.asList(onMine.getShareId(),
				onMine.getText(), onMine.getNick(), onMine.getAvatar(), onMine.getFavorite()));
		// A row without share_id gets a share id of -1, and its text comes from msg.
		assertEquals(Arrays.asList(-1, "私信", "小美", "http://m/c.png", "1"), Arrays.asList(message.getShareId(),
				message.getText(), message.getNick(), message.getAvatar(), message.getUid()));
		// A null first image blanks all three slots, even though the second entry holds a value.
		assertEquals(Arrays.asList("", "", ""), Arrays.asList(noFirstImage.getImage1(), noFirstImage.getImage2(),
				noFirstImage.getImage3()));
	}

	@Test
	public void pagingIndexesFollowTheFlags() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// headIndex and footIndex are static and shared between tests, so they are reset before
		// the walk.
		ShareController.headIndex = 0;
		ShareController.footIndex = 0;
		List<List<ChatBean>> got = new ArrayList<>();
		Handler handler = recorder(got);
		List<String> pages = new ArrayList<>();
		String action = "&do=mx_main_share_list";
		// Each pass records the page number at the end of the resolved URL together with the
		// indexes, in the form page@head/foot.
		for (int flag : new int[] {0, 2, 2, 2, 2, 2, 2, 2, 1, 1, 2}) {
			if (pages.size() == 10) { // another list starts from its first page
				action = "&do=mx_my_share_list";
				// uid and username are set by reflection so that the own-posts list has a user to
				// ask for.
				setStatic("com.lanlevio.yodak.ladybreast.controller.ShareController", "uid", "1");
				setStatic("com.lanlevio.yodak.ladybreast.controller.ShareController", "username", "seed-qq-1001");
			}
			int before = got.size();
			ShareController.loadShareList(activity, handler, null, action, flag);
			String url = UrlResolver.getInstance().getUrl();
			pages.add(url.substring(url.lastIndexOf('=') + 1) + "@" + ShareController.headIndex + "/" + ShareController.footIndex);
			// Each reply is awaited before the next call, which keeps got in request order, so
			// got.get(k) answers the k-th call.
			waitFor(() -> got.size() > before);
		}
		// Flag 0 asks for page 1 at 0/0. Each flag 2 raises foot by one and asks for that page,
		// and from foot 6 head rises too, keeping the two five apart (6@1/6, 7@2/7). The first
		// flag 1 lowers both to 1/6 and asks for page 1, and the second leaves them there. The
		// flag 2 on the new list restarts at page 1 with 0/1.
		assertEquals(Arrays.asList("1@0/0", "1@0/1", "2@0/2", "3@0/3", "4@0/4", "5@0/5", "6@1/6", "7@2/7",
				"1@1/6", "1@1/6", "1@0/1"), pages);
		// User 1's own-posts list returns two rows, while the third call, page 2 of the main list,
		// returns none.
		assertEquals(2, got.get(10).size());
		assertEquals(0, got.get(2).size());
	}

	private static Handler recorder(List<List<ChatBean>> got) {
		// This handler runs on the main looper and stores each message's obj, the row list, in
		// arrival order.
		return new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				got.add((List<ChatBean>) msg.obj);
			}
		};
	}
}
