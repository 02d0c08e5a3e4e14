/*
 * Builds and shows a popup menu of share-list pages each time the menu view is tapped, creating a
 * new list and item set on every tap. "返回说说首页" is added only when the main page (currentAction 1)
 * is not already showing. Item taps go to ChatMenuItemListener, which receives this listener and
 * the window so it can reach the activity and close the popup.
 */
package com.lanlevio.yodak.ladybreast;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalvotor.libslab.utils.common.Density;

import java.util.ArrayList;
import java.util.List;

class ChatMenuClickListener implements View.OnClickListener {
    final ChatActivity activity;

    ChatMenuClickListener(ChatActivity activity){
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        final ListView list = (ListView) LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.chatactivity_popupwindow_list, null, false);
        List<String> menu = new ArrayList<String>();
        menu.add("我的说说");
        menu.add("我的点赞");
        menu.add("评论我的");
        menu.add("私信");
        if(1!=activity.currentAction)
        {
            menu.add("返回说说首页");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity.getApplicationContext(),R.layout.chatactivity_popupwindow, menu);
        list.setAdapter(adapter);
        // The width is 200dp converted to pixels; the height wraps the items.
        PopupWindow window=new PopupWindow(list, Density.dip2px(activity.getApplicationContext(), 200.0F), ViewGroup.LayoutParams.WRAP_CONTENT );
        // Setting a background drawable together with outside-touchable lets taps outside the
        // popup dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        // x centres the popup horizontally, so a 1080px screen and a 600px popup give 540 - 300 =
        // 240; y places it 65dp from the top.
        window.showAtLocation(v, Gravity.NO_GRAVITY, Density.getScreenWidth(activity.getApplicationContext())/2-window.getWidth()/2, Density.dip2px(activity.getApplicationContext(), 65.0F));
        list.setOnItemClickListener(new ChatMenuItemListener(this,window));
    }

}
