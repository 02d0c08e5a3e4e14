/*
 * Runs the video tab and the player under Robolectric. Cached clips are one-byte files in the
 * external cache whose durations are registered with ShadowMediaPlayer. A create listener collects
 * each media player shadow in creation order, so the last one is the current player, and plays
 * checks its state and data source. thumb maps a stage and a video index to a slot in a grid of
 * three per row, and idleFor advances the main looper's clock to drive the timed steps. Clips that
 * are not cached are downloaded by the app, and the tests wait for them with waitFor.
 */
package com.lanlevio.yodak.ladybreast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.lanlevio.yodak.ladybreast.bean.VideoBean;

/** Jobs 11 and 12: the video tab (categories, download, watch record) and the player. */
public class VideoTest extends AppTest {
	/**
	 * Filled by the create listener; JUnit makes a new test instance for each test method, so the
	 * list starts empty every time.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	/** The start flow fetches the eight video lists; the played clips and the ready-go sound get media info. */
	@Before
	public void fetchListsAndMedia() throws Exception {
		// The MainActivity returned by fetchVideoLists supplies the package name for the sound's
		// URI below.
		MainActivity main = fetchVideoLists();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Clips t1_1 to t1_4 of category 1 default to 45 s; a later clip call for the same name
		// replaces the duration, as the loop test does for t1_2.
		for (int i = 1; i <= 4; i++)
			clip("t1_" + i + ".mp4", 45000);
		// The ready-go sound is addressed by its android.resource URI with the raw id and given 1
		// s, which is why tests idle 1000 ms before a clip plays.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.raedygo),
				new MediaInfo(1000, 0));
	}

	private static File cached(String name) {
		return new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
	}

	private static void clip(String name, int duration) {
		// plays compares against a DataSource built the same way from the cached path.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached(name).getPath()), new MediaInfo(duration, 0));
	}

	private static void cache(String... names) throws Exception {
		for (String name : names)
			Files.write(cached(name).toPath(), new byte[] {0});
	}

	/** The thumbnail slot of a stage's video. */
	private static View thumb(VideoActivity activity, int stage, int index) {
		// thumd_view has one child per stage, and each holds a video_group of rows.
		ViewGroup rows = ((ViewGroup) activity.findViewById(R.id.thumd_view)).getChildAt(stage).findViewById(R.id.video_group);
		// Three slots per row: index 4 is row 1, slot item_2, and index 1 is row 0, slot item_2.
		return rows.getChildAt(index / 3).findViewById(
				new int[] {R.id.thumd_video_item_1, R.id.thumd_video_item_2, R.id.thumd_video_item_3}[index % 3]);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** True when the newest media player runs the given cached clip. */
	private boolean plays(String name) {
		// The newest shadow is the current player because the listener appends in creation order;
		// it throws if no player was created yet.
		ShadowMediaPlayer last = players.get(players.size() - 1);
		return last.getState() == State.STARTED && DataSource.toDataSource(cached(name).getPath()).equals(last.getDataSource());
	}

	/** Opens the player the way the video tab does, from a cached thumbnail of category 1. */
	private static PlayerActivity openPlayer(int stage, int index) throws Exception {
		// The player is started from the intent the thumbnail click produced, so its extras are
		// the ones the video tab sets.
		VideoActivity video = start(VideoActivity.class);
		thumb(video, stage, index).performClick();
		return start(PlayerActivity.class, next(video));
	}

	private static void idleFor(long millis) {
		// Advances the main looper's clock and runs every task that falls due within the span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void categoriesShowTheirStagesFromTheDropDown() throws Exception {
		VideoActivity video = start(VideoActivity.class);
		assertEquals("美胸", text(video, R.id.top_center_btn_text));
		ViewGroup stages = video.findViewById(R.id.thumd_view);
		// The first category shown has two stages.
		assertEquals(2, stages.getChildCount());
		assertEquals("第二阶段", text(stages.getChildAt(1), R.id.video_group_name_tv));
		ImageView image = thumb(video, 1, 1).findViewById(R.id.item_video_thumd_image);
		// The thumbnail image loads later, so it is polled for.
		waitFor(() -> image.getDrawable() != null);

		View menu = video.findViewById(R.id.drop_down_menu);
		click(video, R.id.top_center_btn_text);
		assertEquals(View.VISIBLE, menu.getVisibility());
		click(video, R.id.video_3_1_iv);
		assertEquals(View.GONE, menu.getVisibility());
		// The three arrays are parallel: button i selects type types[i] titled names[i], and the
		// type numbers are not in button order (the third button is type 7).
		int[] buttons = {R.id.video_1_1_btn, R.id.video_1_2_btn, R.id.video_1_3_btn, R.id.video_1_4_btn,
				R.id.video_2_1_btn, R.id.video_2_2_btn, R.id.video_2_3_btn, R.id.video_2_4_btn};
		int[] types = {1, 2, 7, 4, 12, 8, 9, 10};
		String[] names = {"美胸", "美腿", "美臀", "瘦身", "塑形", "美腹", "瘦脸", "美臂"};
		for (int i = 0; i < 8; i++) {
			// Caching the first clip of that type makes the tap start the player at once, so
			// getNextStartedActivity finds the intent without waiting.
			cache("t" + types[i] + "_1.mp4");
			click(video, R.id.top_center_btn_text);
			click(video, buttons[i]);
			assertEquals(View.GONE, menu.getVisibility());
			assertEquals(names[i], text(video, R.id.top_center_btn_text));
			thumb(video, 0, 0).performClick();
			Intent player = shadowOf(video).getNextStartedActivity();
			assertEquals(types[i], player.getIntExtra("video_type", -1));
			// Player titles join the category name and the video name with a middle dot.
			assertEquals(names[i] + "·热身运动", ((VideoBean) player.getSerializableExtra("video")).getTitle());
		}
	}

	@Test
	public void uncachedThumbnailDownloadsWithProgressThenPlays() throws Exception {
		VideoActivity video = start(VideoActivity.class);
		// Stage 1, index 1 plays t1_4, which is not cached, so the tap starts a download.
		View slot = thumb(video, 1, 1);
		slot.performClick();
		// waitForStart polls until the player intent appears, which happens only after the
		// download.
		Intent player = waitForStart(video, PlayerActivity.class);
		assertEquals("美胸·放松拉伸", ((VideoBean) player.getSerializableExtra("video")).getTitle());
		assertEquals(1, player.getIntExtra("stage_index", -1));
		assertEquals(1, player.getIntExtra("video_index", -1));
		// The expected size is that of the stub server's file, read relative to the working
		// directory; the cached copy must have the same byte count.
		long size = new File("stubs/server/media/clip.mp4").length();
		assertEquals(size, cached("t1_4.mp4").length());
		ProgressBar bar = slot.findViewById(R.id.item_video_thumd_progress);
		// The bar is hidden when the download ends; its max and progress both equal the file
		// length in bytes.
		waitFor(() -> bar.getVisibility() == View.INVISIBLE);
		assertEquals(size, bar.getMax());
		assertEquals(size, bar.getProgress());

		// Now cached: the next tap opens the player at once.
		VideoActivity again = start(VideoActivity.class);
		thumb(again, 1, 1).performClick();
		assertEquals(PlayerActivity.class.getName(), next(again).getComponent().getClassName());
	}

	@Test
	public void recordLineResumesTheLastWatchedVideo() throws Exception {
		VideoActivity video = start(VideoActivity.class);
		assertEquals("暂时没有记录!", text(video, R.id.video_record_text));
		click(video, R.id.video_record_text);
		assertEquals("暂时没有记录哦！", ShadowToast.getTextOfLatestToast());
		// With no record, tapping the line only shows a toast and starts nothing.
		assertNull(next(video));

		cache("t1_3.mp4");
		// With t1_3 cached, the tap on stage 1, index 0 writes the record for category 1, and a
		// new VideoActivity reads it.
		thumb(video, 1, 0).performClick();
		video = start(VideoActivity.class);
		// The label for stage index 1 and video index 0, as the intent extras below confirm.
		assertEquals("第二阶段  第一节", text(video, R.id.video_record_text));
		click(video, R.id.video_record_text);
		Intent player = next(video);
		assertEquals("美胸·进阶练习", ((VideoBean) player.getSerializableExtra("video")).getTitle());
		assertEquals(1, player.getIntExtra("stage_index", -1));
		assertEquals(0, player.getIntExtra("video_index", -1));
		assertEquals(1, player.getIntExtra("video_type", -1));
		// The record is kept per category.
		click(video, R.id.top_center_btn_text);
		// video_1_2_btn selects type 2, which has no record yet.
		click(video, R.id.video_1_2_btn);
		assertEquals("暂时没有记录!", text(video, R.id.video_record_text));
	}

	@Test
	public void playerStartPauseContinueFullScreenAndBack() throws Exception {
		cache("t1_1.mp4");
		PlayerActivity player = openPlayer(0, 0);
		assertEquals("美胸·热身运动", text(player, R.id.top_center_btn_text));
		// video_start starts the current player on t1_1; pausing leaves it PAUSED and shows
		// video_go to resume.
		click(player, R.id.video_start);
		assertTrue(plays("t1_1.mp4"));
		click(player, R.id.video_pause);
		assertEquals(State.PAUSED, players.get(players.size() - 1).getState());
		assertEquals(View.VISIBLE, player.findViewById(R.id.video_go).getVisibility());
		click(player, R.id.video_go);
		assertTrue(plays("t1_1.mp4"));

		View list = player.findViewById(R.id.left_display), top = player.findViewById(R.id.top_bar);
		// Fullscreen hides the list and the top bar and sets FLAG_FULLSCREEN; the second click
		// shows them again, and idleFor(100) lets the posted changes run.
		player.findViewById(R.id.video_fullscreen).performClick();
		idleFor(100);
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, top.getVisibility());
		assertTrue((player.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		player.findViewById(R.id.video_fullscreen).performClick();
		idleFor(100);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.VISIBLE, top.getVisibility());

		click(player, R.id.top_left_btn_iv);
		assertEquals(VideoActivity.class.getName(), next(player).getComponent().getClassName());
		assertTrue(player.isFinishing());
		// Going back releases the player, which leaves its shadow in END.
		assertEquals(State.END, players.get(players.size() - 1).getState());
	}

	@Test
	public void playerListAndStagePopupSwitchVideos() throws Exception {
		cache("t1_1.mp4", "t1_2.mp4", "t1_3.mp4");
		PlayerActivity player = openPlayer(0, 0);
		click(player, R.id.video_start);
		ListView list = player.findViewById(R.id.left_display);
		// Stage 0 has two videos.
		assertEquals(2, list.getCount());

		// A local video: the ready-go sound first, then the clip.
		list.performItemClick(null, 1, 1);
		idle();
		assertEquals("美胸·基础练习", text(player, R.id.top_center_btn_text));
		assertEquals("资源加载中...", ShadowToast.getTextOfLatestToast());
		// The newest player holds the raw ready-go resource; after its 1000 ms the clip's player
		// starts.
		assertEquals(R.raw.raedygo, players.get(players.size() - 1).getSourceResId());
		idleFor(1000);
		assertTrue(plays("t1_2.mp4"));

		// The popup lists the stages; a choice starts that stage at its first video.
		click(player, R.id.top_right_btn_iv);
		// popupWindow is a field of PlayerActivity whose content is the stage list; a choice
		// dismisses it and sets the field to null.
		ListView stages = (ListView) player.popupWindow.getContentView();
		assertEquals("第二阶段", stages.getItemAtPosition(1));
		stages.performItemClick(null, 1, 1);
		idle();
		assertNull(player.popupWindow);
		assertEquals("美胸·进阶练习", text(player, R.id.top_center_btn_text));
		// The video list now shows stage 1, starting with its first video.
		assertEquals("美胸·进阶练习", ((VideoBean) list.getItemAtPosition(0)).getTitle());
		assertTrue(plays("t1_3.mp4"));

		// A video not on the phone yet downloads behind the loading dialog, then plays.
		list.performItemClick(null, 1, 1);
		assertTrue(player.loadingDialog.isShowing());
		waitFor(() -> !player.loadingDialog.isShowing());
		assertTrue(cached("t1_4.mp4").exists());
		assertTrue(plays("t1_4.mp4"));
		// and a local video tapped after it still plays once its ready-go sound ends.
		list.performItemClick(null, 0, 0);
		idleFor(1000);
		assertTrue(plays("t1_3.mp4"));

		click(player, R.id.top_left_btn_iv);
		VideoActivity video = start(VideoActivity.class, next(player));
		// The record follows the last video played, stage 1, index 0.
		assertEquals("第二阶段  第一节", text(video, R.id.video_record_text));
	}

	@Test
	public void clipLoopsWholeTimesWithinTwoMinutesThenNextVideoUntilStageEnd() throws Exception {
		cache("t1_1.mp4", "t1_2.mp4");
		// t1_2 is registered again at 40 s, replacing the 45 s set in fetchListsAndMedia.
		clip("t1_2.mp4", 40000);
		PlayerActivity player = openPlayer(0, 0);
		SeekBar bar = player.findViewById(R.id.video_seekbar);
		click(player, R.id.video_start);
		// 45 s fits twice (90 s): 15 s into the second loop the bar spans both loops.
		idleFor(60000);
		// The bar runs 0 to 100 over the whole run: 60 of 90 s is 66 after integer division. The
		// loop sleeps and idles up to 100 times in case the bar is updated off the main looper.
		for (int i = 0; i < 100 && bar.getProgress() != 66; i++) {
			Thread.sleep(50);
			idle();
		}
		assertEquals(66, bar.getProgress());
		// The total is whole loops only: floor(120 / 45) = 2 loops, or 01:30.
		assertEquals("01:00", text(player, R.id.video_time_now));
		assertEquals(" / 01:30", text(player, R.id.video_time_all));
		assertTrue(plays("t1_1.mp4"));

		// 30 s more reach 90 s, the end of the second loop, so the next video's title appears at
		// once and its clip plays after the 1 s sound.
		idleFor(30000);
		assertEquals("美胸·基础练习", text(player, R.id.top_center_btn_text));
		idleFor(1000);
		assertTrue(plays("t1_2.mp4"));
		// 40 s fits exactly three times; the last video of the stage then stops there.
		idleFor(119000);
		// At 119 s into t1_2 the third loop is still running; 1 s more reaches 3 × 40 = 120 s.
		assertTrue(plays("t1_2.mp4"));
		idleFor(1000);
		idle();
		// t1_2 is the last video of stage 0, so playback ends there, with the bar at 100 and the
		// time at 02:00.
		assertEquals(State.END, players.get(players.size() - 1).getState());
		assertEquals("美胸·基础练习", text(player, R.id.top_center_btn_text));
		assertEquals(100, bar.getProgress());
		assertEquals("02:00", text(player, R.id.video_time_now));
	}
}
