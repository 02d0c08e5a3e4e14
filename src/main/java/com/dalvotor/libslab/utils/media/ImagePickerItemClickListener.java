/*
 * Handles a tap in the image-source popup menu by matching the tapped item's label. The album
 * label opens a multi-image selector, pre-checking any images already chosen. The camera label
 * opens the system camera. Both start for a result keyed by the anchor view's id, and the shared
 * popup is closed afterwards.
 */
package com.dalvotor.libslab.utils.media;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.dalvotor.libslab.widget.OPopupMenu;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

final class ImagePickerItemClickListener implements AdapterView.OnItemClickListener {
    final ArrayList items;
    final Activity activity;
    final int maxCount;
    final ArrayList selectedImages;
    final View anchorView;

    ImagePickerItemClickListener(ArrayList items, Activity activity, int maxCount, ArrayList selectedImages, View anchorView) {
        this.items = items;
        this.activity = activity;
        this.maxCount = maxCount;
        this.selectedImages = selectedImages;
        this.anchorView = anchorView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A label that matches neither branch starts nothing, but the menu is still dismissed
        // below.
        if ("从相册选择".equals(items.get(position))) {
            Intent intent = new Intent(activity.getApplicationContext(), MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            intent.putExtra("max_select_count", maxCount > 0 ? maxCount : 3);// 最多选择照片数量，默认为3
            intent.putExtra("select_count_mode", 1);
            if (selectedImages != null && selectedImages.size() > 0)
                intent.putExtra("default_list", selectedImages);// 默认选择
            // The anchor view's id is the request code, so the activity's result handler can tell
            // which view requested the images.
            activity.startActivityForResult(intent, anchorView.getId());
        } else if ("拍照".equals(items.get(position))) {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), anchorView.getId());
        }
        // This runs after every tap, matched or not, so the menu never stays open.
        OPopupMenu.getInstance().dismiss();
    }
}
