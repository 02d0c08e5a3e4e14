/*
 * Plays a sequence of videos grouped into stages. The intent picks the video, stage and position,
 * StageLoader supplies the stages, and the list adapter shows the current stage's videos with one
 * of them selected. Tapping an item or finishing a video both go through playVideoAt, which
 * records the choice in the database. When the file is missing from the external cache directory
 * it downloads the file; otherwise it plays a short raw sound clip. The video view reports
 * full-screen and normal-screen changes back here, so the list and top bar can hide or reappear. A
 * full wake lock is held from onResume until onPause.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Density;
import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.adapter.VideoListAdapter;
import com.lanlevio.yodak.ladybreast.bean.VideoBean;
import com.lanlevio.yodak.ladybreast.bean.VideoStage;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.StageLoader;
import com.lanlevio.yodak.ladybreast.controller.VideoDownloader;
import com.lanlevio.yodak.ladybreast.widgets.OVideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayerActivity extends NavigationActivity implements AdapterView.OnItemClickListener,
		OVideoView.ScreenModeListener, OVideoView.CompletionListener {
	OVideoView videoView;
	private ListView listView;
	private VideoListAdapter adapter;
	VideoBean video;
	/**
	 * The current stage and its selected position; both come from intent extras, where a missing
	 * key yields -1.
	 */
	int stageIndex, videoIndex;
	private int videoType;
	List<VideoStage> stages;

	private TextView titleText;
	private View topBar;
	MediaPlayer mediaPlayer;
	// 电源锁
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	PopupWindow popupWindow;

	/**
	 * Created once with this activity, so every popup shown by toggleVideoListPopup reuses the
	 * same handler.
	 */
	private AdapterView.OnItemClickListener popupItemClickListener = new PlayerItemClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_player);
		super.onCreate(savedInstanceState);

		videoView = (OVideoView) findViewById(R.id.tvideoview);
		videoView.setOnCompletion(this);
		listView = (ListView) findViewById(R.id.left_display);
		adapter = new VideoListAdapter(this);
		listView.setAdapter(adapter);

		titleText = (TextView) findViewById(R.id.top_center_btn_text);
		topBar = findViewById(R.id.top_bar);

		if (getIntent().hasExtra("video")) {
			video = (VideoBean) getIntent().getSerializableExtra("video");
			stageIndex = getIntent().getIntExtra("stage_index", -1);
			videoIndex = getIntent().getIntExtra("video_index", -1);
			videoType = getIntent().getIntExtra("video_type", -1);
			SharedPreferences preferences = getSharedPreferences("new_video", Context.MODE_PRIVATE);
			Editor editor = preferences.edit();
			// Marks the video type as seen under a per-type key, e.g. type 3 gives "dalvotor_3".
			editor.putBoolean("dalvotor_" + videoType, true);
			editor.commit();
		}

		// videoType stays 0 when the intent carries no video extra, because the field default is
		// kept.
		stages = StageLoader.loadStages(this, videoType);
		showStage(stageIndex, videoIndex);

		findViewById(R.id.top_left_btn_iv).setOnClickListener(new PlayerVideoClickListener(this));

		findViewById(R.id.top_right_btn_iv).setOnClickListener(new PlayerClickListener(this));
		// 获取电源管理器对象
		powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// 获取PowerManager.WakeLock对象,最后的参数是LogCat里用的
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "VideoActivity");

	}

	/**
	 * Points the adapter at the given stage's videos, highlights videoIndex, then loads the
	 * current video's file into the player. Only stageIndex is stored here, so callers set
	 * videoIndex themselves, as playVideoAt does.
	 */
	public void showStage(int stageIndex, int videoIndex) {
		this.stageIndex = stageIndex;
		adapter.setVideos(stages.get(stageIndex).getVideos());
		adapter.setSelectedPosition(videoIndex);
		adapter.notifyDataSetChanged();

		// 列表项点击的监听事件
		listView.setOnItemClickListener(this);

		// 光标的位置
		listView.setSelectionAfterHeaderView();
		listView.setSelection(videoIndex);

		videoView.setScreenModeListener(this);
		Log.out("initData->" + video.toString());

		titleText.setText(video.getTitle());
		videoView.setDataSource("/" + video.getFileName());
	}

	@Override
	public void onFullScreen() {
		// 设置全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		listView.setVisibility(View.GONE);
		topBar.setVisibility(View.GONE);
		// The follow-up work is posted to run 50 ms later rather than inline, after the window
		// flag and visibility changes have been issued.
		videoView.postDelayed(new PlayerFullScreenRunnable(this), 50);

	}

	@Override
	public void onNormalScreen() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		listView.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
		videoView.postDelayed(new PlayerNormalScreenRunnable(this), 50);
	}

	/** 判断资源是否在本地 */
	public boolean ensureVideoLocal() {
		// Looks up the file by name in the app's external cache directory. When it is absent, this
		// shows the loading indicator, starts a download through the shared downloader with a
		// listener bound to this activity, and returns false so the caller does not start playback
		// now.
		File file = new File(getExternalCacheDir(), video.getFileName());
		if (!file.exists()) {
			showLoading();
			VideoDownloader downloader = VideoDownloader.getInstance();
			downloader.setListener(new PlayerProgressListener(this));
			downloader.startDownload(this, video.getUrl(), video.getFileName());
			return false;

		} else {
			Log.out("judgeLocalHas=true.");
			return true;
		}

	}

	/**
	 * click the item of the listview
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playVideoAt(position);
	}

	/**
	 * Counts play requests not yet started. It rises on each accepted request and falls here only
	 * when the ready sound could not be created, so the video restarts only once the count is back
	 * to zero. When the download path is taken, the count stays raised in this method.
	 */
	int pendingLoads = 0;

	private void playVideoAt(int position) {
		// A repeat request for the current index is turned away with a message only while the
		// view's status is 11; in any other status the same video is reloaded.
		if (this.videoIndex == position && 11 == videoView.getStatus()) {
			showMessage("\u89c6\u9891\u5df2\u7ecf\u5728\u64ad\u653e\u4e86");
			Log.out("\u89c6\u9891\u5df2\u7ecf\u5728\u64ad\u653e\u4e86");
			return;
		}
		if (stages == null) {
			stages = StageLoader.loadStages(this, videoType);
		}
		// Guards the end of the stage: with 5 videos, finishing index 4 calls this with 5, and
		// since 5 <= 5 it returns without playing anything.
		if (stages.get(stageIndex).getVideos().size() <= position) {
			Log.out("\u662f\u6700\u540e\u4e00\u4e2a\u4e86\uff0c\u4e0d\u80fd\u518d\u7ee7\u7eed\u64ad\u653e\u4e86");
			return;
		}
		video = stages.get(stageIndex).getVideos().get(position);
		Log.out("**************" + "videoBean.getThumd():" + video.getThumb());

		// MediaPlayer.create returns null when the clip cannot be prepared, which selects the else
		// branch below.
		mediaPlayer = MediaPlayer.create(PlayerActivity.this, R.raw.raedygo);

		pendingLoads++;
		videoIndex = position;
		showStage(stageIndex, videoIndex);

		// Saves the type, stage and position of the chosen video and logs the value the save
		// returns.
		Log.out("~~~~~~~~~~~~~~~`" + DatabaseHelper.getInstance().saveVideoRecord(videoType, stageIndex, videoIndex,
				"type\u7684\u542b\u4e49\u53ef\u4ee5\u67e5\u770bVideoUtil\u6587\u4ef6"));

		// 资源已在本地时先播放提示音
		if (ensureVideoLocal()) {

			Log.landmark();
			showMessage("\u8d44\u6e90\u52a0\u8f7d\u4e2d...");
			if (mediaPlayer != null) {
				Log.out("\u53ef\u4ee5\u64ad\u653eraedy go!");
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));

			} else {
				Log.out("\u4e0d\u53ef\u4ee5\u64ad\u653eraedy go!");
				pendingLoads--;
				if (pendingLoads == 0) {
					if (videoView != null) {
						videoView.stop();
						videoView.play();
					}
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each time this activity is destroyed it opens VideoActivity before stopping the video
		// view.
		startActivity(new Intent(PlayerActivity.this, VideoActivity.class));
		finish();

		videoView.stop();
	}

	@Override
	public void onPlaybackFinished() {
		Log.out("startVideoAt(video_index + 1);");
		// Moves to the next position in the same stage; the bounds check in playVideoAt ends this
		// chain after the last video.
		playVideoAt(videoIndex + 1);
	}

	/**
	 * A call made while the popup is showing dismisses it. Otherwise a new popup lists every stage
	 * title in stage order, 160 dp wide and anchored below parent.
	 */
	void toggleVideoListPopup(View parent) {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else {
			ListView dialogView = (ListView) getLayoutInflater().inflate(R.layout.dialog_video_listpopwindow, null);
			List<String> videoList = new ArrayList<String>();
			for (VideoStage stage : stages) {
				videoList.add(stage.getTitle());
			}

			dialogView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_video_popwindow, videoList));
			popupWindow = new PopupWindow(dialogView, Density.dip2px(this, 160.0F), LayoutParams.WRAP_CONTENT);
			// A background drawable lets touches outside the popup dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.showAsDropDown(parent);

			dialogView.setOnItemClickListener(popupItemClickListener);

		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// 判断wakeLock是否为null
		if (wakeLock != null) {
			// 不为null就获取锁
			wakeLock.acquire();
			// 打印日志
			Log.out("PlayerActivity.java");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 判断wakeLock是否为null
		if (wakeLock != null) {
			// 不为null就释放
			wakeLock.release();
		}
	}

}
