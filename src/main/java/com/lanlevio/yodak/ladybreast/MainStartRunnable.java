/*
 * Moves from MainActivity to the Loading screen. It first records the "Start" flag in the default
 * shared preferences, then finishes MainActivity with the seek-in and seek-out transition.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.preference.PreferenceManager;

class MainStartRunnable implements Runnable {
    final MainActivity activity;

    MainStartRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // commit writes synchronously, so "Start" is saved to true before the activity switch
        // begins.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putBoolean("Start", true).commit();

        activity.startActivity(new Intent( activity, Loading.class));
        //在开启了的activity中finish这个activity
        activity.finish();
        // Called after finish so these animations replace the default transition.
        activity.overridePendingTransition(R.anim.seekin,
                R.anim.seekout);
    }
}
