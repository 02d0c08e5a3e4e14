/*
 * Refreshes the note-edit screen after images are picked, whatever the message holds. It puts the
 * first one or two bitmaps into note_img_1 and note_img_2, trims activity.bitmaps to at most two
 * and writes the count into the hint. Nothing happens while pathes is null.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SelectedImagesHandler extends Handler {
    final NoteEditActivity activity;

    SelectedImagesHandler(NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        int shownCount = 2;
        if (activity.pathes != null) {
            if (!(activity.bitmaps == null || activity.bitmaps.size() > 1)) {
                activity.note_img_2.setVisibility(View.GONE);
            }
            // Once pathes is set, at least one bitmap must exist, since index 0 is read in both
            // branches.
            if (activity.bitmaps.size() < 2) {
                activity.note_img_1.setImageBitmap(activity.bitmaps.get(0));
                activity.note_img_2.setVisibility(View.VISIBLE);
            } else {
                activity.note_img_1.setImageBitmap(activity.bitmaps.get(0));
                activity.note_img_2.setImageBitmap(activity.bitmaps.get(1));
                activity.note_img_2.setVisibility(View.VISIBLE);
            }
            if (activity.bitmaps.size() > 2) {
                // keep at most two images, removing from the end
                for (int i = activity.bitmaps.size() - 1; i >= 2; i--) {
                    activity.bitmaps.remove(i);
                }
            }
            // After the trim this always holds, so the hint shows the trimmed size; three picked
            // bitmaps lose index 2 and the hint reads 2.
            if (activity.bitmaps.size() <= 2) {
                shownCount = activity.bitmaps.size();
            }
            activity.hint.setText("已选择" + shownCount + "张，共可选择2张");
        }
    }
}
