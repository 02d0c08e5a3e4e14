/*
 * Drives the post editor end to end under Robolectric. compose logs a user in, opens the feed and
 * follows its top-right button into ChatEiditActivity. image writes PNG files that pick attaches,
 * and publish fills in the text and sends. newest then waits for the send-complete toast, follows
 * the editor back to the feed and takes its first row, and images counts that row's filled image
 * slots. The tests cover text with three images plus the filter to the user's own posts, text only
 * and image only, an empty post with the three share buttons, and an oversized third image.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Random;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.controller.ShareController;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;


/** Job 23: a new post with text, images or both, the share buttons, and the image-too-large rule. */
public class ChatPostTest extends AppTest {

	/** The feed (from the given intent), once its first page is in and the list may load again. */
	private static ChatActivity feed(Intent intent) throws Exception {
		ChatActivity a = start(ChatActivity.class, intent);
		// The feed counts as ready only when rows have arrived and ShareController's private
		// static refresh field reads "REFRESH". Because the field is static, get takes null, and
		// String.valueOf turns a null value into "null" instead of failing the comparison.
		Field refresh = ShareController.class.getDeclaredField("refresh");
		refresh.setAccessible(true);
		waitFor(() -> a.shareBeans.size() > 0 && "REFRESH".equals(String.valueOf(refresh.get(null))));
		return a;
	}

	/** Logs in and opens the editor from the feed's top-right button. */
	private static ChatEiditActivity compose(String uid) throws Exception {
		login(uid, "小雨");
		ChatActivity a = feed(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class));
		click(a, R.id.top_right_btn_iv);
		// The editor is built from the intent that the top-right click launched, not from a bare
		// intent.
		return start(ChatEiditActivity.class, waitForStart(a, ChatEiditActivity.class));
	}

	/** An image file on external storage: a plain colour, or noise when noisy. */
	private static String image(String name, int side, boolean noisy) throws Exception {
		int[] px = new int[side * side];
		// The fixed seed 7 makes the noise the same on every run, so the oversized file has the
		// same size each time. Noise keeps PNG from compressing well: a noisy 1024-pixel square
		// stays large, while a 40-pixel square of 0xff3366cc is tiny. Each random 24-bit colour is
		// OR'd with 0xff000000 so it is opaque.
		Random r = new Random(7);
		for (int i = 0; i < px.length; i++)
			px[i] = noisy ? 0xff000000 | r.nextInt(0x1000000) : 0xff3366cc;
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		// The DCIM folder is created first, because FileOutputStream fails when the parent folder
		// is missing.
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(px, side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getPath();
	}

	private static void publish(ChatEiditActivity e, String text) throws Exception {
		// Earlier toasts are cleared so the checks that follow see only toasts raised by this
		// send.
		ShadowToast.reset();
		((EditText) e.findViewById(R.id.chat_et)).setText(text);
		click(e, R.id.top_right_btn_iv);
	}

	/** The newest post of the feed, after the editor went back to it. */
	private static ChatBean newest(ChatEiditActivity e) throws Exception {
		// Returns only after the send-complete toast. The feed started from the editor is then
		// waited on until it has rows, and its first row is returned.
		waitFor(() -> "发送完毕,正在跳转，如果没有跳转请手动返回".equals(ShadowToast.getTextOfLatestToast()));
		return feed(waitForStart(e, ChatActivity.class)).shareBeans.get(0);
	}

	private static int images(ChatBean b) {
		int n = 0;
		// A slot counts only when it is neither null nor empty, so an unused slot adds nothing in
		// either form.
		for (String s : new String[] {b.getImage1(), b.getImage2(), b.getImage3()})
			n += s == null || s.isEmpty() ? 0 : 1;
		return n;
	}

	@Test
	public void textWithImagesTopsTheFeedAndMyPosts() throws Exception {
		ChatEiditActivity e = compose("qq-post-1");
		pick(e, R.id.share_img_1, image("a.png", 40, false), image("b.png", 40, false), image("c.png", 40, false));
		// The hint counts the picked images against the limit of three.
		assertEquals("已经选择3张，共可选3张", e.hintView.getText().toString());
		publish(e, "今天练了半小时");
		ChatBean top = newest(e);
		assertEquals("今天练了半小时", top.getText());
		assertEquals("小雨", top.getNick());
		assertEquals(3, images(top));

		// The title button opens a popup list whose first item filters the feed, and
		// previousAction turning 2 marks that list as loaded. The uid is fresh, so the post just
		// made is the only row in it.
		ChatActivity mine = feed(new Intent(e, ChatActivity.class));
		click(mine, R.id.top_center_btn_text);
		ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		items.performItemClick(items.getAdapter().getView(0, null, items), 0, 0);
		waitFor(() -> mine.previousAction == 2);
		assertEquals(1, mine.shareBeans.size());
		assertEquals("今天练了半小时", mine.shareBeans.get(0).getText());
	}

	@Test
	public void textOnlyAndImagesOnly() throws Exception {
		ChatEiditActivity e = compose("qq-post-2");
		publish(e, "只有文字");
		ChatBean top = newest(e);
		assertEquals("只有文字", top.getText());
		assertEquals(0, images(top));
		ChatEiditActivity g = start(ChatEiditActivity.class);
		// '#', a line break and '&' must come back unchanged after the send.
		publish(g, "#打卡#第4天 平板支撑\n2分钟&");
		assertEquals("#打卡#第4天 平板支撑\n2分钟&", newest(g).getText());

		ChatEiditActivity f = start(ChatEiditActivity.class);
		pick(f, R.id.share_img_1, image("d.png", 40, false));
		assertEquals("已经选择1张，共可选3张", f.hintView.getText().toString());
		// Empty text with one image is still published, and its text is stored as "".
		publish(f, "");
		top = newest(f);
		assertEquals("", top.getText());
		assertEquals(1, images(top));
	}

	@Test
	public void nothingToPostAndShareButtons() throws Exception {
		ChatEiditActivity e = compose("qq-post-3");
		// With neither text nor image, the send stops at a toast: the latest dialog, a
		// ProgressDialog, is not showing, and the editor stays open.
		publish(e, "");
		assertEquals("没有任何东西哦～", ShadowToast.getTextOfLatestToast());
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof ProgressDialog);
		assertFalse(loading.isShowing());
		assertFalse(e.isFinishing());

		int[] buttons = {R.id.qq, R.id.wechat, R.id.weibo};
		SHARE_MEDIA[] platforms = {SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
		// Buttons and platforms are paired by index. Each click adds one record to
		// ShareAction.shared(), so record i belongs to button i, and the expected toast is the
		// platform name followed by a fixed suffix.
		for (int i = 0; i < 3; i++) {
			click(e, buttons[i]);
			String toast = platforms[i] + " 分享成功啦";
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
			ShareAction.Record r = ShareAction.shared().get(i);
			assertEquals(platforms[i], r.platform);
			assertEquals("美胸女人帮", r.title);
			assertEquals("美胸女人帮:做女人“挺”好！", r.text);
			assertEquals("http://www.sharelink.example/app/url/fenxiang.php?id=26", r.targetUrl);
		}
	}

	@Test
	public void imageTooLargeIsNamedAndStopsTheUpload() throws Exception {
		ChatEiditActivity e = compose("qq-post-4");
		// The third picked file is the 1024-pixel noisy one, so the toast must name picture 3.
		pick(e, R.id.share_img_1, image("s1.png", 40, false), image("s2.png", 40, false), image("big.png", 1024, true));
		publish(e, "");
		waitFor(() -> "第3张图片太大了，无法上传".equals(ShadowToast.getTextOfLatestToast()));
		// The send ends with the dialog closed and the editor still open, and the top feed row
		// carries only two images, without the third.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(e.isFinishing());
		assertEquals(2, images(feed(new Intent(e, ChatActivity.class)).shareBeans.get(0)));
	}
}
