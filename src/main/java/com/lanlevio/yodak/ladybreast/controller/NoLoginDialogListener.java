/*
 * Handles checkLogin's confirm button by starting Noloagin_DataPageActivity and finishing the
 * activity that showed the dialog. Which button was pressed, and its index, are not checked.
 */
package com.lanlevio.yodak.ladybreast.controller;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanlevio.yodak.ladybreast.Noloagin_DataPageActivity;

class NoLoginDialogListener implements DialogInterface.OnClickListener {
    final AdManager owner;
    final Activity activity;

    NoLoginDialogListener(AdManager owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(activity, Noloagin_DataPageActivity.class));
        activity.finish();
    }
}
