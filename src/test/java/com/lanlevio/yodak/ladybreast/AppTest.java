package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import backend.BackendServer;

/**
 * Base of the job tests: the backend replacement runs for each test class, the device is set as a
 * phone would have it, and the app's singletons start fresh for each test (Robolectric gives every
 * test a new application and files, but keeps static fields).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static BackendServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = BackendServer.start();
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUpDevice() throws Exception {
		last = null;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		reset("com.lanlevio.yodak.ladybreast.controller.DatabaseHelper", "instance");
		reset("com.lanlevio.yodak.ladybreast.controller.AdManager", "instance");
		reset("com.lanlevio.yodak.ladybreast.controller.UrlResolver", "instance");
		reset("com.lanlevio.yodak.ladybreast.controller.SocialShareManager", "instance");
		reset("com.dalvotor.libslab.utils.media.ImageViewAsyncLoader", "instance");
		setStatic("com.lanlevio.yodak.ladybreast.controller.DatabaseHelper", "context", app);
		for (SHARE_MEDIA platform : SHARE_MEDIA.values())
			UMShareAPI.removeAccount(platform);
		ShareAction.shared().clear();
		setStatic("com.lanlevio.yodak.ladybreast.controller.ShareController", "refresh",
				Enum.valueOf(enumOf("com.lanlevio.yodak.ladybreast.controller.ShareController$RefreshState"), "REFRESH"));
	}

	/** A QQ account as the platform gives it, put into the sign-in stand-in. */
	static Map<String, String> qqAccount(String uid, String nick) {
		Map<String, String> qq = new HashMap<>();
		qq.put("ret", "0");
		qq.put("uid", uid);
		qq.put("screen_name", nick);
		qq.put("profile_image_url", "http://media.service.example/m/pink.png");
		qq.put("gender", "女");
		qq.put("province", "广东");
		qq.put("city", "深圳");
		UMShareAPI.putAccount(SHARE_MEDIA.QQ, qq);
		return qq;
	}

	/** Logs in with QQ from Home's login screen, as a user does, and waits until Home's side menu shows the saved user. */
	static HomeActivity login(String uid, String nick) throws Exception {
		qqAccount(uid, nick);
		HomeActivity home = start(HomeActivity.class);
		click(start(Noloagin_DataPageActivity.class), R.id.qq);
		waitFor(() -> nick.equals(((TextView) home.findViewById(R.id.nick)).getText().toString()));
		return home;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Class<Enum> enumOf(String name) throws ClassNotFoundException {
		return (Class<Enum>) Class.forName(name);
	}

	static void reset(String className, String field) throws Exception {
		setStatic(className, field, null);
	}

	static void setStatic(String className, String field, Object value) throws Exception {
		Field f = Class.forName(className).getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A part of the backend replacement's state, as a real server could have it. */
	@SuppressWarnings("unchecked")
	static <T> T stored(String field) throws Exception {
		Field store = BackendServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object s = store.get(server);
		Field f = s.getClass().getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(s);
	}

	/** Whether a live thread runs code of the class with this simple name. */
	static boolean running(String className) {
		return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
				.anyMatch(f -> f.getClassName().endsWith("." + className));
	}

	/** Runs the main looper on (fake time included) until the condition holds; downloads run on their own threads. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.call())
				return;
			Thread.sleep(20);
		}
		throw new AssertionError("timed out");
	}

	/** Starts the app at its splash and waits until it has fetched the video lists that the video tab and player read. */
	static MainActivity fetchVideoLists() throws Exception {
		MainActivity main = start(MainActivity.class);
		for (int type : new int[] {1, 2, 4, 7, 8, 9, 10, 12}) {
			File list = new File(main.getExternalFilesDir(null), type + ".dalvotor");
			waitFor(() -> {
				try {
					return new JSONObject(new String(Files.readAllBytes(list.toPath()), "UTF-8")).getInt("type") == 0;
				} catch (Exception e) {
					return false;
				}
			});
		}
		return main;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		idle();
		return controller.get();
	}

	private static Intent last;

	/** The screen the app started last (Robolectric queues the starts of the whole app and hands out the newest first), or null. */
	static Intent next(Activity activity) {
		Intent i = shadowOf(activity.getApplication()).getNextStartedActivity();
		if (i != null)
			last = i;
		while (shadowOf(activity.getApplication()).getNextStartedActivity() != null);
		return last;
	}

	/** Waits until the app starts a screen of the given class, and returns that intent. */
	static Intent waitForStart(final Activity activity, final Class<?> type) throws Exception {
		waitFor(() -> next(activity) != null && type.getName().equals(next(activity).getComponent().getClassName()));
		return next(activity);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and returns the class of the activity that the click started, or null. */
	static String opens(Activity a, int id) {
		while (shadowOf(a).getNextStartedActivity() != null);
		click(a, id);
		Intent i = shadowOf(a).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Taps the view, chooses 从相册选择 and returns the given files from the picker. */
	static void pick(Activity a, int id, String... paths) {
		click(a, id);
		ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
		idle();
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(paths))));
		idle();
	}

	static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		v.performClick();
		idle();
	}
}
