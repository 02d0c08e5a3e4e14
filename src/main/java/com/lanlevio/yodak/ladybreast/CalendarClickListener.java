/*
 * Drives the note screen's week calendar through the date text in activity.todayText, which every
 * branch reads back after writing it. The week buttons move that date by one week, refill the grid
 * with fillWeek and ask DiaryRequest for the new date with its dots removed. The reset ids jump
 * back to the reference day. A tap on any of the 35 grid cells maps to a day column from 1 to 7.
 * The code after the switch then opens NoteEditActivity for an empty day up to the reference day,
 * or NoteEditContentActivity for a day that has an entry, and finishes the calendar screen in both
 * cases. Other ids open an ad or only run the login check.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.string.UtilsString;
import com.dalvotor.libslab.utils.time.UtilsTime;
import com.lanlevio.yodak.ladybreast.controller.AdManager;
import com.lanlevio.yodak.ladybreast.controller.DiaryRequest;

class CalendarClickListener implements View.OnClickListener {
    final NoteActivity activity;

    CalendarClickListener(NoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Stays -1 for every id that is not a grid cell, so the block after the switch runs only
        // for cell taps.
        int column = -1;
        switch (view.getId()) {
            case R.id.navday:
            case R.id.top_right_btn_iv:
                // getDateLabels("", 4)[1] is the reference "today" for this listener. The shown
                // date is compared against it to decide whether navDayView shows.
                this.activity.todayText.setText(AdManager.getInstance().getDateLabels("", 4)[1]);
                // fillWeek and requestDiary both read todayText back, so the text has to be set
                // before them; requestDiary gets it with the dots stripped.
                this.activity.fillWeek(UtilsString.toString(this.activity.todayText.getText()));
                DiaryRequest.requestDiary(this.activity, UtilsString.toString(this.activity.todayText.getText()).replace(".", ""), this.activity);
                // Hidden without any comparison, because the date was just set to the reference
                // day itself.
                this.activity.navDayView.setVisibility(View.GONE);
                break;
            case R.id.home_btn_ad:
                AdManager.getInstance().openAd(this.activity, "美丽日记广告图", 3);
                break;
            // These header and tab views have no calendar action of their own; a tap only runs
            // AdManager's login check.
            case R.id.nav:
            case R.id.note_say:
            case R.id.tabtittle_with_body:
            case R.id.week_data:
                AdManager.getInstance().checkLogin(this.activity);
                break;
            case R.id.lastweek:
                Log.out("上周被点击了");
                // Parses todayText without dots as yyyyMMdd, subtracts DateUtils.WEEK_IN_MILLIS
                // (604,800,000 ms) and rebuilds dotted text from elements 1 to 3 of
                // millis2EyMdHms. There is no lower limit, so repeated taps keep going back.
                String[] lastWeekDate = UtilsTime.millis2EyMdHms(UtilsTime.stringTime2Millis(UtilsString.toString(this.activity.todayText.getText()).replace(".", ""), UtilsTime.FORMAT.yyyyMMdd) - DateUtils.WEEK_IN_MILLIS);
                this.activity.todayText.setText(lastWeekDate[1] + "." + lastWeekDate[2] + "." + lastWeekDate[3]);
                this.activity.fillWeek(UtilsString.toString(this.activity.todayText.getText()));
                DiaryRequest.requestDiary(this.activity, UtilsString.toString(this.activity.todayText.getText()).replace(".", ""), this.activity);
                // The jump-back view shows whenever the new date differs from the reference day;
                // each branch ends in its own break, so control never falls through into the
                // nextweek case.
                if (UtilsString.toString(this.activity.todayText.getText()).equals(AdManager.getInstance().getDateLabels("", 4)[1])) {
                    this.activity.navDayView.setVisibility(View.GONE);
                    break;
                } else {
                    this.activity.navDayView.setVisibility(View.VISIBLE);
                    break;
                }
            case R.id.nextweek:
                Log.out("下周被点击了");
                // Same week arithmetic going forward, but it is applied only when the result is
                // strictly before System.currentTimeMillis(); otherwise todayText, the grid and
                // the request stay as they were and only a toast is shown.
                long nextWeekMillis = UtilsTime.stringTime2Millis(UtilsString.toString(this.activity.todayText.getText()).replace(".", ""), UtilsTime.FORMAT.yyyyMMdd) + DateUtils.WEEK_IN_MILLIS;
                if (nextWeekMillis < System.currentTimeMillis()) {
                    String[] nextWeekDate = UtilsTime.millis2EyMdHms(nextWeekMillis);
                    this.activity.todayText.setText(nextWeekDate[1] + "." + nextWeekDate[2] + "." + nextWeekDate[3]);
                    this.activity.fillWeek(UtilsString.toString(this.activity.todayText.getText()));
                    DiaryRequest.requestDiary(this.activity, UtilsString.toString(this.activity.todayText.getText()).replace(".", ""), this.activity);
                } else {
                    this.activity.showMessage("到头了～");
                }
                // The visibility check below runs after both outcomes, so after a refused move it
                // reflects the unchanged date.
                Log.out(this.activity.todayText.getText() + "," + AdManager.getInstance().getDateLabels("", 4)[1]);
                if (UtilsString.toString(this.activity.todayText.getText()).equals(AdManager.getInstance().getDateLabels("", 4)[1])) {
                    this.activity.navDayView.setVisibility(View.GONE);
                    break;
                } else {
                    this.activity.navDayView.setVisibility(View.VISIBLE);
                    break;
                }
            // The row digit is ignored: all five cells of a column give the same value, and only
            // the column is used after the switch.
            case R.id.t_1_1:
            case R.id.t_2_1:
            case R.id.t_3_1:
            case R.id.t_4_1:
            case R.id.t_5_1:
                Log.out("这里是日历第一列");
                column = 1;
                break;
            case R.id.t_1_2:
            case R.id.t_2_2:
            case R.id.t_3_2:
            case R.id.t_4_2:
            case R.id.t_5_2:
                Log.out("这里是日历第二列");
                column = 2;
                break;
            case R.id.t_1_3:
            case R.id.t_2_3:
            case R.id.t_3_3:
            case R.id.t_4_3:
            case R.id.t_5_3:
                Log.out("这里是日历第三列");
                column = 3;
                break;
            case R.id.t_1_4:
            case R.id.t_2_4:
            case R.id.t_3_4:
            case R.id.t_4_4:
            case R.id.t_5_4:
                Log.out("这里是日历第四列");
                column = 4;
                break;
            case R.id.t_1_5:
            case R.id.t_2_5:
            case R.id.t_3_5:
            case R.id.t_4_5:
            case R.id.t_5_5:
                Log.out("这里是日历第五列");
                column = 5;
                break;
            case R.id.t_1_6:
            case R.id.t_2_6:
            case R.id.t_3_6:
            case R.id.t_4_6:
            case R.id.t_5_6:
                Log.out("这里是日历第六列");
                column = 6;
                break;
            case R.id.t_1_7:
            case R.id.t_2_7:
            case R.id.t_3_7:
            case R.id.t_4_7:
            case R.id.t_5_7:
                column = 7;
                Log.out("这里是日历第七列");
                break;
        }
        if (column > -1) {
            // indexOfEntry gives "false" when the column has no entry; otherwise it gives an
            // index into noteEntries as text, parsed below.
            String entryIndex = this.activity.indexOfEntry(column);
            // An empty column opens the editor, but only for days up to the reference day.
            if (entryIndex.equals("false")) {
                // getDateLabels(text, column)[1] turns the shown week and a 1-based column into
                // that day's dotted date; the same call builds the date extras below.
                String date = AdManager.getInstance().getDateLabels(UtilsString.toString(this.activity.todayText.getText()), column)[1];
                Log.out("time=" + date);
                // Both sides are parsed at day granularity, so the reference day itself passes the
                // <= test and opens the editor; only later days get the toast.
                if (UtilsTime.stringTime2Millis(date.replace(".", ""), UtilsTime.FORMAT.yyyyMMdd) <= UtilsTime.stringTime2Millis(AdManager.getInstance().getDateLabels("", 4)[1].replace(".", ""), UtilsTime.FORMAT.yyyyMMdd)) {
                    // The editor receives the column and that day's dotted date; NoteActivity
                    // finishes, and the editor's back button starts a fresh one.
                    Intent intent = new Intent(this.activity, NoteEditActivity.class);
                    intent.putExtra("column", column);
                    intent.putExtra("date", AdManager.getInstance().getDateLabels(UtilsString.toString(this.activity.todayText.getText()), column)[1]);
                    this.activity.startActivity(intent);
                    this.activity.finish();
                    return;
                }
                this.activity.showMessage("亲爱的，让我们活在当下吧！");
                return;
            }
            // Here entryIndex must parse as an int that is a valid index into noteEntries, or
            // parseInt or get throws.
            Intent contentIntent = new Intent(this.activity, NoteEditContentActivity.class);
            contentIntent.putExtra("NoteEditContentActivity", this.activity.noteEntries.get(Integer.parseInt(entryIndex)));
            // The content screen gets the chosen entry and the same per-column date, under other
            // extra keys than the editor uses.
            contentIntent.putExtra("date_NoteEditC", AdManager.getInstance().getDateLabels(UtilsString.toString(this.activity.todayText.getText()), column)[1]);
            this.activity.startActivity(contentIntent);
            this.activity.finish();
        }
    }
}
