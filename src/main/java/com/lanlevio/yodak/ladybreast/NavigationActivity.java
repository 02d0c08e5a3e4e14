/*
 * Base activity for the app's screens. At creation it wires the bottom tab bar to one shared
 * BottomNavListener and sets up the database helper, social sharing, Baidu statistics and XG push.
 * It reports pause and resume to the statistics service. Subclasses get shared helpers for toasts,
 * a reused progress dialog, a static handler and an exit prompt on back. Every activity start and
 * finish made through this class gets a slide animation.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.dalvotor.libslab.OActivity;
import com.dalvotor.libslab.utils.common.Log;
import com.tencent.android.tpush.XGPushManager;
import com.lanlevio.yodak.ladybreast.controller.DatabaseHelper;
import com.lanlevio.yodak.ladybreast.controller.SocialShareManager;

public class NavigationActivity extends OActivity {

    private BaseApplication app;
    private View bottomBar;
    private TextView unreadNumView;
    public int selectedTabId = 0;
    /**
     * Because this is static, the handler set through any instance is seen by every
     * NavigationActivity, including later ones. It stays null until setSharedHandler runs.
     */
    private static Handler sharedHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (BaseApplication) getApplication();
        // The bar is looked up right after super.onCreate. If the layout has no R.id.bottom_bar,
        // bottomBar and unreadNumView stay null and the bar helpers below do nothing.
        bottomBar = findViewById(R.id.bottom_bar);
        if (bottomBar != null){
            unreadNumView = (TextView) bottomBar.findViewById(R.id.noreadNum);
        }
        initBottomNavigation();
        DatabaseHelper.setContext(this);
        SocialShareManager.init(this);
        //百度统计
        StatService.setLogSenderDelayed(0); //0表示立即发送
        StatService.setDebugOn(false);

        //信鸽推送
        XGPushManager.registerPush(getApplicationContext());

    }


    /**
     * 初始化底部导航条
     */
    private void initBottomNavigation() {
        Log.out("_____________________initBottomNavigaition");
        if (bottomBar != null) {
            Log.out("initBottomNavigaition_____________________");
            // A single listener instance serves all four tab buttons and is given this activity to
            // act on.
            BottomNavListener listener = new BottomNavListener(this);
            bottomBar.findViewById(R.id.navigation_bottom_video_off)
                    .setOnClickListener(listener);
            bottomBar.findViewById(R.id.navigation_bottom_chat_off)
                    .setOnClickListener(listener);
            bottomBar.findViewById(R.id.navigation_bottom_note_off)
                    .setOnClickListener(listener);
            bottomBar.findViewById(R.id.navigation_bottom_ask_off)
                    .setOnClickListener(listener);
        }
    }

    /**
     * Changes the background of a view inside the bottom bar. The id must exist in the bar, or
     * findViewById returns null and the call throws. Without a bar it does nothing.
     */
    public void setBottomBackground(int id, int resourceId) {
        if (bottomBar != null) {
            bottomBar.findViewById(id).setBackgroundResource(resourceId);
        }
    }




    @Override
    public void startActivity(Intent intent) {
        // Every forward navigation through this activity, including from listeners that call
        // startActivity on it, gets the in_left/out_right slide.
        super.startActivity(intent);
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.in_left, R.anim.out_right);
    }

    @Override
    protected void onPause() {
        StatService. onPause(this);
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means the revealed screen does not animate, while this one
        // slides out to the right.
        overridePendingTransition(0, R.anim.out_right);
    }

    Toast toast;

    public void showMessage(String message) {
        // Posting through runOnUiThread lets this be called from any thread, such as a download
        // callback.
        runOnUiThread(new ToastRunnable(this, message));
    }

    ProgressDialog loadingDialog;


    /**
     * The dialog is created once and shown again on later calls. Back can cancel it, but a touch
     * outside cannot. If show() fails, the exception is caught and only printed.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(this, null, "请稍候...");
            loadingDialog.setCancelable(true);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            try {
                loadingDialog.show();
            } catch (Exception e) {
                System.out.println("dialog没有show出来");

            }
        }
    }

    public void dismissLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    public Handler getSharedHandler() {
        return sharedHandler;
    }

    public void setSharedHandler(Handler sharedHandler) {
        // This writes the static field, so the value is shared by every instance.
        this.sharedHandler = sharedHandler;
    }

    //退出程序
    public void exitApp() {
        // The screen is finished first. Then the package's background processes are killed, which
        // needs the KILL_BACKGROUND_PROCESSES permission.
        finish();
        //清空后台进程
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.killBackgroundProcesses(getPackageName());
    }

    @Override
    public void onBackPressed() {
        Log.out("this is onBackPressed");
        // Back never closes the screen directly. The neutral button only closes the dialog, and
        // the negative one runs DialogOkListener (exitApp).
        new AlertDialog.Builder(this).setTitle("你要走了吗？")
                .setMessage("为了我们的美胸大计再继续一会吧")
                .setNeutralButton("继续一会", null)
                .setNegativeButton("下次再来", new DialogOkListener(this))
                .create().show();

    }
    @Override
    protected void onResume() {
        StatService.onResume(this);
        super.onResume();
    }
}
