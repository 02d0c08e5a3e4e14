/*
 * Watches the player's seek bar only to show a toast when the user drags it. Progress set in code
 * by ProgressHandler triggers nothing, and the playback position is never changed here.
 */
package com.lanlevio.yodak.ladybreast.widgets;

import android.widget.SeekBar;
import android.widget.Toast;

class SeekListener implements SeekBar.OnSeekBarChangeListener {
	final OVideoView videoView;

	SeekListener(OVideoView videoView) {
		this.videoView = videoView;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser == true) {
			Toast.makeText(videoView.getContext(), "亲，锻炼要循序渐进哦，切不可超之过急！", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
