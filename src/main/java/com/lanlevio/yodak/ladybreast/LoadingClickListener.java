/*
 * Leaves the Loading screen on a click: it opens HomeActivity, finishes Loading and plays a
 * slide-in-from-right animation.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class LoadingClickListener implements View.OnClickListener {
    final Loading activity;

    LoadingClickListener(Loading activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity,
                HomeActivity.class));
        activity.finish();
        // The transition is overridden right after finish so the exit uses these slide animations
        // instead of the default ones.
        activity.overridePendingTransition(R.anim.in_right,
                R.anim.out_left);
    }
}
