/*
 * Exits the app through NavigationActivity.exitApp when the dialog fires this listener; the which
 * argument is not checked.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.DialogInterface;

/**
 * 点击确定事件
 *
 */
class DialogOkListener implements DialogInterface.OnClickListener {

    final NavigationActivity activity;

    DialogOkListener(NavigationActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 退出
        activity.exitApp();
    }
}
