/*
 * Leaves the note editor for a newly started NoteActivity and finishes the editor, so the back key
 * cannot return to it.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

class BackToNoteClickListener implements View.OnClickListener {
    final NoteEditActivity activity;

    BackToNoteClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, NoteActivity.class));
        this.activity.finish();
    }
}
