/*
 * Exercises sharing, the full-screen image viewer and private messages through the feed's rows.
 * feed waits until rows are laid out and ShareController's refresh flag allows loading. tap
 * scrolls a row to the top and sends a down/up touch at the centre of one of its views, and
 * pickOnBoard picks a platform on the share dialog and checks the record that ShareAction keeps.
 * The tests follow the launched intents into CommentsActivity, ImageDetailActivity and
 * PrivateMailActivity, and the message test logs the recipient in to read what arrived.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Jobs 18-20: sharing a post, the image viewer and private messages. */
public class ChatShareTest extends AppTest {

	/** The feed, once its first rows are shown and the list may load again. */
	private static ChatActivity feed() throws Exception {
		ChatActivity a = start(ChatActivity.class);
		Field refresh = ShareController.class.getDeclaredField("refresh");
		refresh.setAccessible(true);
		// More than one child must be laid out before a row can be tapped, and the static refresh
		// field must read "REFRESH", read with get(null) because the field is static.
		waitFor(() -> a.shareList.getChildCount() > 1 && "REFRESH".equals(String.valueOf(refresh.get(null))));
		return a;
	}

	/** Taps the view with the given id in a row of the list (scrolled into view), as a finger does. */
	private static void tap(ChatActivity a, int position, int id) throws Exception {
		ListView list = a.shareList;
		// setSelection counts header views, so the header count is added to bring the wanted row
		// to the top. Once the wait succeeds, that row is child 0.
		list.setSelection(position + list.getHeaderViewsCount());
		waitFor(() -> list.getFirstVisiblePosition() == position + list.getHeaderViewsCount());
		View v = list.getChildAt(0).findViewById(id);
		int[] l = new int[2], r = new int[2];
		v.getLocationInWindow(r);
		list.getLocationInWindow(l);
		// The view's window position minus the list's gives the view's centre in list coordinates.
		// For example, a view 40 pixels high at window y 300, in a list at window y 100, is hit at
		// y 220.
		float x = r[0] - l[0] + v.getWidth() / 2f, y = r[1] - l[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, let the list deliver a click to the
		// view under it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** Picks a platform on the share board and checks what reached it and the toast. */
	private static void pickOnBoard(SHARE_MEDIA platform) throws Exception {
		AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(board.isShowing());
		CharSequence[] items = shadowOf(board).getItems();
		// The board lists platform names, so the index of platform.name() selects that platform.
		shadowOf(board).clickOnItem(Arrays.asList(items).indexOf(platform.name()));
		waitFor(() -> (platform + " 分享成功啦").equals(ShadowToast.getTextOfLatestToast()));
		// Only the last record in ShareAction.shared() is checked, so earlier shares in the same
		// test do not disturb it.
		ShareAction.Record r = ShareAction.shared().get(ShareAction.shared().size() - 1);
		assertEquals(platform, r.platform);
		assertEquals("美胸女人帮", r.title);
		assertEquals("美胸女人帮:做女人“挺”好！", r.text);
		assertEquals("http://share.example/app/url/fenxiang.php?id=26", r.targetUrl);
		assertNotNull(r.image.bitmap);
	}

	@Test
	public void shareFromFeedRowAndFromDetail() throws Exception {
		ChatActivity a = feed();
		tap(a, 1, R.id.share);
		// The board offers five platforms.
		assertEquals(5, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		pickOnBoard(SHARE_MEDIA.QQ);

		tap(a, 1, R.id.comments);
		// The comments button starts CommentsActivity for the row, and the detail screen is run
		// from that same intent.
		Intent detail = next(a);
		assertEquals(CommentsActivity.class.getName(), detail.getComponent().getClassName());
		CommentsActivity c = start(CommentsActivity.class, detail);
		c.findViewById(R.id.share).performClick();
		idle();
		pickOnBoard(SHARE_MEDIA.SINA);
		// One record comes from the feed row and one from the detail screen.
		assertEquals(2, ShareAction.shared().size());
	}

	@Test
	public void imageOpensFullScreenAndTapOrBackCloses() throws Exception {
		ChatActivity a = feed();
		ChatBean post = a.shareBeans.get(1);
		tap(a, 1, R.id.img_content_2);
		Intent open = next(a);
		assertEquals(ImageDetailActivity.class.getName(), open.getComponent().getClassName());
		// The viewer gets the post's three image slots as a serialized list, plus position 1, the
		// index of the tapped second image.
		assertEquals(new ArrayList<>(Arrays.asList(post.getImage1(), post.getImage2(), post.getImage3())),
				open.getSerializableExtra("images"));
		assertEquals(1, open.getIntExtra("position", -1));
		// Tapping the image and pressing back are each checked on a new viewer built from the same
		// intent.
		for (boolean back : new boolean[] {false, true}) {
			ImageDetailActivity d = start(ImageDetailActivity.class, open);
			assertTrue((d.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			waitFor(() -> d.imageView.getDrawable() != null);
			if (back)
				d.onBackPressed();
			else
				d.imageView.performClick();
			// Closing does not happen at once: the activity is not yet finishing right after the
			// tap or back press, and finishes only later.
			assertFalse(d.isFinishing());
			waitFor(() -> d.isFinishing());
		}
	}

	@Test
	public void privateMessageReachesTheRecipient() throws Exception {
		login("qq-pm-sender", "小红");
		ChatActivity a = feed();
		tap(a, 0, R.id.private_mail);
		Intent mail = next(a);
		assertEquals(PrivateMailActivity.class.getName(), mail.getComponent().getClassName());
		PrivateMailActivity m = start(PrivateMailActivity.class, mail);
		// The title names the recipient, who is the author of row 0.
		assertEquals("给阿琳发私信", ((TextView) m.findViewById(R.id.top_center_btn_text)).getText().toString());
		// Spaces, a line break, '#' and '&' must reach the recipient unchanged.
		m.editText.setText("周六 早上8点见\n#1&2");
		click(m, R.id.edit_send_btn);
		waitFor(() -> "发送完成。".equals(ShadowToast.getTextOfLatestToast()));
		waitForStart(m, ChatActivity.class);

		// The recipient (seed user 阿琳) logs in and opens 私信 from the title menu.
		DataPageActivity page = start(DataPageActivity.class);
		click(page, R.id.logout);
		// Logout is done once SocialShareManager's userInfo is null, and the recipient logs in
		// only after that.
		waitFor(() -> SocialShareManager.getInstance().userInfo == null);
		login("seed-wx-1002", "阿琳");
		ChatActivity b = feed();
		click(b, R.id.top_center_btn_text);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) menu.getContentView();
		// Item 3 of the title menu opens the private message list. previousAction 5 marks it
		// loaded, and its first row is the message just sent.
		items.performItemClick(items.getAdapter().getView(3, null, items), 3, 3);
		waitFor(() -> b.previousAction == 5);
		assertEquals("私信", b.titleText.getText().toString());
		ChatBean got = b.shareBeans.get(0);
		assertEquals("周六 早上8点见\n#1&2", got.getText());
		assertEquals("小红", got.getNick());
	}
}
