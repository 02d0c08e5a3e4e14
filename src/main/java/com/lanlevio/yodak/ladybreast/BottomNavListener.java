/*
 * Handles taps on the bottom tab bar of a NavigationActivity. A tap on a tab other than the one
 * stored in activity.selectedTabId records the new id and swaps that tab to its highlighted
 * drawable. It then starts the tab's activity and closes the current one with no transition
 * animation. A tap on the tab that is already selected does nothing.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.view.View;

import com.dalvotor.libslab.utils.common.Log;

// 底部导航点击监听器
class BottomNavListener implements View.OnClickListener {

    /**
     * Shared click handler for the bottom tabs; it keeps the selected tab id in activity.selectedTabId.
     */
    final NavigationActivity activity;

    BottomNavListener(NavigationActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Log.out("v.getId():"+v.getId()+",bottomNavSelected="+activity.selectedTabId);
        // Comparing against the stored id makes repeated taps on the current tab a no-op, so the
        // same activity is not started again.
        if(activity.selectedTabId!=v.getId())
        {
            switch(v.getId())
            {
                case R.id.navigation_bottom_video_off:
                    Log.out("_____________video");
                    activity.selectedTabId=R.id.navigation_bottom_video_off;
                    activity.setBottomBackground(R.id.navigation_bottom_video_off, R.drawable.navigation_bottom_video_on);
                    activity.startActivity(new Intent(activity, VideoActivity.class));
                    break;
                case R.id.navigation_bottom_chat_off:
                    Log.out("_____________chat");
                    activity.selectedTabId=R.id.navigation_bottom_chat_off;
                    activity.setBottomBackground(R.id.navigation_bottom_chat_off, R.drawable.navigation_bottom_chat_on);
                    activity.startActivity(new Intent(activity, ChatActivity.class));
                    break;
                case R.id.navigation_bottom_note_off:
                    Log.out("_____________note");
                    activity.selectedTabId=R.id.navigation_bottom_note_off;
                    activity.setBottomBackground(R.id.navigation_bottom_note_off, R.drawable.navigation_bottom_note_on);
                    activity.startActivity(new Intent(activity, NoteActivity.class));
                    break;
                // Any id not matched above, including the ask tab's own id, falls through to here
                // and opens AskActivity.
                default:
                    Log.out("_____________ask");
                    activity.selectedTabId=R.id.navigation_bottom_ask_off;
                    activity.setBottomBackground(R.id.navigation_bottom_ask_off, R.drawable.navigation_bottom_ask_on);
                    activity.startActivity(new Intent(activity, AskActivity.class));
                    break;
            }
            // The current activity is finished after the new one starts, so switching tabs does
            // not stack activities; the zero animation ids make the change look like an in-place
            // tab switch.
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }
    }
}
