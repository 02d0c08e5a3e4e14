/*
 * Feeds FriendActivity.items into the friend-app list. Each row shows the item's puid as its
 * title, its token as its description and its uid as the icon image address. Rows are recycled
 * through FriendActivity.ViewHolder, and icons are loaded asynchronously into the shared image
 * cache folder.
 */
package com.lanlevio.yodak.ladybreast;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotor.libslab.utils.common.Log;
import com.dalvotor.libslab.utils.media.ImageViewAsyncLoader;
import com.lanlevio.yodak.ladybreast.bean.UserInfo;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

class FriendListAdapter extends BaseAdapter {
    final FriendActivity activity;

    FriendListAdapter(FriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Needs activity.items to be non-null whenever the list asks for its count.
        return activity.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the UserInfo.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        FriendActivity.ViewHolder holder = null;
        Log.out("appBeans.size()=" + activity.items.size() + ",appBeans.toString()=" + activity.items.toString());
        Log.out("position=" + position);
        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and kept in a holder stored as the view's tag, and recycled rows reuse that
        // holder.
        if (view == null) {
            holder = activity.new ViewHolder();
            // The row is inflated without a parent, so layout params of its root are not applied
            // from a parent container.
            view = activity.getLayoutInflater().inflate(R.layout.app_list_item, null, false);

            holder.icon = (ImageView) view.findViewById(R.id.icon);
            holder.title = (TextView) view.findViewById(R.id.tittle);
            holder.description = (TextView) view.findViewById(R.id.disc);
            view.setTag(holder);
        } else {
            holder = (FriendActivity.ViewHolder) view.getTag();
        }

        UserInfo item = activity.items.get(position);
        // The title and description read puid and token, which FriendDownloadListener filled from
        // the JSON "title" and "txt" keys.
        holder.title.setText(item.getPuid());
        holder.description.setText(item.getToken());

        // When rewriteUrl returns the string "false", the raw uid (the JSON "img" value) is used
        // as the image address; otherwise the rewritten address is used. The image is cached under
        // Ladylady/Cache/img, the folder the navigation menu's clean button deletes.
        ImageViewAsyncLoader.getInstance().setData(holder.icon, UrlResolver.getInstance().rewriteUrl(item.getUid()).equals("false") ? item.getUid() : UrlResolver.getInstance().rewriteUrl(item.getUid()), "Ladylady/Cache/img");

        return view;
    }
}
