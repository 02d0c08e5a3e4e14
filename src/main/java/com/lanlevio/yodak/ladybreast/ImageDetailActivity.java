/*
 * Shows one image full screen with an animated zoom from the thumbnail rectangle passed in the
 * extras. It loads images[position] through UrlResolver. Both a tap and back play the reverse
 * animation and then finish.
 */
package com.lanlevio.yodak.ladybreast;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalvotor.libslab.widget.SmoothImageView;
import com.lanlevio.yodak.ladybreast.controller.UrlResolver;

import java.util.ArrayList;

public class ImageDetailActivity extends Activity {

	SmoothImageView imageView = null;
	private ArrayList<String> images;
	private int position;
	private int locationX;
	private int locationY;
	private int width;
	private int height;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// images must be present and position must be a valid index, otherwise images.get below
		// throws; the geometry extras default to 0.
		images = (ArrayList<String>) getIntent().getSerializableExtra("images");
		position = getIntent().getIntExtra("position", 0);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);

		imageView = new SmoothImageView(this);
		// The original size and location must be set before transformIn, because the entry
		// animation starts from that rectangle.
		imageView.setOriginalInfo(width, height, locationX, locationY);
		imageView.transformIn();
		imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		setContentView(imageView);
		UrlResolver.getInstance().resolve(images.get(position), this,
				new ImageDetailLoadCallback(this, 
						UrlResolver.getInstance()));

		
		imageView.setOnClickListener(
				new ImageDetailCloseListener(this)
		);
	}

	
	@Override
	public void onBackPressed() {
		// The finish listener is attached just before transformOut, so the activity closes only
		// after the exit animation ends.
		imageView.setOnTransformListener(
			new ImageDetailFinishListener(this)
		);
		imageView.transformOut();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			// Suppresses the system exit transition when finishing, so it does not play on top of
			// the view's own animation.
			overridePendingTransition(0, 0);
		}
	}
}
