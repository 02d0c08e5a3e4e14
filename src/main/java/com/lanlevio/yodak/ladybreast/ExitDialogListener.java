/*
 * Runs when the confirm button of HomeActivity's exit dialog is pressed: it finishes the activity
 * and then asks the system to kill this package's background processes.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final HomeActivity activity;

    ExitDialogListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 退出
        activity.finish();
        //进程杀死
        ActivityManager activityMgr = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Runs after finish(), so the activity is already closing. This call needs the
        // KILL_BACKGROUND_PROCESSES permission.
        activityMgr.killBackgroundProcesses(activity.getPackageName());
    }
}
