/*
 * Friend recommendation list: the recommendation feed is downloaded to a cache file, and
 * FriendDownloadListener receives the download result. The items list, adapter and handler are
 * fields that the helper objects reach through the activity reference. Tapping a row opens that
 * user's avatar URL in a browser, and only http and https links are opened.
 */
package com.lanlevio.yodak.ladybreast;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.net.Download;
import com.lanlevio.yodak.ladybreast.bean.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends NavigationActivity implements AdapterView.OnItemClickListener {

    private ListView listView;


    List<UserInfo> items = new ArrayList<UserInfo>();
    /**
     * Field initializers run before onCreate, so the adapter and handler get the activity before
     * any view exists.
     */
    BaseAdapter adapter = new FriendListAdapter(FriendActivity.this);
    Handler handler = new FriendHandler(FriendActivity.this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        findViewById(R.id.top_left_btn_iv).setOnClickListener(new FriendBackListener(FriendActivity.this));

        listView = (ListView) findViewById(R.id.app_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(FriendActivity.this);


        final String url = "http://api.service.example//heart/api/android/phone.php?do=new_recommend&hospitalid=7&phonetype=android&appid=26";
        // Saves the response as data.json under the given cache directory; Download passes the
        // outcome to FriendDownloadListener.
        Download.getInstance().start(url, "data.json", "Ladylady/Cache/data", new FriendDownloadListener(this, Download.getInstance()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so the clicked position indexes items directly.
        UserInfo userInfo = items.get(position);
        Uri uri = Uri.parse(userInfo.getAvatarUrl());
        String scheme = uri.getScheme();
        // A URI without a scheme gives null, which fails both comparisons, so it is logged and
        // ignored like any other non-web link.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            Log.out("unsupported link, position=" + position);
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(uri);
        startActivity(intent);
        Log.out("position="+position);
    }

    /**
     * Holds one row's icon, title and description views.
     */
    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView description;
    }
}
