/*
 * A video player widget that plays a MediaPlayer into a SurfaceView, with start, pause, continue
 * and fullscreen controls inflated from widget_videoview. Playback begins when the surface is
 * created; when the surface is destroyed playback stops and the player is released. A clip repeats
 * as many whole times as fit into timeUnit. The seek bar and time labels show progress across all
 * the repeats, fed by a Timer that posts a tick every second to ProgressHandler, which reads this
 * view's package-private fields. After the last repeat the view calls the CompletionListener and
 * stops.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvotor.libslab.utils.AnimationUtil;
import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.time.UtilsTime;
import com.lanlevio.yodak.ladybreast.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class OVideoView extends LinearLayout implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, SurfaceHolder.Callback2, View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    /**
     * Null after stop() releases it; play() builds a new one in that case.
     */
    MediaPlayer player;
    private SurfaceHolder surfaceHolder;
    private SurfaceView surfaceView;
    
    /**
     * Set by setDataSource and read when play() prepares a player.
     */
    private String dataPath;
    private View startButton;
    private View parentView;
    private View pauseButton;
    SeekBar seekBar;
    private CheckBox fullscreenCheck;
    private TextView nameView;
    private View goButton;
    private LinearLayout controlView;
    TextView totalTimeView;
    TextView currentTimeView;
    
    /**
     * Created in onPrepared and cancelled and nulled in stop().
     */
    private Timer timer;
    private TimerTask timerTask;
    
    private LayoutInflater inflater;
    private CompletionListener completionListener; 
    
    /**
     * The default only logs, until setScreenModeListener replaces it.
     */
    ScreenModeListener screenListener = new ScreenModeListenerImpl(this);
    
    public OVideoView(Context context) {
        this(context, null);
    }
    
    /**
     * initView must run first because it sets the fields that bindListeners attaches to;
     * initAnimation then starts fading the controls.
     */
    public OVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindListeners();
        initMediaPlayer();
        initAnimation();
    }
    // 11 播放中，12 暂停，15 停止
    int status = -1;
    /**
     * 初始化视图
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added explicitly at the end of this method.
        View inflate = inflater.inflate(R.layout.widget_videoview, this, false);
        startButton = inflate.findViewById(R.id.video_start);
        parentView = inflate.findViewById(R.id.video_parent);
        pauseButton = inflate.findViewById(R.id.video_pause);
        seekBar = (SeekBar) inflate.findViewById(R.id.video_seekbar);
        fullscreenCheck = (CheckBox) inflate.findViewById(R.id.video_fullscreen);
        nameView = (TextView) inflate.findViewById(R.id.video_name);
        goButton = inflate.findViewById(R.id.video_go);
        controlView = (LinearLayout) inflate.findViewById(R.id.video_controlview);
        controlView.setVisibility(View.VISIBLE);
        totalTimeView = (TextView) inflate.findViewById(R.id.video_time_all);
        currentTimeView = (TextView) inflate.findViewById(R.id.video_time_now);
        
        surfaceView = (SurfaceView) inflate.findViewById(R.id.video_surfaceview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        
        addView(inflate);
    }
    /**
     * 绑定监听
     */
    public void bindListeners() {
        //监听surface的创建和销毁
        surfaceHolder.addCallback(this);
        //开始播放
        startButton.setOnClickListener(this);
        //暂停播放
        pauseButton.setOnClickListener(this);
        //控制进度条的显示和隐藏
        parentView.setOnClickListener(this);
        //全屏和小屏的切换
        fullscreenCheck.setOnCheckedChangeListener(this);
        //继续播放
        goButton.setOnClickListener(this);
        // SeekListener only shows a toast on user drags and never changes the playback position.
        seekBar.setOnSeekBarChangeListener(new SeekListener(this));
    }
    /**
     * 初始化MediaPlayer
     */
    public void initMediaPlayer() {
        Log.out("__________initMediaPlayer");
        // Listeners are registered on every new player, since stop() releases the old one and
        // play() calls this method again.
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        Log.out("initMediaPlayer__________");
    }
    /**
     * 初始化动画
     */
    @SuppressLint("HandlerLeak")
    public void initAnimation(){
        Log.out("_______initAnimation");
        //隐藏了
        AnimationUtil.getInstance().AlphaAnimation(controlView, 1.0f, 0.0f, 3000);
        Log.out("initAnimation_______");
    }
    /**
     * 设置数据源
     * @param url
     */
    public void setDataSource(String url){
        // The url is appended directly to the cache directory's path, so it needs a leading
        // separator, for example "/clip.mp4", to form a file inside that directory.
        this.dataPath = getContext().getExternalCacheDir() + url;
        Log.out("path:" + dataPath);
    }
    /**
     * 设置屏幕的改变的监听
     * @param screenListener
     */
    public void setScreenModeListener(ScreenModeListener screenListener) {
        this.screenListener = screenListener;
    }
    public static interface ScreenModeListener {
        public void onNormalScreen();
        public void onFullScreen();
    }
    /**
     * 重新计算video的显示尺寸
     */
    public void resizeSurface(){
        // Fits the video inside the parent and keeps its aspect ratio. For a 1280x720 video in a
        // 1080x600 parent, the ratio is 1.78 and the scaled height 607, which is capped to 600,
        // giving a width of 1066 and a surface of 1066x600.
        int deviceWidth = parentView.getWidth();
        int deviceHeight = parentView.getHeight();
        if (player != null) {
            int mp4Width = player.getVideoWidth();
            int mp4Height = player.getVideoHeight();
            //1、计算宽高比
            float whRatio = (float) mp4Width / mp4Height;
            //2、缩放后的高
            int scaledHeight = (int) (deviceWidth / whRatio);
            //3、如果缩放后的高度大于 父容器的高度   就按照父容器的高度重新缩放
            if (scaledHeight > deviceHeight) {
                scaledHeight = deviceHeight;
            }
            //重新计算宽度
            deviceWidth = (int) (scaledHeight * whRatio);
            //设置锁定尺寸    修改后的宽高值 不能比原来的大
            surfaceHolder.setFixedSize(deviceWidth, scaledHeight);
        }
    }
    /**
     * 开始播放
     */
    public void play(){
        try {
            Log.out("开始播放视屏:" + dataPath);
            // The player resumes in place only when paused (status 12). Otherwise it sets the data
            // source and prepares asynchronously, and playback begins in onPrepared.
            if (player != null && status == 12) {
                player.start();
            } else {
                Log.out("开始播放视屏:" + dataPath);
                if (player == null) {
                    initMediaPlayer();
                }
                player.setDataSource(dataPath);
                player.setDisplay(surfaceHolder);
                player.prepareAsync();
            }
            // The controls switch to the playing state and status becomes 11 at once, before
            // preparation finishes; an IOException leaves both unchanged.
            nameView.setText("");
            fullscreenCheck.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.GONE);
            pauseButton.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
            status = 11;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 暂停
     */
    private void pause() {
        // player must be non-null here. Status 12 lets a later play() resume rather than prepare
        // again.
        player.pause();
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        goButton.setVisibility(View.VISIBLE);
        status = 12;
    }
    
    /**
     * 停止
     */
    public void stop() {
        // The TOTAL message is queued before the timer is cancelled, so the bar snaps to the
        // finished repeats. The player is then released and nulled so the next play() builds a
        // fresh one.
        status = 15;
        Log.separator();
        progressHandler.sendEmptyMessage(PROGRESS_HANDLER_TOTAL); 
        if (timer != null) {
            timer.cancel();
            timerTask.cancel();
            timer.purge();
            timer = null;
        }
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        startButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        goButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        // Tapping the video area shows the controls at full opacity and restarts the fade; start
        // and continue both go through play().
        switch (view.getId()) {
        case R.id.video_parent:
            controlView.setVisibility(View.VISIBLE);
            controlView.setAlpha(1.0f);
            initAnimation();
            break;
        case R.id.video_start:
        case R.id.video_go:
            play();
            break;
        case R.id.video_pause:
            pause();
            break;
        default:
            break;
        }
    }
    @Override
    public void surfaceRedrawNeeded(SurfaceHolder holder) {
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Playback starts as soon as the surface exists, so setDataSource must already have been
        // called.
        play();
        Log.out("------------surfaceCreated");
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
            int height) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is gone, so the animation ends and the player is stopped and released.
        AnimationUtil.getInstance().exit();
        stop();
        Log.out("------------------------------surfaceDestroyed");
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking calls onNormalScreen; with a null listener both branches do nothing.
        if (isChecked && screenListener != null) {
            screenListener.onFullScreen();
        }else if (screenListener != null) {
            screenListener.onNormalScreen();
        }
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback, computes the repeat totals, then schedules a tick after 1 ms and every
        // 1000 ms after that. Ticks run on the Timer thread and only post messages, so the view
        // updates happen in progressHandler.
        player.start();
        
        computeTimes(mp);
        
        elapsedTime = 0;
        
        //延时 刷新进度条和时间
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(PROGRESS_HANDLER_PROGRESS); 
            }
        };
        timer.scheduleAtFixedRate(timerTask, 1, 1000);
    }
    
    int playedCount = -1;
    long duration = -1;
    long totalTime = -1;
    /**
     * Target length in milliseconds (two minutes) that the repeats fill.
     */
    private long timeUnit = 120000L;
    private int loopCount = -1;
    
    private void computeTimes(MediaPlayer mp) {
        playedCount = 0;
        duration = mp.getDuration();
        // For a 45000 ms clip, 120000/45000 is 2.67, which floors to 2 loops and a totalTime of
        // 90000. A clip longer than timeUnit gives 0 loops, so onCompletion finishes after the
        // first play.
        loopCount = (int) Math.floor(1.0 * timeUnit / duration);
        totalTime = loopCount * duration;
        Log.out("~~~~~~~~~TIME_UNIT:" + timeUnit);
        Log.out("~~~~~~~~~real:" + duration);
        Log.out("~~~~~~~~~twice:" + loopCount);
        Log.out("~~~~~~~~~TIME_UNIT_TRUE:" + totalTime);
        Log.out("~~~~~~~~~UtilsIO.getDigitalClockFormatTime(real):" + UtilsTime.getDigitalClockFormatTime(duration));
    }
    
    
    /**
     * 重复播放完成后调用的逻辑
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        // With loopCount 2, the first completion replays: status is set to 12, so play() calls
        // start on the completed player. The second completion notifies the listener and stops.
        playedCount++;
        if (playedCount >= loopCount) {
            if (completionListener != null) {
                completionListener.onPlaybackFinished();
            }
            stop();
        }else {
            status = 12;
            play();
        }
        Log.out("--------------times:" + playedCount);
    }
    /**
     * 获取播放状态
     */
    public int getStatus() {
        // -1 before the first play, 11 while playing, 12 when paused, 15 after stop.
        return status;
    }
    
    /**
     * 播放完成之后回调方法
     */
    public interface CompletionListener{
        public void onPlaybackFinished();
    }
    
    /**
     * 设置播放完成监听
     * @param listener
     */
    public void setOnCompletion(CompletionListener listener){
        completionListener = listener;
    }
    
    /**
     * Milliseconds played across all repeats, written by ProgressHandler.
     */
    long elapsedTime = 0;
    
    /**
     * Message codes handled by ProgressHandler: 13 is the per-second tick and 14 is sent by
     * stop().
     */
    static final int PROGRESS_HANDLER_PROGRESS = 13;
    static final int PROGRESS_HANDLER_TOTAL = 14;
    /**
     * Bound to the looper of the thread that constructs the view, which is where the Timer's
     * messages are handled.
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new ProgressHandler(this);
}
