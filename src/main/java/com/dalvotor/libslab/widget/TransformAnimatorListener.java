/*
 * Each startTransform call creates a new instance tied to its mode. It also strips the previous
 * animator's listeners before cancelling, so a replaced animation never reaches onTransformEnd.
 */
package com.dalvotor.libslab.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

/**
 * Drives one SmoothImageView transform: each frame sets the fraction, the end reports the mode.
 */
final class TransformAnimatorListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
	final SmoothImageView imageView;
	final int mode;

	TransformAnimatorListener(SmoothImageView imageView, int mode) {
		this.imageView = imageView;
		this.mode = mode;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// ofFloat animators hand back their value as a boxed Float.
		imageView.onTransformUpdate((Float) animation.getAnimatedValue());
	}

	@Override
	public void onAnimationEnd(Animator animator) {
		imageView.onTransformEnd(mode);
	}
}
