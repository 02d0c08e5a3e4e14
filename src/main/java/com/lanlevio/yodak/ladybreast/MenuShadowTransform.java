/*
 * Shrinks the sliding content canvas as the menu opens and draws black_menu lines along its top,
 * left and bottom edges.
 */
package com.lanlevio.yodak.ladybreast;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * 阴影动画
 */
class MenuShadowTransform implements SlidingMenu.CanvasTransformer {
    final HomeActivity activity;

    MenuShadowTransform(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // Runs opposite to the menu scale: fully closed gives 1.0 and fully open gives 1 − 0.25 =
        // 0.75.
        float scale = (float) (1 - percentOpen * 0.25);
        // Pivoting on the left edge at mid-height keeps the left side fixed while the content
        // shrinks toward it.
        canvas.scale(scale, scale, 0,
                canvas.getHeight() / 2);
        // 在view边缘加黑线
        Paint aPaint = new Paint();
        // A new Paint is created on each call, using the black_menu colour from resources.
        aPaint.setColor(activity.getResources().getColor(R.color.black_menu)); // paint一些颜色
        aPaint.setStrokeWidth(20); // paint一些线条的宽度
        canvas.drawLine(0, 0, canvas.getWidth(), 0, aPaint);
        // The left line runs half the stroke width (10) beyond the top and bottom, so it meets the
        // 20-wide edge lines at the corners.
        canvas.drawLine(0, -aPaint.getStrokeWidth() / 2, 0,
                canvas.getHeight() + aPaint.getStrokeWidth() / 2, aPaint);
        canvas.drawLine(0, canvas.getHeight(), canvas.getWidth(),
                canvas.getHeight(), aPaint);
    }

}
