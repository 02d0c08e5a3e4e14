/*
 * Walks the start-up guide, Home, its side menu and the tab screens under Robolectric, checking
 * which activity each control starts and whether the screen left behind finishes. Most checks
 * compare the result of opens with a class name, or with null when nothing should start. Ads come
 * from AdManager's singleton list, looked up by title and filled from the server, so banners are
 * awaited before use. The last group checks the rules behind those screens: ad lookup by title,
 * the cleaning total, where an ad page's back button leads, and that the current tab does nothing.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlevio.yodak.ladybreast.controller.AdManager;

/** Issue 8: guide, Home, side menu, usage notice, friend apps, ad page, bottom tabs, and their rules. */
public class HomeJobsTest extends AppTest {
	/**
	 * The title of the home banner in AdManager's ad list.
	 */
	static final String HOME_AD = "美胸女人帮首页广告图";

	private static String name(Class<?> type) {
		return type.getName();
	}

	private static AlertDialog dialog(String title) {
		// Requires the newest alert dialog to be showing with the given title, and returns it so
		// the caller can press a button.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals(title, shadowOf(d).getTitle());
		return d;
	}

	private static int background(Activity a, int id) {
		// getCreatedFromResId yields the drawable resource the background came from, which shows
		// which tab icon is marked as current.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static void fill(File file, int bytes) throws Exception {
		file.getParentFile().mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(file, "rw")) {
			// setLength gives the file exactly that many bytes without writing data, so the
			// cleaning total can be checked byte for byte.
			f.setLength(bytes);
		}
	}


	@Test
	public void guideHasTwoPagesAndPageTwoStartOpensHome() {
		Loading guide = start(Loading.class);
		ViewPager pager = guide.findViewById(R.id.viewPage);
		assertEquals(2, pager.getAdapter().getCount());
		// The start button is on page two; idle lets the page change settle before the click.
		pager.setCurrentItem(1);
		idle();
		assertEquals(name(HomeActivity.class), opens(guide, R.id.start_action));
		assertTrue(guide.isFinishing());
	}

	@Test
	public void homeBannerShowsTheHomeAdAndOpensItsPageThenBackReturnsHome() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		ImageView banner = home.findViewById(R.id.home_btn_ad);
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) banner.getDrawable()).getBitmap();
		// The shadow bitmap's description names the file it was decoded from; with the prefix
		// stripped, that file's bytes must equal the server's pink.png.
		String file = shadowOf(shown).getDescription().replace("Bitmap for file:", "");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/media/pink.png")), Files.readAllBytes(Paths.get(file)));

		click(home, R.id.home_btn_ad);
		Intent ad = shadowOf(home).getNextStartedActivity();
		assertEquals(name(WebViewActivity.class), ad.getComponent().getClassName());
		assertEquals("http://media.service.example/ad/1.html", ad.getStringExtra("url"));
		assertTrue(home.isFinishing());

		WebViewActivity page = start(WebViewActivity.class, ad);
		assertEquals("http://media.service.example/ad/1.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		assertEquals(name(HomeActivity.class), opens(page, R.id.top_left_btn_iv));
		assertTrue(page.isFinishing());
	}

	@Test
	public void homeButtonsOpenTheSectionsTopRightTogglesTheMenuBackAsksBeforeClosing() {
		Class<?>[] sections = {VideoActivity.class, ChatActivity.class, NoteActivity.class, AskActivity.class};
		int[] buttons = {R.id.home_btn_video, R.id.home_btn_chat, R.id.home_btn_note, R.id.home_btn_ask};
		// Each button gets a fresh Home, because every button press finishes Home.
		for (int i = 0; i < 4; i++) {
			HomeActivity home = start(HomeActivity.class);
			assertEquals(name(sections[i]), opens(home, buttons[i]));
			assertTrue(home.isFinishing());
		}

		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.top_right_btn_iv);
		assertTrue(home.getSlidingMenu().isMenuShowing());
		click(home, R.id.top_right_btn_iv);
		assertFalse(home.getSlidingMenu().isMenuShowing());

		// Back raises the leaving dialog: its neutral button keeps Home open, and its negative
		// button closes it.
		home.onBackPressed();
		idle();
		dialog("你要走了吗？").getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		idle();
		dialog("你要走了吗？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(home.isFinishing());
	}

	@Test
	public void sideMenuLoggedOutOffersLoginAndItsEntries() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_nologin).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.user_login).getVisibility());
		assertEquals(name(Noloagin_DataPageActivity.class), opens(home, R.id.avatar_nologin));

		// Logged out, the advice entry starts nothing and asks the user to log in.
		assertNull(opens(home, R.id._advice_btn));
		dialog("去登录");
		assertFalse(home.isFinishing());

		ImageView banner = home.findViewById(R.id.home_btn_ad);
		waitFor(() -> banner.getDrawable() != null);
		File cache = new File(Environment.getExternalStorageDirectory(), "Ladylady/Cache");
		fill(new File(cache, "img/a.jpg"), 1000);
		fill(new File(cache, "screenshot/b.png"), 1000);
		click(home, R.id._clean_btn);
		// 1000 bytes in each of img and screenshot; the pattern accepts any total with two
		// decimals.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("清理\\d+\\.\\d\\dM垃圾！~Oo\\(o_o\\)oO~"));
		// The folders themselves are removed, not only their contents.
		assertFalse(new File(cache, "img").exists());
		assertFalse(new File(cache, "screenshot").exists());

		// Exit goes through the same leaving dialog as back.
		assertNull(opens(home, R.id._exit_btn));
		dialog("你要走了吗？").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(home.isFinishing());

		// Use and friend each get a fresh Home because each press finishes it.
		home = start(HomeActivity.class);
		assertEquals(name(UseActivity.class), opens(home, R.id._use_btn));
		assertTrue(home.isFinishing());
		home = start(HomeActivity.class);
		assertEquals(name(FriendActivity.class), opens(home, R.id._friend_btn));
		assertTrue(home.isFinishing());
	}

	@Test
	public void sideMenuLoggedInShowsTheUserAndSignature() throws Exception {
		HomeActivity home = login("seed-qq-1001", "小美");
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_login).getVisibility());
		assertEquals(View.GONE, home.findViewById(R.id.user_nologin).getVisibility());
		assertEquals("小美", text(home, R.id.nick));
		assertEquals("广东", text(home, R.id.province));
		assertEquals("深圳", text(home, R.id.city));
		assertEquals("每天坚持锻炼", text(home, R.id.mood_content));
		ImageView avatar = home.findViewById(R.id.avatar);
		waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void sideMenuWithoutSignatureShowsThePlaceholder() throws Exception {
		HomeActivity home = login("t8-new-user", "新朋友");
		assertEquals("新朋友", text(home, R.id.nick));
		assertEquals("小伙伴太懒了，还没有签名～", text(home, R.id.mood_content));
	}

	@Test
	public void usageNoticeShowsItsTextAndBackReturnsHome() {
		UseActivity use = start(UseActivity.class);
		// Only the start of the notice and the end of the company line are checked.
		assertTrue(text(use, R.id.use_note).startsWith("权利声明:"));
		assertTrue(text(use, R.id.corporation).endsWith("星河网络技术有限公司"));
		assertEquals(name(HomeActivity.class), opens(use, R.id.top_left_btn_iv));
		assertTrue(use.isFinishing());
	}

	@Test
	public void friendAppsListFromTheServerOpensTheLinkInTheBrowser() throws Exception {
		FriendActivity friends = start(FriendActivity.class);
		ListView list = friends.findViewById(R.id.app_list);
		// The list fills from the server after start; row 1's texts are read by building its view
		// from the adapter.
		waitFor(() -> list.getAdapter().getCount() >= 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("轻食日记", ((TextView) row.findViewById(R.id.tittle)).getText().toString());
		assertEquals("记录每一餐的热量", ((TextView) row.findViewById(R.id.disc)).getText().toString());

		// Row 0 fires an ACTION_VIEW intent with the BROWSABLE category for its link.
		shadowOf(list).performItemClick(0);
		Intent browser = shadowOf(friends).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://media.service.example/app/yoga.html", browser.getDataString());
		assertTrue(browser.hasCategory(Intent.CATEGORY_BROWSABLE));
		assertEquals(name(HomeActivity.class), opens(friends, R.id.top_left_btn_iv));
	}

	@Test
	public void bottomTabsSwitchScreensAndMarkTheCurrentTab() {
		Class<?>[] screens = {VideoActivity.class, ChatActivity.class, NoteActivity.class};
		int[] tabs = {R.id.navigation_bottom_video_off, R.id.navigation_bottom_chat_off, R.id.navigation_bottom_note_off};
		int[] on = {R.drawable.navigation_bottom_video_on, R.drawable.navigation_bottom_chat_on, R.drawable.navigation_bottom_note_on};
		for (int i = 0; i < 3; i++) {
			// Each round uses a fresh AskActivity: its own tab is marked and starts nothing, while
			// another tab starts its screen, takes its on drawable and finishes Ask.
			AskActivity ask = start(AskActivity.class);
			assertEquals(R.drawable.navigation_bottom_ask_on, background(ask, R.id.navigation_bottom_ask_off));
			assertNull(opens(ask, R.id.navigation_bottom_ask_off));
			assertFalse(ask.isFinishing());
			assertEquals(name(screens[i]), opens(ask, tabs[i]));
			assertEquals(on[i], background(ask, tabs[i]));
			assertTrue(ask.isFinishing());
		}
	}

	// ---- rules

	@Test
	public void adLookupByTitleSkipsTitlesTheListLacks() throws Exception {
		UseActivity screen = start(UseActivity.class);
		AdManager ads = AdManager.getInstance();
		// Before the ad list is loaded, openAd with a known title starts nothing.
		ads.openAd(screen, HOME_AD, 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		ImageView missing = new ImageView(screen);
		ads.showAd(screen, missing, "不在列表里的广告");
		// Once adMaps holds HOME_AD, the list has arrived.
		waitFor(() -> ads.adMaps != null && ads.adMaps.containsKey(HOME_AD));
		// An always-true wait gives work queued by the list's arrival a pass before the missing
		// image is checked.
		waitFor(() -> true);
		assertNull(missing.getDrawable());
		ads.openAd(screen, "不在列表里的广告", 1);
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());

		ImageView known = new ImageView(screen);
		// With a listed title the image loads, and openAd then starts WebViewActivity.
		ads.showAd(screen, known, HOME_AD);
		waitFor(() -> known.getDrawable() != null);
		ads.openAd(screen, HOME_AD, 1);
		assertEquals(name(WebViewActivity.class), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cleaningSumsTheBytesOfBothCachesNestedFilesIncluded() throws Exception {
		HomeActivity home = start(HomeActivity.class);
		ImageView banner = home.findViewById(R.id.home_btn_ad);
		waitFor(() -> banner.getDrawable() != null);
		// A first clean empties whatever the banner load cached, so the next total counts only the
		// files made below.
		click(home, R.id._clean_btn);
		File cache = new File(Environment.getExternalStorageDirectory(), "Ladylady/Cache");
		// img holds 1048576 + 131072 bytes and screenshot 1048576, 2228224 in all, which divided
		// by 1048576 is 2.125 and shows as 2.13. The data folder is neither counted nor removed.
		fill(new File(cache, "img/a.jpg"), 1024 * 1024);
		fill(new File(cache, "img/sub/b.jpg"), 128 * 1024);
		fill(new File(cache, "screenshot/c.png"), 1024 * 1024);
		fill(new File(cache, "data/data.json"), 1024 * 1024);
		click(home, R.id._clean_btn);
		assertEquals("清理2.13M垃圾！~Oo(o_o)oO~", ShadowToast.getTextOfLatestToast());
		assertTrue(new File(cache, "data/data.json").exists());
		click(home, R.id._clean_btn);
		// With nothing left, the total shows as 0.00.
		assertEquals("清理0.00M垃圾！~Oo(o_o)oO~", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adPageBackReturnsToTheScreenOfItsSource() {
		// Sources 0 and 1 lead back to Home, 2 and 4 to Chat, and 3 to Note.
		Class<?>[] back = {HomeActivity.class, HomeActivity.class, ChatActivity.class, NoteActivity.class, ChatActivity.class};
		for (int from = 0; from <= 4; from++) {
			Intent ad = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
					.putExtra("url", "media.service.example/ad/" + Math.max(from, 1) + ".html").putExtra("whereYouFrom", from);
			WebViewActivity page = start(WebViewActivity.class, ad);
			assertEquals(name(back[from]), opens(page, R.id.top_left_btn_iv));
		}
		// Without a url: no source leaves for Home at once, a source is still returned to.
		WebViewActivity none = start(WebViewActivity.class);
		assertTrue(none.isFinishing());
		assertEquals(name(HomeActivity.class), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		WebViewActivity fromChat = start(WebViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("whereYouFrom", 2));
		assertEquals(name(ChatActivity.class), opens(fromChat, R.id.top_left_btn_iv));
	}

	@Test
	public void currentTabDoesNothingOnEveryTabScreen() throws Exception {
		fetchVideoLists();
		Class<?>[] screens = {VideoActivity.class, ChatActivity.class, NoteActivity.class};
		int[] tabs = {R.id.navigation_bottom_video_off, R.id.navigation_bottom_chat_off, R.id.navigation_bottom_note_off};
		int[] on = {R.drawable.navigation_bottom_video_on, R.drawable.navigation_bottom_chat_on, R.drawable.navigation_bottom_note_on};
		for (int i = 0; i < 3; i++) {
			// The unchecked cast lets each of the three classes start as a NavigationActivity, so
			// one loop checks them all.
			@SuppressWarnings("unchecked")
			NavigationActivity screen = start((Class<NavigationActivity>) screens[i]);
			// Each screen starts with its own tab marked; pressing it starts nothing, and the ask
			// tab starts AskActivity and finishes the screen.
			assertEquals(on[i], background(screen, tabs[i]));
			assertNull(opens(screen, tabs[i]));
			assertFalse(screen.isFinishing());
			assertEquals(name(AskActivity.class), opens(screen, R.id.navigation_bottom_ask_off));
			assertTrue(screen.isFinishing());
		}
	}
}
