/*
 * Animates an image between a thumbnail's on-screen rectangle and a centred fit inside this view.
 * transformIn and transformOut start a ValueAnimator through startTransform.
 * TransformAnimatorListener passes each value to onTransformUpdate, which stores it in fraction
 * and redraws. At the end it calls onTransformEnd, which clears state after an in-transform and
 * tells the TransformListener. setOriginalInfo must be called before a transform, because the
 * start rectangle comes from it.
 */
package com.dalvotor.libslab.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * @ClassName: SmoothImageView
 * @Description:从缩略图在屏幕上的位置平滑放大到居中显示（transformIn），再缩回去（transformOut）。
 *               动画期间图片按centerCrop裁剪在一个从缩略图矩形渐变到fitCenter矩形的框里，背景从透明渐变到黑色
 */
public class SmoothImageView extends ImageView {
	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;
	/**
	 * Milliseconds, the unit setDuration takes.
	 */
	private static final int DURATION = 300;

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	/**
	 * 0 when shown normally, else the running (or, for 1, waiting) transform.
	 */
	private int state = 0;
	/**
	 * transformIn was called before any image arrived; the animation starts with the image.
	 */
	private boolean waitingIn = false;
	/**
	 * 0 = at the thumbnail rectangle, 1 = fit-centre.
	 */
	private float fraction = 1f;
	private ValueAnimator animator = null;
	private TransformListener transformListener = null;

	public SmoothImageView(Context context) {
		super(context);
	}

	/**
	 * @Description: 缩略图的大小和在屏幕上的位置
	 */
	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		transformListener = listener;
	}

	/**
	 * @Description: 进入动画，还没有图片时等图片设置后开始
	 */
	public void transformIn() {
		state = STATE_TRANSFORM_IN;
		fraction = 0f;
		// Without a drawable, onDraw has nothing to size. setImageDrawable starts the animation
		// later, and state 1 keeps any redraw in between from drawing the view normally.
		if (getDrawable() == null) {
			waitingIn = true;
		} else {
			startTransform(STATE_TRANSFORM_IN, 0f, 1f);
		}
		invalidate();
	}

	/**
	 * @Description: 退出动画，结束后回调onTransformComplete(2)；没有图片时立即回调
	 */
	public void transformOut() {
		waitingIn = false;
		if (getDrawable() == null) {
			state = STATE_TRANSFORM_OUT;
			onTransformEnd(STATE_TRANSFORM_OUT);
			return;
		}
		// When no transform is running, out starts from the full-size frame. In the middle of one,
		// it reverses from the current fraction, for example from 0.4 down to 0.
		startTransform(STATE_TRANSFORM_OUT, state == 0 ? 1f : fraction, 0f);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (waitingIn && drawable != null) {
			waitingIn = false;
			startTransform(STATE_TRANSFORM_IN, 0f, 1f);
		}
	}

	private void startTransform(int mode, float from, float to) {
		// Listeners are removed before cancel because cancel also fires onAnimationEnd, which
		// would report the replaced transform as complete.
		if (animator != null) {
			animator.removeAllListeners();
			animator.removeAllUpdateListeners();
			animator.cancel();
		}
		state = mode;
		fraction = from;
		animator = ValueAnimator.ofFloat(from, to);
		animator.setDuration(DURATION);
		TransformAnimatorListener listener = new TransformAnimatorListener(this, mode);
		animator.addUpdateListener(listener);
		animator.addListener(listener);
		animator.start();
	}

	void onTransformUpdate(float value) {
		fraction = value;
		invalidate();
	}

	void onTransformEnd(int mode) {
		if (mode == STATE_TRANSFORM_IN) {
			// After an out-transform, state stays 2, so redraws keep the thumbnail-sized frame
			// until the listener acts.
			state = 0;
		}
		invalidate();
		if (transformListener != null) {
			transformListener.onTransformComplete(mode);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (state == 0) {
			canvas.drawColor(Color.BLACK);
			super.onDraw(canvas);
			return;
		}
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			return;
		}
		// Alpha follows fraction: 0 gives a transparent background at the thumbnail and 255 gives
		// black at full size.
		canvas.drawColor(Color.argb((int) (255 * fraction), 0, 0, 0));
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		int[] location = new int[2];
		getLocationOnScreen(location);
		// 起点：缩略图的矩形（centerCrop），终点：fitCenter的矩形
		float startLeft = originalLocationX - location[0];
		float startTop = originalLocationY - location[1];
		// max gives the centerCrop scale and min gives the fitCenter scale. Take a 400x200 image,
		// a 100x100 thumbnail and a 1080x1920 view: startScale is max(0.25, 0.5) = 0.5 and
		// endScale is min(2.7, 9.6) = 2.7. That gives a 1080x540 end box at endTop (1920-540)/2 =
		// 690.
		float startScale = Math.max(originalWidth / dw, originalHeight / dh);
		float endScale = Math.min(getWidth() / dw, getHeight() / dh);
		float endLeft = (getWidth() - dw * endScale) / 2;
		float endTop = (getHeight() - dh * endScale) / 2;
		float left = startLeft + (endLeft - startLeft) * fraction;
		float top = startTop + (endTop - startTop) * fraction;
		float width = originalWidth + (dw * endScale - originalWidth) * fraction;
		float height = originalHeight + (dh * endScale - originalHeight) * fraction;
		float scale = startScale + (endScale - startScale) * fraction;
		canvas.save();
		canvas.clipRect(left, top, left + width, top + height);
		// Centres the scaled image in the clip box, so whatever overflows the box is cropped
		// evenly on both sides.
		canvas.translate(left + (width - dw * scale) / 2, top + (height - dh * scale) / 2);
		canvas.scale(scale, scale);
		// Bounds stay at the intrinsic size because the canvas scale, not the bounds, sets the
		// drawn size.
		drawable.setBounds(0, 0, (int) dw, (int) dh);
		drawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * @ClassName: TransformListener
	 * @Description:mode为1时进入动画结束，为2时退出动画结束
	 */
	public interface TransformListener {
		public void onTransformComplete(int mode);
	}
}
