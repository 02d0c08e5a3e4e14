package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Jobs 5 and 6: social login with QQ, WeChat and Weibo, the profile, logout, and the saved user at start.
 * The app saves the user row on a download thread and then refreshes the side menu, so the tests wait for the
 * side menu (reading the database meanwhile would close it under the saving thread).
 */
public class LoginTest extends AppTest {
	/** Empties the queue of started activities; the class name of the last one, or null. */
	static String lastStarted() {
		Intent i, last = null;
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			last = i;
		return last == null ? null : last.getComponent().getClassName();
	}

	static List<Map> rows() {
		return DatabaseHelper.getInstance().getUserInfos();
	}

	/** The user as the backend replacement holds it (its own user lookup). */
	static JSONObject serverUser(Object puid) throws Exception {
		try (InputStream in = new URL("http://app2.service.example/heart/api/android/phone.php?do=selectuser&userid=" + puid).openStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
		}
	}

	/** Home, then its side menu's 点击登录, then the platform's button on the login screen. */
	static HomeActivity loginFromMenu(int button) {
		HomeActivity home = start(HomeActivity.class);
		click(home, R.id.avatar_nologin);
		assertEquals(Noloagin_DataPageActivity.class.getName(), lastStarted());
		click(start(Noloagin_DataPageActivity.class), button);
		return home;
	}

	/** Side menu (or profile) fields in order, and the avatar: the server's 96x64 image, not the 48 px placeholder. */
	static void shows(Activity a, int avatar, int[] ids, String... values) throws Exception {
		for (int i = 0; i < values.length; i++)
			assertEquals(values[i], text(a, ids[i]));
		ImageView v = a.findViewById(avatar);
		waitFor(() -> ((BitmapDrawable) v.getDrawable()).getBitmap().getWidth() == 96);
	}

	static final int[] MENU = {R.id.nick, R.id.province, R.id.city, R.id.mood_content};

	static void assertRow(Map row, String uid, String nick, String province, String city) {
		assertEquals(uid + nick + province + city, "" + row.get("username") + row.get("realname") + row.get("province") + row.get("city"));
	}

	@Test
	public void qqLoginRegistersTheUserThenFindsItOnTheServer() throws Exception {
		qqAccount("qq-101", "小红");
		HomeActivity home = loginFromMenu(R.id.qq);
		waitFor(() -> "小红".equals(text(home, R.id.nick)));
		shows(home, R.id.avatar, MENU, "小红", "广东", "深圳", "小伙伴太懒了，还没有签名～");
		assertEquals(View.GONE, home.findViewById(R.id.user_nologin).getVisibility());
		Map row = rows().get(0);
		assertRow(row, "qq-101", "小红", "广东", "深圳");
		JSONObject server = serverUser(row.get("puid"));
		assertEquals("qq-101 小红 女 qq http://media.service.example/m/pink.png", server.getString("username") + " " + server.getString("realname")
				+ " " + server.getString("sex") + " " + server.getString("bang") + " " + server.getString("user_face"));

		// Next login: the platform now gives another nick and city; the server finds the user and its name wins.
		Map<String, String> qq = qqAccount("qq-101", "新名字");
		qq.put("city", "广州");
		UMShareAPI.putAccount(SHARE_MEDIA.QQ, qq);
		click(start(Noloagin_DataPageActivity.class), R.id.qq);
		waitFor(() -> "广州".equals(text(home, R.id.city)));
		assertEquals("小红", text(home, R.id.nick));
		assertEquals(1, rows().size());
		assertRow(rows().get(0), "qq-101", "小红", "广东", "广州");
		assertEquals(row.get("puid"), rows().get(0).get("puid"));
	}

	@Test
	public void firstLoginSendsANickWithSpaceAndSymbolsAsItIs() throws Exception {
		login("qq-102", "Lily Chen #1&2");
		assertEquals("Lily Chen #1&2", serverUser(rows().get(0).get("puid")).getString("realname"));
	}

	@Test
	public void loginKeepsThePlatformPrivateAsAppsTargetingAndroid7Must() throws Exception {
		// From target 24 on, world-readable preferences throw a SecurityException.
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		try {
			login("qq-103", "小诺");
		} finally {
			RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.M;
		}
	}

	@Test
	public void weChatLoginAuthorizesByUnionIdAndReturnsHome() throws Exception {
		Map<String, String> wx = new HashMap<>();
		wx.put("unionid", "wx-201");
		wx.put("openid", "open-201");
		wx.put("nickname", "微微");
		wx.put("headimgurl", "http://media.service.example/m/purple.png");
		wx.put("sex", "2");
		wx.put("country", "中国");
		wx.put("province", "广东");
		wx.put("city", "佛山");
		UMShareAPI.putAccount(SHARE_MEDIA.WEIXIN, wx);
		HomeActivity home = start(HomeActivity.class);
		ActivityController<Noloagin_DataPageActivity> page = Robolectric.buildActivity(Noloagin_DataPageActivity.class).setup();
		click(page.get(), R.id.wechat);
		waitFor(() -> "微微".equals(text(home, R.id.nick)));
		// The app shows WeChat's country where the province goes (ShareAuthListener maps it so).
		shows(home, R.id.avatar, MENU, "微微", "中国", "佛山");
		assertRow(rows().get(0), "wx-201", "微微", "中国", "佛山");
		JSONObject server = serverUser(rows().get(0).get("puid"));
		assertEquals("wx-201 微微 2 wxin", server.getString("username") + " " + server.getString("realname") + " " + server.getString("sex") + " " + server.getString("bang"));
		page.pause().resume(); // back from the WeChat app
		assertTrue(page.get().isFinishing());
		assertEquals(HomeActivity.class.getName(), lastStarted());

		// WeChat's profile has no uid: the next login finds the saved row by nick and logs in with its unionid.
		wx.put("city", "珠海");
		UMShareAPI.putAccount(SHARE_MEDIA.WEIXIN, wx);
		click(start(Noloagin_DataPageActivity.class), R.id.wechat);
		waitFor(() -> "珠海".equals(text(home, R.id.city)));
		assertEquals(1, rows().size());
		assertRow(rows().get(0), "wx-201", "微微", "中国", "珠海");
	}

	@Test
	public void weiboLoginSplitsTheLocation() throws Exception {
		Map<String, String> wb = new HashMap<>();
		wb.put("uid", "wb-301");
		wb.put("screen_name", "晴晴");
		wb.put("profile_image_url", "http://media.service.example/m/teal.png");
		wb.put("gender", "f");
		wb.put("location", "浙江 杭州");
		UMShareAPI.putAccount(SHARE_MEDIA.SINA, wb);
		HomeActivity home = loginFromMenu(R.id.weibo);
		waitFor(() -> "晴晴".equals(text(home, R.id.nick)));
		shows(home, R.id.avatar, MENU, "晴晴", "浙江", "杭州");
		assertRow(rows().get(0), "wb-301", "晴晴", "浙江", "杭州");
		assertEquals("sina", serverUser(rows().get(0).get("puid")).getString("bang"));

		// A location of one word is both province and city.
		wb.put("location", "北京");
		UMShareAPI.putAccount(SHARE_MEDIA.SINA, wb);
		click(start(Noloagin_DataPageActivity.class), R.id.weibo);
		waitFor(() -> "北京".equals(text(home, R.id.city)));
		assertEquals("北京", text(home, R.id.province));
		assertRow(rows().get(0), "wb-301", "晴晴", "北京", "北京");
	}

	@Test
	public void cancelledLoginLeavesTheAppLoggedOut() throws Exception {
		HomeActivity home = loginFromMenu(R.id.qq); // no account on the phone: each platform cancels
		Activity page = start(Noloagin_DataPageActivity.class);
		click(page, R.id.wechat);
		click(page, R.id.weibo);
		waitFor(() -> true);
		assertEquals("微博比较慢，请稍等哒～", ShadowToast.getTextOfLatestToast());
		assertNull(SocialShareManager.getInstance().userInfo);
		assertEquals(0, rows().size());
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_nologin).getVisibility());
		assertNull(lastStarted());
		click(home, R.id._advice_btn);
		assertEquals("去登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void profileSavesNickAndSignature() throws Exception {
		HomeActivity home = login("qq-401", "小芳");
		click(home, R.id.avatar);
		assertEquals(DataPageActivity.class.getName(), lastStarted());
		DataPageActivity page = start(DataPageActivity.class);
		shows(page, R.id.avatar_icon, new int[] {R.id.nick_txt, R.id.location_province, R.id.location_city, R.id.mood_txt},
				"小芳", "广东", "深圳", "小伙伴太懒了，还没有签名～");

		page.nickInput.setText("芳芳");
		page.moodInput.setText("天天向上");
		click(page, R.id.top_right_btn_iv);
		waitFor(() -> "保存完成".equals(ShadowToast.getTextOfLatestToast()));
		Map row = rows().get(0);
		assertEquals("芳芳 天天向上", row.get("realname") + " " + row.get("self_text"));
		JSONObject server = serverUser(row.get("puid"));
		assertEquals("芳芳 天天向上", server.getString("realname") + " " + server.getString("self_text"));
		shows(start(HomeActivity.class), R.id.avatar, MENU, "芳芳", "广东", "深圳", "天天向上");

		// An empty nick keeps the old one; the mood goes as typed.
		page.nickInput.setText("");
		page.moodInput.setText("Keep going 加油\n#1&2");
		click(page, R.id.top_right_btn_iv);
		waitFor(() -> "保存完成".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("芳芳", rows().get(0).get("realname"));
		server = serverUser(row.get("puid"));
		assertEquals("芳芳 Keep going 加油\n#1&2", server.getString("realname") + " " + server.getString("self_text"));
	}

	@Test
	public void logoutDeletesTheUserAndScreensAskForLoginAgain() throws Exception {
		HomeActivity home = login("qq-501", "小丽");
		click(home, R.id.avatar);
		lastStarted();
		DataPageActivity page = start(DataPageActivity.class);
		click(page, R.id.logout);
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		assertEquals(HomeActivity.class.getName(), lastStarted());
		assertNull(SocialShareManager.getInstance().userInfo);
		assertEquals(0, rows().size());

		HomeActivity again = start(HomeActivity.class);
		assertEquals(View.VISIBLE, again.findViewById(R.id.user_nologin).getVisibility());
		click(again, R.id._advice_btn);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("去登录", shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(Noloagin_DataPageActivity.class.getName(), lastStarted());
	}

	@Test
	public void restartShowsTheSavedUserAndCanLogOut() throws Exception {
		login("qq-601", "小雅");
		setUpDevice(); // restart: fresh singletons, same files and database, no sign-in account
		HomeActivity home = start(HomeActivity.class);
		shows(home, R.id.avatar, MENU, "小雅", "广东", "深圳", "小伙伴太懒了，还没有签名～");
		assertEquals(View.VISIBLE, home.findViewById(R.id.user_login).getVisibility());

		click(home, R.id.avatar);
		lastStarted();
		click(start(DataPageActivity.class), R.id.logout);
		assertEquals(0, rows().size());
	}

	@Test
	public void onlyTheTwoServerAnswersSaveAUserAndSeveralSavedUsersAreDroppedAtStart() throws Exception {
		HomeActivity home = loginFromMenu(R.id.qq);
		Activity page = start(Noloagin_DataPageActivity.class);
		qqAccount("", "无名"); // the server refuses an empty platform id: no 登陆成功！ or 用户添加成功！
		click(page, R.id.qq);
		qqAccount("qq-701", "甲");
		click(page, R.id.qq);
		waitFor(() -> "甲".equals(text(home, R.id.nick)));
		assertEquals(1, rows().size());
		Map<String, String> wb = new HashMap<>();
		wb.put("uid", "wb-702");
		wb.put("screen_name", "乙");
		wb.put("location", "上海");
		UMShareAPI.putAccount(SHARE_MEDIA.SINA, wb);
		click(page, R.id.weibo);
		waitFor(() -> "乙".equals(text(home, R.id.nick)));
		assertEquals(2, rows().size());

		setUpDevice();
		HomeActivity again = start(HomeActivity.class);
		assertEquals(0, rows().size());
		assertNull(SocialShareManager.getInstance().userInfo);
		assertEquals(View.VISIBLE, again.findViewById(R.id.user_nologin).getVisibility());
	}
}
