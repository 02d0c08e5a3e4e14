package com.lanlevio.yodak.ladybreast.widgets;

import com.dalvotor.libslab.utils.common.Log;

/**
 * Default listener until setScreenModeListener replaces it. Both callbacks only log.
 */
class ScreenModeListenerImpl implements OVideoView.ScreenModeListener {
    final OVideoView videoView;

    ScreenModeListenerImpl(OVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onFullScreen() {
        Log.out("这是全屏");
    }
    @Override
    public void onNormalScreen() {
        Log.out("这是普通屏");
    }
}
