package com.lanlevio.yodak.ladybreast;

import android.view.View;

class HintClickListener implements View.OnClickListener {
    final NoteEditActivity activity;

    HintClickListener(NoteEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the note-edit hint string through the activity's showMessage on each tap.
     */
    @Override
    public void onClick(View view) {
        activity.showMessage(activity.getResources().getString(R.string.hint_note_edit));
    }
}
