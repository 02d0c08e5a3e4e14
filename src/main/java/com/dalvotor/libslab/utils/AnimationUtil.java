/*
 * Singleton that runs at most one alpha animation at a time. Each AlphaAnimation call first
 * cancels the previous animator through exit, then starts a new one. Only a fade ending at or
 * below 0 gets a HideOnEndListener.
 */
package com.dalvotor.libslab.utils;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * @ClassName: AnimationUtil
 * @Description:动画工具，同一时间只运行一个动画
 */
public class AnimationUtil {

	private static AnimationUtil instance = null;
	/**
	 * The only running animator, or null; all calls on the instance share it.
	 */
	private ObjectAnimator animator = null;

	private AnimationUtil() {
	}

	/**
	 * @Description: 实例获取
	 */
	public static synchronized AnimationUtil getInstance() {
		if (instance == null) {
			instance = new AnimationUtil();
		}
		return instance;
	}

	/**
	 * @Description: 透明度渐变，取消之前的动画。渐变到0后控件变为INVISIBLE
	 * @param duration
	 *            :毫秒
	 */
	public void AlphaAnimation(View view, float from, float to, int duration) {
		// Runs first so that a second call replaces the first fade instead of running alongside
		// it.
		exit();
		animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
		animator.setDuration(duration);
		if (to <= 0f) {
			animator.addListener(new HideOnEndListener(view));
		}
		animator.start();
	}

	/**
	 * @Description: 取消正在运行的动画，没有时什么都不做
	 */
	public void exit() {
		if (animator != null) {
			// Listeners are removed before cancel because Animator.cancel also delivers
			// onAnimationEnd, which would otherwise hide a view that was only interrupted.
			animator.removeAllListeners();
			animator.cancel();
			animator = null;
		}
	}
}
