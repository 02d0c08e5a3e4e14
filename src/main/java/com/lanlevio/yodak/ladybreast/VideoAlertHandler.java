/*
 * Dispatches the reminder screen's messages on the thread this handler was created on. Message 1
 * reloads the activity's data, 2 opens a day-and-time picker for a new reminder, and 3 opens the
 * same picker filled from an existing reminder. Before each picker, AlertController is set up with
 * the activity, the reminder being edited (or null), and the activity's handler. Each picker
 * reports to AlertController's timeListener.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;

import com.github.jjobes.slidedaytimepicker.SlideDayTimePicker;
import com.dalvotor.libslab.temp.VideoAlertBean;
import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.controller.AlertController;

import java.util.Calendar;
import java.util.Locale;

class VideoAlertHandler extends Handler {
    final VideoAlertActivity activity;

    VideoAlertHandler(VideoAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                Log.out("`````````````initData();");
                activity.initData();
                break;
            case 2: {
                // 添加提醒，以当前时间为初始值
                AlertController.getInstance().init(activity, null, activity.handler);
                SlideDayTimePicker picker = new SlideDayTimePicker.Builder(
                        activity.getSupportFragmentManager())
                        .setListener(AlertController.getInstance().timeListener).setInitialDay(Calendar.getInstance(Locale.CHINA).get(Calendar.DAY_OF_WEEK))
                        .setInitialHour(Calendar.getInstance(Locale.CHINA).get(Calendar.HOUR_OF_DAY))
                        .setInitialMinute(Calendar.getInstance(Locale.CHINA).get(Calendar.MINUTE))
                        .setIs24HourTime(true)
                        .build();
                picker.show();
            }
            break;
            case 3: {
                // msg.obj must be a VideoAlertBean, as VideoAlertEditListener sends it, or the
                // cast throws ClassCastException.
                VideoAlertBean task = (VideoAlertBean) msg.obj;
                AlertController.getInstance().init(activity, task, activity.handler);
                // 编辑提醒项目
                SlideDayTimePicker picker = new SlideDayTimePicker.Builder(
                        activity.getSupportFragmentManager())
                        .setListener(AlertController.getInstance().timeListener)
                        .setInitialDay(task.getWeek())
                        .setInitialHour(Integer.parseInt(task.getTime().substring(0, task.getTime().indexOf(":"))))
                        .setInitialMinute(Integer.parseInt(task.getTime().substring(task.getTime().indexOf(":") + 1)))
                        .setIs24HourTime(true)
                        .build();
                picker.show();
            }
            break;
        }
    }
}
