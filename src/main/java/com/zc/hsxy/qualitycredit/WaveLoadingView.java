/*
 * Draws a pale disc, then a filled, wave-topped shape clipped to that disc. The shape's baseline
 * rises with the percent from setPercent, which also asks for a redraw.
 */
package com.zc.hsxy.qualitycredit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to the given percent, its surface drawn as a sine wave.
 */
public class WaveLoadingView extends View {
	private int mPercent;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();

	public WaveLoadingView(Context context) {
		super(context);
	}

	public WaveLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPercent(int percent) {
		mPercent = percent;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		float r = Math.min(w, h) / 2f;
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(Color.parseColor("#e8f4fd"));
		canvas.drawCircle(w / 2f, h / 2f, r, mPaint);
		// water surface height inside the circle
		float level = h / 2f + r - 2 * r * mPercent / 100f;
		// The wave height is a twelfth of the radius. With h 200, r 100 and 50 percent, level is
		// 100 + 100 - 100 = 100, the circle's middle, and the surface swings about 8 px above and
		// below it.
		float amp = r / 12f;
		mPath.reset();
		mPath.moveTo(0, h);
		// One sine period spans the full width, sampled every 4 px. The path starts and ends at
		// the bottom corners, so close() yields a filled shape under the wave.
		for (int x = 0; x <= w; x += 4) {
			mPath.lineTo(x, level + amp * (float) Math.sin(2 * Math.PI * x / w));
		}
		mPath.lineTo(w, h);
		mPath.close();
		canvas.save();
		Path clip = new Path();
		clip.addCircle(w / 2f, h / 2f, r, Path.Direction.CW);
		// Clipping to the same circle keeps the water inside the disc; save and restore drop the
		// clip afterwards.
		canvas.clipPath(clip);
		mPaint.setColor(Color.parseColor("#5fb2f0"));
		canvas.drawPath(mPath, mPaint);
		canvas.restore();
	}
}
