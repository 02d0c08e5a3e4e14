/*
 * Drives the diary screens against the backend replacement, putting entries and photos on the
 * server over HTTP first and then starting NoteActivity, whose week grid fills later, so every
 * check on it goes through waitFor. Grid cells have ids t_<row>_<column>. Column col shows today
 * plus col-4 days, so today is column 4, yesterday column 3 and tomorrow column 5. The helpers
 * read the logged-in user from SocialShareManager's userInfo, so login must come before addEntry
 * or any upload. openEntry and shareScreen chain the grid, the entry screen and the share screen,
 * and newestPost reads the community feed to check what a share posted.
 */
package com.lanlevio.yodak.ladybreast;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.dalvotor.libslab.utils.media.UtilsMedia;
import com.dalvotor.libslab.widget.OExpandableListView;
import com.lanlevio.yodak.ladybreast.bean.ChatBean;
import com.lanlevio.yodak.ladybreast.bean.ShareDetail;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

import backend.BackendServer;


/** Jobs 24-27: the diary's week grid and weeks, a new entry with photos, editing an entry, sharing it. */
public class DiaryTest extends AppTest {

	/** The day today plus the given days, as the diary writes it (yyyy.MM.dd). */
	static String day(int plus) {
		// The pattern keeps the dots, which the grid's today label compares against; addEntry
		// strips them before sending insertdate.
		return LocalDate.now().plusDays(plus).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
	}

	static String toast() {
		// Only the most recent toast is seen, so an assertion straight after a click checks the
		// toast that click raised.
		return ShadowToast.getTextOfLatestToast();
	}

	/** The weight, bust, waist and hips cells of a grid column (rows t_2 to t_5). */
	static List<String> column(NoteActivity note, int col) {
		List<String> values = new ArrayList<>();
		// Rows 2 to 5 are looked up by resource name because the ids are built from row and column
		// numbers; row 1 holds the day heading.
		for (int row = 2; row <= 5; row++)
			values.add(text(note, note.getResources().getIdentifier("t_" + row + "_" + col, "id", note.getPackageName())));
		return values;
	}

	/** A GET (form null) or form POST to the backend replacement, as the user's other phone would send it. */
	static String http(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// With form null the connection stays a GET; after setDoOutput(true), writing the body
		// makes HttpURLConnection send a POST.
		if (form != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.getBytes(UTF_8));
		}
		// Reading the input stream sends the request, and an error status surfaces as an
		// IOException that fails the test.
		return new String(c.getInputStream().readAllBytes(), UTF_8);
	}

	static String user() {
		// Precondition: a user is logged in; otherwise u is null and the get calls throw.
		Map<?, ?> u = SocialShareManager.getInstance().userInfo;
		// uid goes out as username and puid as uid; the leading & lets the result follow any
		// earlier parameter.
		return "&username=" + u.get("uid") + "&uid=" + u.get("puid");
	}

	/** Puts an entry of the logged-in user on the server: weight, bust, waist, hips; returns its riji_id. */
	static String addEntry(String date, int... v) throws Exception {
		// v[0] to v[3] go to tizhong, xiongwei, yaowei and tunwei in that order, and fewer than
		// four values throws ArrayIndexOutOfBoundsException. The other fields are fixed, which is
		// why an opened entry later shows 50, 30, 21.5 and ok. The id is read from the data field
		// of the JSON answer.
		return new JSONObject(http("http://app.example/mei/api/mei.php?do=mx_add_riji" + user() + "&tizhong=" + v[0]
				+ "&xiongwei=" + v[1] + "&yaowei=" + v[2] + "&tunwei=" + v[3]
				+ "&tuiwei=50&duanlianshichang=30&zhifanglv=21.5&beizhu=ok&insertdate=" + date.replace(".", ""), null)).getString("data");
	}

	/** Writes a real PNG file on external storage. */
	static String image(String name, int color) throws Exception {
		// mkdirs creates DCIM on first use and simply returns false once it exists.
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		// Each 40 by 30 bitmap is filled with one colour, so different colours give different
		// files; PNG is lossless, so the quality 100 plays no part.
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	static boolean loading() {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
	}

	/** Logs in, puts an entry with two photos on the server the day before and opens it from the grid. */
	static NoteEditContentActivity openEntry(String uid) throws Exception {
		login(uid, "小" + uid);
		// Dated yesterday, the entry lands in grid column 3, the column clicked below.
		String id = addEntry(day(-1), 52, 84, 66, 90);
		// Each colour becomes a file named after its int value, e.g. 0xffff0000 is -65536, giving
		// -65536.png. Its bytes are base64-encoded and then URL-encoded into the form, and sid
		// ties the photo to the new entry.
		for (int color : new int[] {0xffff0000, 0xff00ff00})
			http("http://app.example/api/upload.php", "do=mx_add_riji_img_beta&sid=" + id + user() + "&image="
					+ URLEncoder.encode(UtilsMedia.bitmapToBase64(Files.readAllBytes(new File(image(color + ".png", color)).toPath())), "UTF-8"));
		NoteActivity note = start(NoteActivity.class);
		// The grid loads after start, so the click waits until yesterday's weight cell shows the
		// entry's 52.
		waitFor(() -> "52".equals(text(note, R.id.t_2_3)));
		// The waist cell of a day holding an entry opens NoteEditContentActivity; the assertion
		// below checks that target.
		click(note, R.id.t_4_3);
		Intent open = next(note);
		assertEquals(NoteEditContentActivity.class.getName(), open.getComponent().getClassName());
		// Starting with the grid's own intent hands over its extras, the date among them, which
		// the entry screen needs.
		return start(NoteEditContentActivity.class, open);
	}

	/** The newest post of the community feed, as ChatActivity loads it. */
	static ChatBean newestPost() throws Exception {
		ChatActivity chat = start(ChatActivity.class);
		// The feed loads after start; index 0 is taken as the newest post, which relies on the
		// feed's order.
		waitFor(() -> !chat.shareBeans.isEmpty());
		return chat.shareBeans.get(0);
	}

	@Test
	public void loggedOutDiaryAsksToLogInAndItsAdOpens() throws Exception {
		NoteActivity note = start(NoteActivity.class);
		// Logged out, the diary shows the note_say prompt and hides the grid body.
		assertEquals(View.VISIBLE, note.findViewById(R.id.note_say).getVisibility());
		assertEquals(View.GONE, note.findViewById(R.id.tabbody).getVisibility());
		click(note, R.id.week_data);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("去登录", shadowOf(prompt).getTitle());
		prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle runs the button's queued work before the started intent is read.
		idle();
		assertEquals(Noloagin_DataPageActivity.class.getName(), next(note).getComponent().getClassName());

		note = start(NoteActivity.class);
		ImageView ad = note.findViewById(R.id.home_btn_ad);
		waitFor(() -> ad.getDrawable() != null);
		click(note, R.id.home_btn_ad);
		Intent page = next(note);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		// whereYouFrom 3 is the source WebViewActivity sends back to NoteActivity, as
		// adPageBackReturnsToTheScreenOfItsSource checks.
		assertEquals(3, page.getIntExtra("whereYouFrom", 0));
		assertTrue(page.getStringExtra("url").endsWith("/ad/3.html"));
	}

	@Test
	public void gridShowsThisWeeksEntriesFromTheServer() throws Exception {
		login("grid", "小格");
		addEntry(day(0), 52, 84, 66, 90);
		// Two days back falls in column 2. Blanking this entry's zhifanglv on the stored row
		// checks that an entry with an empty fat value still shows in the grid.
		String noFat = addEntry(day(-2), 53, 85, 67, 91);
		for (Map<String, Object> e : AppTest.<List<Map<String, Object>>>stored("diary"))
			if (noFat.equals(String.valueOf(e.get("riji_id"))))
				e.put("zhifanglv", "");
		// the address list may give a diary server with its scheme and a trailing slash
		Map<String, Object> candidates = stored("candidates");
		candidates.put("main", "http://app.clinic-portal.example/");
		NoteActivity note = start(NoteActivity.class);
		waitFor(() -> "52".equals(text(note, R.id.t_2_4)) && "53".equals(text(note, R.id.t_2_2)));
		// Once the grid has loaded, the address goes back to the bare host.
		candidates.put("main", "app.clinic-portal.example");
		assertEquals(day(0), text(note, R.id.today));
		String[] week = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
		for (int col = 1; col <= 7; col++) {
			// col 1 is three days back and col 7 three days ahead. getValue runs from 1 for Monday
			// to 7 for Sunday, hence the -1 when indexing week.
			LocalDate d = LocalDate.now().plusDays(col - 4);
			// Each heading is the two-digit day of month, a newline, then the weekday; the 5th on
			// a Wednesday gives 05, a newline and 周三.
			assertEquals(String.format("%02d\n%s", d.getDayOfMonth(), week[d.getDayOfWeek().getValue() - 1]),
					text(note, note.getResources().getIdentifier("t_1_" + col, "id", note.getPackageName())));
		}
		assertEquals(Arrays.asList("52", "84", "66", "90"), column(note, 4));
		assertEquals(Arrays.asList("53", "85", "67", "91"), column(note, 2));
		// Yesterday has no entry, so each of its four cells shows the -- placeholder.
		assertEquals(Arrays.asList("--", "--", "--", "--"), column(note, 3));
	}

	@Test
	public void diaryWithoutItsServerSaysSoAndGoesHome() throws Exception {
		login("offline", "小离");
		// With the backend stopped, the diary's load fails, shows the network-error toast and
		// sends the user to Home.
		server.stop();
		try {
			NoteActivity note = start(NoteActivity.class);
			waitFor(() -> "系统网络错误，请换个网络试试".equals(toast()));
			assertEquals(HomeActivity.class.getName(), next(note).getComponent().getClassName());
			waitFor(() -> !running("NetworkErrorToast"));
		} finally {
			// Restarting in finally and storing the new server in the shared field keeps later
			// tests working even when an assertion above fails.
			server = BackendServer.start();
		}
	}

	@Test
	public void weeksMoveBySevenDaysAndTodayReturns() throws Exception {
		login("weeks", "小周");
		addEntry(day(0), 52, 84, 66, 90);
		// An entry a week back makes the previous week's column 4 show 55.
		addEntry(day(-7), 55, 86, 68, 92);
		NoteActivity note = start(NoteActivity.class);
		waitFor(() -> "52".equals(text(note, R.id.t_2_4)));
		// Moving past the current week is refused with a toast, and the shown date stays today.
		click(note, R.id.nextweek);
		assertEquals("到头了～", toast());
		assertEquals(day(0), text(note, R.id.today));
		// Each of the three controls must bring the grid back from the previous week to today;
		// navday is visible only while another week is shown.
		for (int back : new int[] {R.id.nextweek, R.id.navday, R.id.top_right_btn_iv}) {
			click(note, R.id.lastweek);
			assertEquals(day(-7), text(note, R.id.today));
			assertEquals(View.VISIBLE, note.findViewById(R.id.navday).getVisibility());
			// The earlier week's values arrive after the date label changes, hence the wait.
			waitFor(() -> "55".equals(text(note, R.id.t_2_4)));
			click(note, back);
			assertEquals(day(0), text(note, R.id.today));
			assertEquals(View.GONE, note.findViewById(R.id.navday).getVisibility());
			waitFor(() -> "52".equals(text(note, R.id.t_2_4)));
		}
	}

	@Test
	public void emptyDayOpensANewEntryUpToToday() throws Exception {
		login("tap", "小点");
		addEntry(day(-1), 52, 84, 66, 90);
		NoteActivity note = start(NoteActivity.class);
		waitFor(() -> "52".equals(text(note, R.id.t_2_3)));
		// Column 5 is tomorrow: tapping it only toasts, and the diary stays open.
		click(note, R.id.t_3_5);
		assertEquals("亲爱的，让我们活在当下吧！", toast());
		assertFalse(note.isFinishing());
		// Today's empty weight cell opens the new-entry screen with the date and column 4 as
		// extras, and the diary finishes.
		click(note, R.id.t_2_4);
		Intent edit = next(note);
		assertEquals(NoteEditActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(day(0), edit.getStringExtra("date"));
		assertEquals(4, edit.getIntExtra("column", 0));
		assertTrue(note.isFinishing());
	}

	@Test
	public void newEntryWithExtrasAndPhotosShowsInTheWeek() throws Exception {
		login("new", "小新");
		// The extras are the ones the grid passes for today's empty cell.
		NoteEditActivity edit = start(NoteEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NoteEditActivity.class).putExtra("column", 4).putExtra("date", day(0)));
		assertEquals(day(0), text(edit, R.id.top_center_btn_text));
		type(edit, R.id.data_weight, "51");
		type(edit, R.id.data_breast, "83");
		type(edit, R.id.data_waist, "65");
		type(edit, R.id.data_buttock, "89");
		type(edit, R.id.note_mark, "第一天");
		OExpandableListView more = edit.findViewById(R.id.more);
		// After group 0 expands the list has four children: the group row, then three fields, so
		// extras[i] goes into child i+1.
		more.expandGroup(0);
		waitFor(() -> more.getChildCount() == 4);
		String[] extras = {"49", "40", "22.5"};
		for (int i = 0; i < 3; i++) {
			TextView field = more.getChildAt(i + 1).findViewById(R.id.sub_tip_edit);
			field.setText(extras[i]);
			field.requestFocus();
		}
		// The fourth child's sub_tip_info button answers with the hint_note_edit toast.
		more.getChildAt(3).findViewById(R.id.sub_tip_info).performClick();
		idle();
		assertEquals(edit.getString(R.string.hint_note_edit), toast());
		// Two images fill both photo slots: the hint reports 2 chosen of 2, and the second slot
		// becomes visible.
		pick(edit, R.id.note_img_1, image("a.png", 0xffff00ff), image("b.png", 0xff00ffff));
		assertEquals("已选择2张，共可选择2张", text(edit, R.id.hint));
		assertEquals(View.VISIBLE, edit.note_img_2.getVisibility());

		click(edit, R.id.makenote_btn);
		waitForStart(edit, NoteActivity.class);
		// By the time NoteActivity starts, the loading dialog has been dismissed.
		assertFalse(loading());
		NoteActivity note = start(NoteActivity.class);
		waitFor(() -> "51".equals(text(note, R.id.t_2_4)));
		assertEquals(Arrays.asList("51", "83", "65", "89"), column(note, 4));
		// The three extra fields come back as status 49, level 40 and score 22.5 and the note as
		// the title; color and extra are only checked to be non-empty.
		ShareDetail entry = note.noteEntries.get(0);
		assertEquals(49, entry.getStatus());
		assertEquals(40, entry.getLevel());
		assertEquals(22.5f, entry.getScore(), 0);
		assertEquals("第一天", entry.getTitle());
		assertNotEquals("", entry.getColor());
		assertNotEquals("", entry.getExtra());
	}

	@Test
	public void newEntryRefusesAnEmptyFormAndASecondEntryForADate() throws Exception {
		login("twice", "小二");
		addEntry(day(-1), 52, 84, 66, 90);
		NoteEditActivity edit = start(NoteEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				NoteEditActivity.class).putExtra("column", 3).putExtra("date", day(-1)));
		// An empty form is refused with a toast and no loading dialog.
		click(edit, R.id.makenote_btn);
		assertEquals("请先填写内容", toast());
		assertFalse(loading());
		type(edit, R.id.data_weight, "50");
		click(edit, R.id.makenote_btn);
		// A typed weight gets past that check, but yesterday already has an entry, so the server's
		// refusal arrives later and the screen stays open.
		waitFor(() -> "这个日期已经提交过了，不能重复提交，可以在修改界面更改".equals(toast()));
		assertFalse(loading());
		assertFalse(edit.isFinishing());
	}

	@Test
	public void entryOpensWithItsValuesAndPhotosAndSavesChanges() throws Exception {
		NoteEditContentActivity entry = openEntry("edit");
		// The title shows the date as year, month and day: the regex splits the dotted date into
		// three groups and puts 年, 月 and 日 after them.
		assertEquals(day(-1).replaceFirst("(....)\\.(..)\\.(..)", "$1年$2月$3日"), text(entry, R.id.top_center_btn_text));
		assertEquals(Arrays.asList("52", "84", "66", "90", "50", "30", "21.5", "ok"), Arrays.asList(text(entry, R.id.data_weight),
				text(entry, R.id.data_breast), text(entry, R.id.data_waist), text(entry, R.id.data_buttock), text(entry, R.id.data_leg),
				text(entry, R.id.data_time), text(entry, R.id.data_fat), text(entry, R.id.note_mark)));
		waitFor(() -> entry.note_img_1.getDrawable() != null && entry.note_img_2.getDrawable() != null);
		assertEquals(View.VISIBLE, entry.note_img_2.getVisibility());
		// Only weight and waist change, so after saving, bust and hips keep 84 and 90.
		type(entry, R.id.data_weight, "50");
		type(entry, R.id.data_waist, "64");
		click(entry, R.id.makenote_btn);
		waitForStart(entry, NoteActivity.class);
		assertEquals("修改成功，正在跳转...", toast());
		NoteActivity note = start(NoteActivity.class);
		waitFor(() -> "50".equals(text(note, R.id.t_2_3)));
		assertEquals(Arrays.asList("50", "84", "64", "90"), column(note, 3));

		// Opened without its date, the screen goes back to the week.
		NoteEditContentActivity lost = start(NoteEditContentActivity.class);
		assertTrue(lost.isFinishing());
		assertEquals(NoteActivity.class.getName(), next(lost).getComponent().getClassName());
	}

	/** Opens an entry and takes its screenshot into the share screen. */
	static NoteShareActivity shareScreen(String uid) throws Exception {
		NoteEditContentActivity entry = openEntry(uid);
		// The top-right button saves a screenshot of the entry and passes its path; the file must
		// exist before the share screen starts.
		click(entry, R.id.top_right_btn_iv);
		Intent share = next(entry);
		assertEquals(NoteShareActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(new File(share.getStringExtra("path")).isFile());
		NoteShareActivity screen = start(NoteShareActivity.class, share);
		// The screenshot fills the first share slot.
		assertNotNull(((ImageView) screen.findViewById(R.id.share_img_1)).getDrawable());
		return screen;
	}

	@Test
	public void screenshotIsPostedWithTextAndTwoMorePhotos() throws Exception {
		NoteShareActivity share = shareScreen("share");
		type(share, R.id.chat_et, "坚持第七天");
		// The screenshot path plus two new images fill all three slots, so the hint reports 3
		// chosen of 3.
		pick(share, R.id.share_img_2, share.getIntent().getStringExtra("path"), image("c.png", 0xff0000ff), image("d.png", 0xffffff00));
		assertEquals("已经选择3张，共可选3张", text(share, R.id.hint));
		click(share, R.id.top_right_btn_iv);
		waitForStart(share, NoteActivity.class);
		ChatBean post = newestPost();
		assertEquals("坚持第七天", post.getText());
		// Every image of the post must come back as an http address from the server.
		for (String img : new String[] {post.getImage1(), post.getImage2(), post.getImage3()})
			assertTrue(img, img.startsWith("http://"));
	}

	@Test
	public void screenshotAloneIsPostedWithoutText() throws Exception {
		NoteShareActivity share = shareScreen("shot");
		click(share, R.id.top_right_btn_iv);
		waitForStart(share, NoteActivity.class);
		ChatBean post = newestPost();
		// The post carries the logged-in user's puid, empty text and only its first image.
		assertEquals(String.valueOf(SocialShareManager.getInstance().userInfo.get("puid")), post.getUid());
		assertEquals("", post.getText());
		assertTrue(post.getImage1().startsWith("http://"));
		assertTrue(post.getImage2() == null || post.getImage2().isEmpty());
	}

	@Test
	public void screenshotAndAPhotoWithoutTextMakeOnePost() throws Exception {
		NoteShareActivity share = shareScreen("shot2");
		pick(share, R.id.share_img_2, share.getIntent().getStringExtra("path"), image("e.png", 0xff00ffff));
		click(share, R.id.top_right_btn_iv);
		waitForStart(share, NoteActivity.class);
		ChatActivity chat = start(ChatActivity.class);
		waitFor(() -> !chat.shareBeans.isEmpty());
		assertTrue(chat.shareBeans.get(0).getImage2().startsWith("http://"));
		// The two newest posts belong to different users, so the screenshot and the photo went
		// into one post rather than two.
		assertNotEquals(chat.shareBeans.get(0).getUid(), chat.shareBeans.get(1).getUid());
	}
}
