package com.priledor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A two-state switch drawn as a track with a knob. A tap does not move it: it asks the listener
 * (toggleToOn when off, toggleToOff when on), which sets the new state with setState.
 * getState: 1 or 2 while off, 3 or 4 while on (1 and 3 at rest; 2 and 4 are not produced).
 */
public class SwitchButton extends View implements View.OnClickListener {

	public interface OnStateChangedListener {
		void toggleToOn(View view);

		void toggleToOff(View view);
	}

	/**
	 * Starts off.
	 */
	private int mState = 1;
	private OnStateChangedListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public int getState() {
		return mState;
	}

	public void setState(boolean on) {
		// Only 1 and 3 are ever assigned.
		mState = on ? 3 : 1;
		invalidate();
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) {
			// Without a listener a tap flips the switch itself.
			setState(mState <= 2);
		} else if (mState <= 2) {
			// With a listener the state stays as it is until the listener calls setState.
			mListener.toggleToOn(this);
		} else {
			mListener.toggleToOff(this);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// 52 x 32 dp unless the parent's specs say otherwise.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The track is at most 1.7 times the height: 32 dp high gives at most 54.4 dp wide.
		float h = getHeight(), w = Math.min(getWidth(), h * 1.7f), r = h / 2;
		mPaint.setColor(mState > 2 ? 0xff4cd964 : 0xffd9d9d9);
		canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, mPaint);
		mPaint.setColor(0xffffffff);
		// The knob sits at the right end when on; r - 2 leaves a 2 px rim of track around it.
		canvas.drawCircle(mState > 2 ? w - r : r, r, r - 2, mPaint);
	}
}
