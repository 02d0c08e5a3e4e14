/*
 * Runs on the thread that StageHandler starts. It issues one video list request per entry of
 * requestTypes, in array order, then logs a landmark once every request has been issued.
 */
package com.lanlevio.yodak.ladybreast.controller;

import com.dalvotor.libslab.utils.common.Log;
import com.lanlevio.yodak.ladybreast.NavigationActivity;

class RequestAllTypesTask implements Runnable {
    final StageHandler owner;
    final NavigationActivity activity;

    RequestAllTypesTask(StageHandler owner, NavigationActivity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < StageLoader.requestTypes.length; i++) {
            Log.out("~~~~~~~~" + "request_type: " + StageLoader.requestTypes[i]);
            StageLoader.requestVideoList(activity, StageLoader.requestTypes[i]);
        }

        Log.landmark();
    }
}
