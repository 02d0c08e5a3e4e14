/*
 * Exits the app from a dialog button: it finishes the fragment's host activity, then asks
 * ActivityManager to kill this package's background processes, which needs the
 * KILL_BACKGROUND_PROCESSES permission.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final NavigationFragment fragment;

    ExitClickListener(NavigationFragment navigationFragment) {
        fragment = navigationFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        fragment.getActivity().finish();
        ((ActivityManager) this.fragment.getContext().getSystemService(Context.ACTIVITY_SERVICE))
                .killBackgroundProcesses(this.fragment.getContext().getPackageName());
    }
}
