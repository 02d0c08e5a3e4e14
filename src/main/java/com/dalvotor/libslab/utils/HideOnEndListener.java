package com.dalvotor.libslab.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Makes the view INVISIBLE when a fade-out ends, so the faded view no longer takes touches.
 */
final class HideOnEndListener extends AnimatorListenerAdapter {
	final View view;

	HideOnEndListener(View view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		view.setVisibility(View.INVISIBLE);
	}
}
