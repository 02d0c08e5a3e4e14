/*
 * Shows text as a long, centred toast for NavigationActivity, creating activity.toast on first use
 * and afterwards updating and re-showing that same Toast.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.Gravity;
import android.widget.Toast;

class ToastRunnable implements Runnable{

    final NavigationActivity activity;
    final String text;

    ToastRunnable(NavigationActivity activity, String text){
        this.activity=activity;
        this.text=text;
    }
    @Override
    public void run() {
        if(activity.toast==null)
        {
            activity.toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.show();
        }else
        {
            activity.toast.setGravity(Gravity.CENTER, 0, 0);
            activity.toast.setText(text);
            activity.toast.show();
        }
    }

}
