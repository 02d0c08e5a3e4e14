/*
 * Handles message 100, whose obj must be a NavigationActivity, by starting a new thread that
 * requests every video type. Any other what is ignored.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.os.Handler;
import android.os.Message;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.NavigationActivity;

final class StageHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // An obj of another type throws ClassCastException.
                final NavigationActivity activity = (NavigationActivity) msg.obj;
                Log.landmark();

                new Thread(new RequestAllTypesTask(this, activity)).start();
                break;
        }

    }
}
