/*
 * Updates the share screen's image previews when message 159 arrives and pathes is not empty;
 * every other message is ignored. Depending on how many bitmaps there are, it places bitmaps 1 and
 * 2 into shareImage2 and shareImage3. It then trims activity.bitmaps to at most three and writes
 * the count into the hint.
 */
package com.lanlevio.yodak.ladybreast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ShareHandler extends Handler {
    final NoteShareActivity activity;

    ShareHandler(NoteShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The initial 3 is always replaced by the size after the trim, which is then at most 3.
        int shownCount = 3;
        switch (message.what) {
            case 159:
                if (this.activity.pathes.size() > 0) {
                    if (this.activity.bitmaps.size() > 2) {
                        this.activity.shareImage3.setImageBitmap(this.activity.bitmaps.get(2));
                        this.activity.shareImage2.setImageBitmap(this.activity.bitmaps.get(1));
                        this.activity.shareImage3.setVisibility(View.VISIBLE);
                    } else if (this.activity.bitmaps.size() > 1) {
                        this.activity.shareImage2.setImageBitmap(this.activity.bitmaps.get(1));
                        this.activity.shareImage3.setVisibility(View.VISIBLE);
                    } else {
                        this.activity.shareImage3.setVisibility(View.GONE);
                    }
                    // Example: five bitmaps lose indices 4 and 3, three remain, and the hint shows
                    // 3.
                    if (this.activity.bitmaps.size() > 3) {
                        // keep at most three images, removing from the end
                        for (int i = this.activity.bitmaps.size() - 1; i >= 3; i--) {
                            this.activity.bitmaps.remove(i);
                        }
                    }
                    if (this.activity.bitmaps.size() <= 3) {
                        shownCount = this.activity.bitmaps.size();
                    }
                    // Both returns simply end the handler; the hint is updated only when pathes
                    // has entries.
                    this.activity.hint.setText("已经选择" + shownCount + "张，共可选3张");
                    return;
                }
                return;
            default:
                return;
        }
    }
}
