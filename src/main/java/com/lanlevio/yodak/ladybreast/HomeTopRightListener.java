/*
 * Sends the top-right button's id to HomeFragment's handler, the same message route the fragment's
 * other buttons use.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;

import com.dalvotor.libslab.utils.common.Log;

class HomeTopRightListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeTopRightListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Log.out("soklasjdlkajslgkjalds fadfjaer");
        // Needs fragment.handler to be set, which happens in HomeFragment.onActivityCreated before
        // this listener is attached.
        fragment.handler.sendEmptyMessage(R.id.top_right_btn_iv);
    }

}
