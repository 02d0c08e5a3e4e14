/*
 * Scales the sliding menu's canvas as it opens, growing it from three quarters to full size.
 */
package com.lanlevio.yodak.ladybreast;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 缩放动画
 */
class MenuScaleTransform implements SlidingMenu.CanvasTransformer {
    final HomeActivity activity;

    MenuScaleTransform(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // Maps openness 0 to 1 onto scale 0.75 to 1.0; for example, half open gives 0.5 × 0.25 +
        // 0.75 = 0.875.
        float scale = (float) (percentOpen * 0.25 + 0.75);
        // The pivot x is minus half the width, which lies left of the canvas. For a width of 720
        // it is −360, and y is half the height.
        canvas.scale(scale, scale, -canvas.getWidth() / 2,
                canvas.getHeight() / 2);
    }

}
