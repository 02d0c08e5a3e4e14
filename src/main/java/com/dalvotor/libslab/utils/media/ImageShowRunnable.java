package com.dalvotor.libslab.utils.media;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Sets a decoded bitmap on its view; posted to the main thread.
 */
final class ImageShowRunnable implements Runnable {
	final ImageView imageView;
	final Bitmap bitmap;

	ImageShowRunnable(ImageView imageView, Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
	}
}
