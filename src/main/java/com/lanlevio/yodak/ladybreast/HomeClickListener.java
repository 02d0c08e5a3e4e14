/*
 * Leaves the note screen for HomeActivity and finishes NoteActivity, so it does not stay behind
 * the home screen.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class HomeClickListener implements View.OnClickListener {
    final NoteActivity activity;

    HomeClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, HomeActivity.class));
        activity.finish();
    }
}
