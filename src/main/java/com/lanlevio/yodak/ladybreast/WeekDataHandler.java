/*
 * Fills the note screen's week grid from a list delivered with message 1, and keeps the list in
 * activity.noteEntries for later calendar taps. For each of the seven columns it derives that
 * day's date from todayText and finds the entries whose getContent() equals the date without dots.
 * It writes their likes, comments, type and views into rows 1 to 4 of weekCells.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;

import com.dalvotor.libslab.utils.string.UtilsString;
import com.lanlevio.yodak.ladybreast.controller.AdManager;

import java.util.List;

class WeekDataHandler extends Handler {
    final NoteActivity activity;

    WeekDataHandler(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (1 == message.what) {
            activity.noteEntries = (List) message.obj;
            for (int i = 0; i < 7; i++) {
                // i + 1 because getDateLabels takes the same 1-based column number that
                // CalendarClickListener uses.
                String[] dateLabels = AdManager.getInstance().getDateLabels(UtilsString.toString(activity.todayText.getText()), i + 1);
                for (int j = 0; j < activity.noteEntries.size(); j++) {
                    // If several entries match one day, the values of the last match remain.
                    if (dateLabels[1].replace(".", "").equals(activity.noteEntries.get(j).getContent())) {
                        activity.weekCells[1][i].setText(UtilsString.toString(activity.noteEntries.get(j).getLikes()));
                        activity.weekCells[2][i].setText(UtilsString.toString(activity.noteEntries.get(j).getComments()));
                        activity.weekCells[3][i].setText(UtilsString.toString(activity.noteEntries.get(j).getType()));
                        activity.weekCells[4][i].setText(UtilsString.toString(activity.noteEntries.get(j).getViews()));
                    }
                }
            }
        }
    }
}
