// Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu.lib.SlidingMenu): a menu behind the content that slides in from the left.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds the behind view (the menu) and the above view (the content). Opening slides the content
 * to the right until only the behind offset of it stays on screen; the menu follows at the behind
 * scroll scale. The canvas transformers are applied when each layer draws.
 */
public class SlidingMenu extends FrameLayout {

	public interface CanvasTransformer {
		void transformCanvas(Canvas canvas, float percentOpen);
	}

	/** Touch mode in which a swipe anywhere on the content opens or closes the menu (2: no swipe). */
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private final Layer behind;
	private final Layer above;
	private final int touchSlop;
	private int behindOffset = 0;
	private boolean slidingEnabled = true;
	private int touchModeAbove = TOUCHMODE_FULLSCREEN;
	private float behindScrollScale = 0.33f;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;
	private boolean menuShowing = false;
	private float percentOpen = 0f;
	private ValueAnimator animator = null;
	private float downX = 0f;

	public SlidingMenu(Context context) {
		super(context);
		behind = new Layer(context);
		above = new Layer(context);
		behind.setVisibility(INVISIBLE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Sets the view behind the content. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Sets the content view. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Opens the menu when the content shows, else closes it. Does nothing while sliding is disabled. */
	public void toggle() {
		slide(!menuShowing);
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	/** Width of the content that stays on screen while the menu shows. */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setFadeEnabled(boolean enabled) {
		fadeEnabled = enabled;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setBehindCanvasTransformer(CanvasTransformer transformer) {
		behind.transformer = transformer;
	}

	public void setAboveCanvasTransformer(CanvasTransformer transformer) {
		above.transformer = transformer;
	}

	private void slide(boolean open) {
		if (!slidingEnabled)
			return;
		menuShowing = open;
		if (open)
			behind.setVisibility(VISIBLE);
		if (null != animator)
			animator.cancel();
		animator = ValueAnimator.ofFloat(percentOpen, open ? 1f : 0f);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				setPercentOpen((Float) a.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setPercentOpen(float percent) {
		percentOpen = percent;
		int width = behind.getWidth();
		above.setTranslationX(percent * width);
		behind.setTranslationX(-(1 - percent) * width * behindScrollScale);
		if (0 == percent && !menuShowing)
			behind.setVisibility(INVISIBLE);
		behind.invalidate();
		above.invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		behind.getLayoutParams().width = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - behindOffset);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		setPercentOpen(percentOpen);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled)
			return false;
		if (MotionEvent.ACTION_DOWN == ev.getActionMasked()) {
			downX = ev.getX();
			// A touch on the content while the menu shows belongs to the menu (it closes it).
			return menuShowing && downX >= above.getTranslationX();
		}
		return MotionEvent.ACTION_MOVE == ev.getActionMasked() && TOUCHMODE_FULLSCREEN == touchModeAbove
				&& Math.abs(ev.getX() - downX) > touchSlop && (ev.getX() > downX) != menuShowing;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled)
			return false;
		if (MotionEvent.ACTION_UP == ev.getActionMasked()) {
			float dx = ev.getX() - downX;
			if (Math.abs(dx) <= touchSlop) {
				if (menuShowing)
					slide(false);
			} else if (TOUCHMODE_FULLSCREEN == touchModeAbove) {
				slide(dx > 0);
			}
		}
		return true;
	}

	/** One layer (behind or above): draws its child through its canvas transformer. */
	private class Layer extends FrameLayout {
		CanvasTransformer transformer = null;

		Layer(Context context) {
			super(context);
		}

		@Override
		protected void dispatchDraw(Canvas canvas) {
			canvas.save();
			if (null != transformer)
				transformer.transformCanvas(canvas, percentOpen);
			super.dispatchDraw(canvas);
			canvas.restore();
			if (this == behind && fadeEnabled)
				canvas.drawColor(Color.argb((int) (fadeDegree * (1 - percentOpen) * 255), 0, 0, 0));
		}
	}
}
