/*
 * Draws a 3 dp bar in the main tone whose filled width follows a progress value clamped to 0..100.
 */
package com.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zc.hsxy.R;

/**
 * Thin page-loading bar of the web views: a main-tone line as wide as the progress (0..100).
 */
public class ColorProgressBar extends View {

	private int mProgress;
	private Paint mPaint = new Paint();

	public ColorProgressBar(Context context) {
		this(context, null);
	}

	public ColorProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(context.getResources().getColor(R.color.color_main_tone));
	}

	public void setProgress(int progress) {
		// Out-of-range input is clamped: 150 becomes 100 and -5 becomes 0.
		mProgress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is always 3 dp, whatever the parent asks for.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), Utils.dipToPixels(getContext(), 3));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With a width of 720 px and progress 45, the bar fills 720*45/100 = 324 px.
		canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
	}
}
