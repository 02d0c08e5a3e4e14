/*
 * Moves from MainActivity to HomeActivity when run, finishing MainActivity so back does not return
 * to it, and uses the seek-in and seek-out transition.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;

class MainRedirectRunnable implements Runnable {
    final MainActivity activity;

    MainRedirectRunnable(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.startActivity(new Intent( activity,
                HomeActivity.class));
        //在开启了的activity中finish这个activity
        activity.finish();
        // Called after startActivity and finish so these animations replace the default
        // transition.
        activity.overridePendingTransition(R.anim.seekin,
                R.anim.seekout);
    }
}
